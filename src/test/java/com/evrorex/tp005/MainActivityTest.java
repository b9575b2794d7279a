package com.evrorex.tp005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrorex68003sc.templte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity shows the cart page with the recommended goods; prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnTheCartPage() throws Exception {
        Shop.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.waitFor(() -> Shop.texts(activity.getWindow().getDecorView()).contains("保温杯"));
        System.out.println("The screen shows: " + String.join(" | ", Shop.texts(activity.getWindow().getDecorView())));
        assertTrue(activity.cart.view.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.cart_bottom_ll).getVisibility());
    }
}
