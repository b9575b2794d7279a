/*
 * A list adapter over the given rows; subclasses bind the rows in getView.
 */
package com.evrorex.tp005.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdapter<T, Q> extends BaseAdapter {
    /**
     * The caller's list itself, not a copy: changes to it show after notifyDataSetChanged(), and a
     * null list makes getCount() throw.
     */
    protected List<T> mDatas;
    protected Context context;

    public MyBaseAdapter(List<T> datas, Context context) {
        this.mDatas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a row that moves.
        return position;
    }
}
