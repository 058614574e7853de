/*
 * Holds one tag's id, name and selected flag; only the flag has a setter, so selection toggles in
 * place while id and name keep their constructed values.
 */
package com.pridatra.icon.bean;

/** An icon category in SelectIconActivity's tag bar. */
public class Tag {
    public int id;
    public String name;
    public boolean checked;

    public Tag(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
