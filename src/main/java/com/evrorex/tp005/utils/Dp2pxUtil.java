/*
 * Converts dp to pixels by screen density: 10 dp at density 1.5 gives 15.
 */
package com.evrorex.tp005.utils;

import android.content.Context;

public class Dp2pxUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
