/*
 * Adapter that shows one page of at most eight TongYongBean entries cut from a larger list, chosen
 * by a page index given at construction. Each row shows the entry's name and thumbnail. A
 * placeholder drawable is used when the thumbnail is null or empty, and Picasso loads it
 * otherwise. The first row and the last row of the page then get fixed drawables in place of the
 * thumbnail. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.evrorex.tp005.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evrorex.tp005.domain.TongYongBean;
import com.evrorex.tp005.utils.MCResource;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter_3 extends BaseAdapter {
    private Context mContext;
    private List<TongYongBean> mList;
    /**
     * 每页要显示的应用程序数量 *
     */
    public static final int APP_PAGE_SIZE = 8;
    private TextView title, content,collection_tv;
    private LinearLayout myll;
    private ImageView imgv,imgv1;
    private TongYongBean bean;
    private String image;
    private ImageLoader imageLoader;
    private PackageManager pm;
    private MCResource gRes;

    /**
     * Copies the page's slice into a new list. With 20 items, pagerIndex 1 gives indices 8 to 15,
     * pagerIndex 2 gives 16 to 19, and pagerIndex 3 gives an empty page.
     */
    public AppAdapter_3(Context context, List<TongYongBean> entries, int pagerIndex) {
        mContext = context;
        gRes = MCResource.getInstance(mContext);
        //获得包管理器
        pm = context.getPackageManager();
        //以pagerIndex作此次要显示的应用程序列表的起始坐标
        int startIndex = pagerIndex * APP_PAGE_SIZE;
        //以startIndex + APP_PAGE_SIZE减得此次要显示的应用程序列表的末尾坐标
        int endIndex = startIndex + APP_PAGE_SIZE;
        mList = new ArrayList<TongYongBean>();
        // Both bounds are checked, so a short last page stops at the end of entries instead of
        // throwing.
        for (int i = startIndex; i < entries.size() && i < endIndex; i++) {
            mList.add(entries.get(i));
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position within this page, not within entries.
        return position;
    }


    class ViewHolder {
        TextView name;
        ImageView img;
        LinearLayout myll;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, gRes.getLayoutId("index_tools_item"), null);
            viewHolder.name = (TextView) convertView.findViewById(gRes.getViewId("name"));
            viewHolder.img = (ImageView) convertView.findViewById(gRes.getViewId("img"));
            viewHolder.myll = (LinearLayout) convertView.findViewById(gRes.getViewId("rl"));
            // The tag is written only at inflation, so a recycled row keeps the position it was
            // first created for.
            viewHolder.myll.setTag(position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        //根据索引取出应用程序信息
        String url1 = mList.get(position).thumb ;
        // Null and empty thumbnails both show mallquantu2. Other values go through
        // MCResource.valueOf, with the same drawable shown while loading and on error. A recycled
        // row's earlier load is cancelled first.
        Picasso.with(mContext).cancelRequest(viewHolder.img);
        if (url1 != null) {
            if (url1 .equals("")) {
                viewHolder.img.setImageResource(gRes.getDrawableId("mallquantu2"));
            }else {
                Picasso.with(mContext).load(MCResource.valueOf(url1)).placeholder(gRes.getDrawableId("mallquantu2")).error(gRes.getDrawableId("mallquantu2")).into(viewHolder.img);
            }
        } else {
            viewHolder.img.setImageResource(gRes.getDrawableId("mallquantu2"));
        }
        viewHolder.name.setText(mList.get(position).name);

        // These fixed images are set after the thumbnail step and cancel its load, so they replace
        // it. Because of the else-if, a one-item page shows companyprofile4 only.
        if (position == 0) {
            Picasso.with(mContext).cancelRequest(viewHolder.img);
            viewHolder.img.setImageResource(gRes.getDrawableId("companyprofile4"));
        } else if (position == mList.size() - 1) {
            Picasso.with(mContext).cancelRequest(viewHolder.img);
            viewHolder.img.setImageResource(gRes.getDrawableId("aboutus4"));
        }
        return convertView;
    }
}
