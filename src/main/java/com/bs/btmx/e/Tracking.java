package com.bs.btmx.e;

import java.io.Serializable;

/**
 * The URLs to report when the event with this key happens (9 requested, 10 shown, 11 show failed,
 * 22-24 video quarters, 26 click, 27 close).
 */
public class Tracking implements Serializable {
    public int tracking_key;
    public String[] tracking_value;

    public Tracking(int key, String[] value) {
        this.tracking_key = key;
        this.tracking_value = value;
    }

    public int getTracking_key() {
        return tracking_key;
    }

    public String[] getTracking_value() {
        return tracking_value;
    }
}
