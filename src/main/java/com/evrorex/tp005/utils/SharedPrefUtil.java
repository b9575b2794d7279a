/*
 * A named SharedPreferences store: edits collect until commit().
 */
package com.evrorex.tp005.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
    private final SharedPreferences sp;
    private final SharedPreferences.Editor editor;

    public SharedPrefUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One editor lives as long as this object; puts stay pending and getString does not see
        // them until commit().
        editor = sp.edit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void commit() {
        // commit() writes to disk on the calling thread and its success result is dropped.
        editor.commit();
    }
}
