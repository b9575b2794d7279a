package com.evrorex.tp005.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrorex.tp005.Shop;
import com.evrorex.tp005.domain.TongYongBean;
import com.evrorex68003sc.templte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Pages of eight entries cut from a list, with the fixed first and last images. */
@RunWith(RobolectricTestRunner.class)
public class AppAdapter_3Test {
    private final List<TongYongBean> entries = new ArrayList<>();

    private void add(String thumb) {
        TongYongBean bean = new TongYongBean();
        bean.thumb = thumb;
        bean.name = "entry" + entries.size();
        entries.add(bean);
    }

    private AppAdapter_3 page(int index) {
        return new AppAdapter_3(RuntimeEnvironment.getApplication(), entries, index);
    }

    private static int image(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesStopAtTheEndOfTheList() {
        for (int i = 0; i < 20; i++) {
            add(null);
        }
        assertEquals(8, page(1).getCount());
        assertEquals(entries.get(8), page(1).getItem(0));
        assertEquals(4, page(2).getCount());
        assertEquals(entries.get(19), page(2).getItem(3));
        assertEquals(0, page(3).getCount());
    }

    @Test
    public void firstAndLastRowsGetFixedImagesOthersThePlaceholder() {
        for (String thumb : new String[] {null, null, "", null}) {
            add(thumb);
        }
        AppAdapter_3 adapter = page(0);
        View first = adapter.getView(0, null, null);
        assertEquals("entry0", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals(R.drawable.companyprofile4, image(first));
        assertEquals(R.drawable.mallquantu2, image(adapter.getView(1, null, null)));
        assertEquals(R.drawable.mallquantu2, image(adapter.getView(2, null, null)));
        assertEquals(R.drawable.aboutus4, image(adapter.getView(3, null, null)));
    }

    @Test
    public void aLoadedThumbnailDoesNotReplaceTheFixedImages() throws Exception {
        String thumb = new File("src/main/res/drawable/current.png").toURI().toString();
        for (int i = 0; i < 3; i++) {
            add(thumb);
        }
        AppAdapter_3 adapter = page(0);
        View first = adapter.getView(0, null, null);
        View middle = adapter.getView(1, null, null);
        View last = adapter.getView(2, null, null);
        Shop.waitFor(() -> image(middle) != R.drawable.mallquantu2);
        assertEquals(R.drawable.companyprofile4, image(first));
        assertEquals(R.drawable.aboutus4, image(last));
    }
}
