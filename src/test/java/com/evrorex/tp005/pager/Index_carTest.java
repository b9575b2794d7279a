package com.evrorex.tp005.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrorex.tp005.MainActivity;
import com.evrorex.tp005.Shop;
import com.evrorex.tp005.db.CartService;
import com.evrorex.tp005.mall.MallShow;
import com.evrorex.tp005.other.Login;
import com.evrorex.tp005.shoppingcart.CartBean;
import com.evrorex.tp005.shoppingcart.SubmitOrder;
import com.evrorex.tp005.view.RefreshListView;
import com.evrorex68003sc.templte.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the cart page does, each from MainActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class Index_carTest {
    private MainActivity activity;
    private CartService store;

    @Before
    public void setUp() throws Exception {
        Shop.startServer();
        store = new CartService(RuntimeEnvironment.getApplication());
    }

    private static CartBean bean(String itemid, String price, String a) {
        CartBean bean = new CartBean();
        bean.setItemid(itemid);
        bean.setTitle("item" + itemid);
        bean.setPrice(price);
        bean.setA(a);
        return bean;
    }

    private void login() {
        RuntimeEnvironment.getApplication().getSharedPreferences("dianzan", Context.MODE_PRIVATE).edit()
                .putString("appauthid", "user" + System.nanoTime()).commit();
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.waitFor(() -> grid().getChildCount() > 0);
    }

    private ListView rows() {
        return activity.findViewById(R.id.cart_lv);
    }

    private GridView grid() {
        return activity.findViewById(R.id.cart_tuijian_gv);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View bottom(int id) {
        return activity.findViewById(R.id.cart_bottom_ll).findViewById(id);
    }

    private void click(int id) {
        bottom(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private void clickInRow(int row, int id) {
        rows().getChildAt(row).findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void guestCartShowsRowsAndDeletesTheSelected() throws Exception {
        store.add(bean("1", "39.9", "1"));
        store.add(bean("2", "59", "1"));
        start();
        assertEquals(2, rows().getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_bottom_ll).getVisibility());
        clickInRow(0, R.id.cb_select);
        click(R.id.car_delete_tv);
        Shop.waitFor(() -> rows().getChildCount() == 1);
        assertEquals("2", store.getCartList().get(0).getItemid());
        assertEquals("item2", text(rows().getChildAt(0), R.id.cart_title));
        assertEquals("(0)", text(activity.getWindow().getDecorView(), R.id.cart_total));
    }

    @Test
    public void recommendationsLoadPageByPageUntilAnEmptyPage() throws Exception {
        start();
        assertEquals(10, grid().getCount());
        RefreshListView list = activity.findViewById(R.id.refresh_lv);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Shop.waitFor(() -> grid().getCount() == 12);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Shop.waitFor(() -> "抱歉，暂无相关数据".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Thread.sleep(300);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        activity.cart.onRefresh();
        Shop.waitFor(() -> grid().getCount() == 10);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Shop.waitFor(() -> grid().getCount() == 12);
    }

    @Test
    public void guestAddsFromTheGridToTheLocalCart() throws Exception {
        start();
        grid().getChildAt(0).findViewById(R.id.goods_add_cart).performClick();
        Shop.waitFor(() -> rows().getChildCount() == 1);
        grid().getChildAt(0).findViewById(R.id.goods_add_cart).performClick();
        Shop.waitFor(() -> "2".equals(text(rows().getChildAt(0), R.id.cart_item_num_tv)));
        CartBean stored = store.getCartList().get(0);
        assertEquals("颜色|蓝色|11", stored.getN1() + "|" + stored.getM1() + "|" + stored.getS1());
    }

    @Test
    public void loggedInAddsThroughTheServerWithItsSpecLabel() throws Exception {
        login();
        start();
        grid().getChildAt(1).findViewById(R.id.goods_add_cart).performClick();
        Shop.waitFor(() -> rows().getChildCount() == 1);
        assertEquals("颜色:米白 尺寸:大号 ", text(rows().getChildAt(0), R.id.cart_type));
        assertEquals("颜色:米白 尺寸:大号 ", text(grid().getChildAt(1), R.id.type));
        assertEquals("", text(grid().getChildAt(2), R.id.type));
        assertEquals(0, store.getCartList().size());
    }

    @Test
    public void loggedInUploadsTheLocalCartOnceThenDeletesOnTheServer() throws Exception {
        CartBean local = bean("1", "39.9", "2");
        local.setS1("11");
        store.add(local);
        login();
        start();
        Shop.waitFor(() -> rows().getChildCount() == 1);
        assertEquals("true", RuntimeEnvironment.getApplication().getSharedPreferences("dianzan", Context.MODE_PRIVATE).getString("tongbuflag", ""));
        assertEquals("颜色:蓝色 ", text(rows().getChildAt(0), R.id.cart_type));
        click(R.id.car_delete_tv);
        assertEquals("你还没有选择商品哦", ShadowToast.getTextOfLatestToast());
        Object before = rows().getItemAtPosition(0);
        activity.cart.inData(0);
        Shop.waitFor(() -> rows().getItemAtPosition(0) != before);
        assertEquals("2", text(rows().getChildAt(0), R.id.cart_item_num_tv));
        clickInRow(0, R.id.cb_select);
        click(R.id.car_delete_tv);
        Shop.waitFor(() -> rows().getChildCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("(0)", text(activity.getWindow().getDecorView(), R.id.cart_total));
        click(R.id.car_delete_tv);
        assertEquals("你还没有选择商品哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectionUpdatesCountTotalAndSelectAll() throws Exception {
        store.add(bean("1", "39.9", "3"));
        store.add(bean("2", "59", "1"));
        start();
        clickInRow(0, R.id.cb_select);
        assertEquals("119.7", text(activity.getWindow().getDecorView(), R.id.car_sum));
        assertEquals("(1)", text(activity.getWindow().getDecorView(), R.id.cart_total));
        assertFalse(((CheckBox) bottom(R.id.cb_select)).isChecked());
        click(R.id.cb_select);
        assertEquals("178.7", text(activity.getWindow().getDecorView(), R.id.car_sum));
        assertEquals("(2)", text(activity.getWindow().getDecorView(), R.id.cart_total));
        assertTrue(((CheckBox) bottom(R.id.cb_select)).isChecked());
    }

    @Test
    public void loggedInTotalUsesTheTierPrice() throws Exception {
        CartBean local = bean("1", "39.9", "20");
        local.setS1("11");
        store.add(local);
        login();
        start();
        Shop.waitFor(() -> rows().getChildCount() == 1);
        clickInRow(0, R.id.cb_select);
        assertEquals("760.0", text(activity.getWindow().getDecorView(), R.id.car_sum));
    }

    @Test
    public void plusAndMinusChangeTheQuantityButNotBelowOne() throws Exception {
        store.add(bean("1", "39.9", "1"));
        start();
        clickInRow(0, R.id.cart_item_subtract_tv);
        assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(rows().getChildAt(0), R.id.cart_item_num_tv));
        clickInRow(0, R.id.cb_select);
        clickInRow(0, R.id.cart_item_add_tv);
        assertEquals("2", text(rows().getChildAt(0), R.id.cart_item_num_tv));
        assertEquals("79.8", text(activity.getWindow().getDecorView(), R.id.car_sum));
    }

    @Test
    public void doneTogglesEditMode() throws Exception {
        store.add(bean("1", "39.9", "1"));
        start();
        activity.findViewById(R.id.done).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.car_delete_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.car_goto_pay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cart_tuijian_ll).getVisibility());
        activity.findViewById(R.id.done).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.car_delete_tv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.car_goto_pay).getVisibility());
    }

    @Test
    public void checkoutNeedsALoginAndASelection() throws Exception {
        start();
        click(R.id.car_goto_pay);
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.finish();

        CartBean local = bean("2", "59", "1");
        local.setS1("21");
        store.add(local);
        login();
        start();
        Shop.waitFor(() -> rows().getChildCount() == 1);
        click(R.id.car_goto_pay);
        assertEquals("你还没有选择商品哦", ShadowToast.getTextOfLatestToast());
        clickInRow(0, R.id.cb_select);
        click(R.id.car_goto_pay);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitOrder.class.getName(), order.getComponent().getClassName());
        assertEquals(59.0, order.getDoubleExtra("price", 0), 0);
        assertEquals("2", ((List<CartBean>) order.getSerializableExtra("datas")).get(0).getItemid());
    }

    @Test
    public void tappingARowOrARecommendationOpensMallShow() throws Exception {
        store.add(bean("5", "10", "1"));
        start();
        rows().performItemClick(rows().getChildAt(0), 0, 0);
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallShow.class.getName(), show.getComponent().getClassName());
        assertEquals("5", show.getStringExtra("id"));
        grid().performItemClick(grid().getChildAt(2), 2, 2);
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void pullingDownReloadsTheCart() throws Exception {
        start();
        store.add(bean("1", "39.9", "1"));
        RefreshListView list = activity.findViewById(R.id.refresh_lv);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 300, 0));
        Shop.waitFor(() -> rows().getChildCount() == 1);
    }

    @Test
    public void calculatePriceFollowsTheTiers() throws Exception {
        start();
        Index_car cart = activity.cart;
        assertEquals(9, cart.calculatePrice("5", "10", "50", "100", "9", "8", "7", "10"), 0);
        assertEquals(9, cart.calculatePrice("20", "10", "50", "100", "9", "8", "7", "10"), 0);
        assertEquals(8, cart.calculatePrice("60", "10", "50", "100", "9", "8", "7", "10"), 0);
        assertEquals(7, cart.calculatePrice("150", "10", "50", "100", "9", "8", "7", "10"), 0);
        assertEquals(10, cart.calculatePrice("3", "", "", "", "", "", "", "10"), 0);
        assertEquals(10, cart.calculatePrice("150", "10", "50", "100", "9", "8", "", "10"), 0);
    }
}
