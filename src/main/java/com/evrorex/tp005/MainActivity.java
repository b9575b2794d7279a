/*
 * The launcher: shows the cart page and loads it.
 */
package com.evrorex.tp005;

import android.app.Activity;
import android.os.Bundle;

import com.evrorex.tp005.pager.Index_car;

public class MainActivity extends Activity {
    public Index_car cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cart = new Index_car(this);
        setContentView(cart.view);
        cart.inData(0);
    }
}
