/*
 * Opens the system share chooser with a link.
 */
package com.evrorex.tp005.utils;

import android.content.Context;
import android.content.Intent;

public class AndroidShare {
    private final Context context;
    private final String url;

    public AndroidShare(Context context, String url, String img) {
        this.context = context;
        this.url = url;
    }

    public void show() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain text lets any app that receives text show up in the chooser.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // Each call builds a fresh intent, so show() can run more than once.
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
