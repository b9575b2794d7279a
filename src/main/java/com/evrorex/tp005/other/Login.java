package com.evrorex.tp005.other;

import android.app.Activity;

/**
 * Opened from the cart page; its own screen is not part of this program.
 */
public class Login extends Activity {
}
