/*
 * A ScrollView that only adds the constructor layout inflation calls; its behaviour is unchanged.
 */
package com.evrorex.tp005.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class AbScrollView extends ScrollView {
    public AbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
