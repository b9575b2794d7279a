/*
 * Looks up the app's resource ids by name, and turns image addresses from the server into ones
 * Picasso can load.
 */
package com.evrorex.tp005.utils;

import android.content.Context;

import com.evrorex.tp005.base.MyApplication;
import com.evrorex68003sc.templte.R;

import java.net.URL;

public class MCResource {
    private static MCResource instance;
    private final Context context;

    private MCResource(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MCResource getInstance(Context context) {
        if (instance == null) {
            instance = new MCResource(context);
        }
        return instance;
    }

    private int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public int getViewId(String name) {
        return getId(name, "id");
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    /**
     * A full URL stays as it is; a relative path is resolved against the server address.
     */
    public static String valueOf(String url) {
        try {
            return new URL(new URL(MyApplication.getInstance().getString(R.string.server)), url).toString();
        } catch (Exception e) {
            return url;
        }
    }
}
