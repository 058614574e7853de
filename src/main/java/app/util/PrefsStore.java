/*
 * Wraps one private SharedPreferences file with typed getters and setters that write synchronously
 * through commit. saveJson and loadJson store a single JSONObject as text under
 * Constants.signInfoKey.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

public class PrefsStore {
    public SharedPreferences prefs;
    public PrefsStore(final Context context, final String name){
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    /**
     * A null object is ignored, leaving any earlier stored value in place.
     */
    public void saveJson(JSONObject signInfo) {
        if(signInfo != null) {
            putString(Constants.signInfoKey, signInfo.toString());
        }
    }

    /**
     * Returns null when nothing is stored. Text that fails to parse is logged and deleted, so
     * later loads return null without trying to parse it again.
     */
    public JSONObject loadJson() {
        String signInfo = getString(Constants.signInfoKey, "");
        if(!TextUtils.isEmpty(signInfo)) {
            try {
                return new JSONObject(signInfo);
            }catch (Exception e) {
                Logger.error("cu", e);
                remove(Constants.signInfoKey);
                return null;
            }

        }
        return null;
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    public void putString(String k, String v) {
        SharedPreferences.Editor editor  = prefs.edit();
        editor.putString(k, v);
        // commit writes to disk before returning; its success flag is discarded.
        editor.commit();
    }

    public void putBoolean(String k, boolean v) {
        SharedPreferences.Editor editor  = prefs.edit();
        editor.putBoolean(k, v);
        editor.commit();
    }

    public void remove(String k) {
        SharedPreferences.Editor editor  = prefs.edit();
        editor.remove(k);
        editor.commit();
    }

}
