/*
 * A ListView that calls OnRefreshListener.onRefresh when pulled down from its top, and
 * OnLoadMoreListener.onLoadMore when scrolling stops at its end while load-more is on.
 */
package com.evrorex.tp005.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Measured in pixels of finger travel, not dp.
     */
    private static final int PULL_DISTANCE = 100;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;
    /**
     * refreshing and loading block further calls until onRefreshComplete or onLoadMoreComplete
     * clears them.
     */
    private boolean canLoadMore = true, refreshing, loading;
    /**
     * -1 marks a gesture that did not start with the first row visible.
     */
    private float downY = -1;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    public void onLoadMoreComplete() {
        loading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only checks that the first row is visible, not that the list is scrolled fully
                // to the top.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Down at y 50 and up at y 160 travels 110, above 100, so one refresh starts.
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                downY = -1;
                break;
        }
        // Events still go to the ListView, so the pull also scrolls the list as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore && !loading && loadListener != null
                && getLastVisiblePosition() == getCount() - 1) {
            // Set before the listener runs so a second idle state during loading does not call it
            // again.
            loading = true;
            loadListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
