package com.evrorex.tp005.mall;

import android.app.Activity;

/**
 * Opened from the cart page; its own screen is not part of this program.
 */
public class MallShow extends Activity {
}
