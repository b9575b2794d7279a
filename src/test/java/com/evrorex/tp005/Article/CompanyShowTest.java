/*
 * Drives the article page in Robolectric, each test opening it with an intent that carries a list
 * of CateListBean tabs under "data" and the selected index under "id". Shop.startServer runs
 * before every test, and Shop.waitFor is handed the condition that the following assertions depend
 * on. Helpers read the page back: which tab shows its highlight, and the title text plus the HTML
 * last loaded into the web view.
 */
package com.evrorex.tp005.Article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrorex.tp005.Shop;
import com.evrorex.tp005.domain.CateListBean;
import com.evrorex.tp005.view.HorizontalListView;
import com.evrorex68003sc.templte.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

/** What the article page does, each from an intent, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CompanyShowTest {
    @Before
    public void setUp() throws Exception {
        Shop.startServer();
    }

    private static CateListBean tab(String id, String title, boolean flag) {
        CateListBean bean = new CateListBean();
        bean.id = id;
        bean.title = title;
        // Every tab's content carries an img tag, so the tests can see how the page rewrites it.
        bean.content = "<p>" + title + "</p><img src=\"a.png\">";
        bean.flag = flag;
        return bean;
    }

    /** Opens the page as a caller does: the tabs in "data", the one at "id" flagged. */
    private CompanyShow open(int id, String... ids) {
        ArrayList<CateListBean> tabs = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            // Only the tab at index id is flagged, matching the index passed in the intent.
            tabs.add(tab(ids[i], "tab" + i, i == id));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyShow.class)
                .putExtra("data", tabs).putExtra("id", id);
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(CompanyShow.class, intent).setup().get();
    }

    private static int highlight(CompanyShow page, int tab) {
        // Child index equals tab position, since HorizontalListView adds one child per adapter
        // position in order.
        return ((HorizontalListView) page.findViewById(R.id.toolsview)).getChildAt(tab).findViewById(R.id.view_bg).getVisibility();
    }

    private static String shown(CompanyShow page) {
        return ((TextView) page.findViewById(R.id.title)).getText() + " "
                + shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadData().data;
    }

    @Test
    public void opensOnTheGivenTabAndTappingAnotherLoadsIt() throws Exception {
        CompanyShow page = open(1, "7", "8", "9");
        HorizontalListView tabs = page.findViewById(R.id.toolsview);
        assertEquals(3, tabs.getChildCount());
        assertEquals(View.VISIBLE, highlight(page, 1));
        assertEquals(View.INVISIBLE, highlight(page, 0));
        // The page loads the flagged tab's content with width=100% added to its img tag.
        assertEquals("tab1 <p>tab1</p><img width=100% src=\"a.png\">", shown(page));
        // One pixel inside the third tab; a down then an up 50 ms later is a single tap, which
        // HorizontalListView reports as a click on position 2.
        float x = tabs.getChildAt(2).getLeft() + 1;
        long now = SystemClock.uptimeMillis();
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        Shop.waitFor(() -> highlight(page, 2) == View.VISIBLE);
        assertEquals(View.INVISIBLE, highlight(page, 1));
        assertEquals("tab2 <p>tab2</p><img width=100% src=\"a.png\">", shown(page));
    }

    @Test
    public void theSeekBarScalesTheTextAndIsRestoredOnReopening() throws Exception {
        CompanyShow page = open(0, "7");
        ((SeekBar) page.findViewById(R.id.seekBar1)).setProgress(50);
        // At progress 50 the title and date are 19, the address 15 and the web view's default font
        // 17.
        assertEquals(19f, ((TextView) page.findViewById(R.id.title)).getTextSize(), 0);
        assertEquals(19f, ((TextView) page.findViewById(R.id.date)).getTextSize(), 0);
        assertEquals(15f, ((TextView) page.findViewById(R.id.address)).getTextSize(), 0);
        assertEquals(17, ((WebView) page.findViewById(R.id.webview)).getSettings().getDefaultFontSize());
        // The progress is stored as a long under articleprogress in the zancai preferences, which
        // the reopened page reads back.
        assertEquals(50, page.getSharedPreferences("zancai", Context.MODE_PRIVATE).getLong("articleprogress", 0));
        CompanyShow reopened = open(0, "7");
        assertEquals(50, ((SeekBar) reopened.findViewById(R.id.seekBar1)).getProgress());
        assertEquals(19f, ((TextView) reopened.findViewById(R.id.title)).getTextSize(), 0);
    }

    @Test
    public void shareOpensTheChooserWithTheArticleLinkOnceTheServerHasAnswered() throws Exception {
        CompanyShow page = open(0, "7");
        // Sharing needs the server's reply, so the test waits for the page's success log first.
        Shop.waitFor(() -> !ShadowLog.getLogsForTag("请求成功！").isEmpty());
        page.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://shop28084.cloud-beta.example//article/about-us.html",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareDoesNothingWhenTheServerAnswersWithAnError() throws Exception {
        CompanyShow page = open(0, "99");
        // Id 99 gets an error reply; MyApplication logs failures under the tag request and never
        // calls onfinish, and the click then starts no activity.
        Shop.waitFor(() -> !ShadowLog.getLogsForTag("request").isEmpty());
        page.findViewById(R.id.share).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
