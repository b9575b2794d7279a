/*
 * Shows one entry from a list of CateListBean items passed in the launching intent, with a
 * horizontal strip of tabs above a WebView. The "data" extra supplies the list and the "id" extra
 * gives the index to show first. Tapping a tab clears every item's flag, sets it on the tapped
 * item, redraws the strip and loads that item's title and HTML. A SeekBar callback scales the
 * title, date, address and WebView font sizes from its progress and saves the progress. sp is
 * created in setContentView and read in initView, so setContentView has to run first.
 */
package com.evrorex.tp005.Article;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.base.BaseActivity;
import com.evrorex.tp005.base.MyApplication;
import com.evrorex.tp005.base.MyBaseAdapter;
import com.evrorex.tp005.base.UrlType;
import com.evrorex.tp005.domain.CateListBean;
import com.evrorex.tp005.domain.CommentBean;
import com.evrorex.tp005.domain.Def1LbtBean;
import com.evrorex.tp005.utils.AndroidShare;
import com.evrorex.tp005.utils.Dp2pxUtil;
import com.evrorex.tp005.utils.ScreenUtils;
import com.evrorex.tp005.utils.SharedPrefUtil;
import com.evrorex.tp005.view.AbScrollView;
import com.evrorex.tp005.view.HorizontalListView;
import com.evrorex.tp005.view.RefreshListView;
import com.evrorex68003sc.templte.R;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class CompanyShow extends BaseActivity implements SeekBar.OnSeekBarChangeListener,RefreshListView.OnRefreshListener,RefreshListView.OnLoadMoreListener {

    private PopupWindow windowmore;
    private ToolsViewAdapter toolsViewAdapter;
    private HorizontalListView toolsview;
    private WebView webview;
    private TextView title,address,date;
    private WebSettings webSettings;
    private EditText edit;
    private PopupWindow window;
    private SharedPrefUtil prefUtil;
    private RatingBar ratingBar1;
    private SeekBar seekBar1;
    /**
     * Same list object the adapter is built on; each item's flag marks the selected tab, and
     * getView reads it to show or hide the highlight.
     */
    private List<CateListBean> toolslist;
    private View v;
    private String op,catid;
    private AbScrollView scroll;
    private List<ArticleListBean> artiList;
    /**
     * page is reset to 1 by onRefresh and raised by onLoadMore; itemId is an index into toolslist,
     * not a server id.
     */
    private int page = 1, itemId;
    private List<Def1LbtBean> lbtList;
    private List<CommentBean> commentList;
    /**
     * share does nothing while this is null.
     */
    private ArticleshowBean articleShow;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void setContentView() {
        setContentView(gRes.getLayoutId("article_show"));
        // "zancai" holds the text-size progress under articleprogress; the "dianzan" store
        // supplies appauthid for showRequest.
        sp = getSharedPreferences("zancai", MODE_PRIVATE);
        prefUtil = new SharedPrefUtil(context, "dianzan");
    }

    @Override
    protected void initView() {
        Drawable nav_up = getResources().getDrawable(gRes.getDrawableId("current"));
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        toolsview = (HorizontalListView) findViewById(gRes.getViewId("toolsview"));
        webview = (WebView) findViewById(gRes.getViewId("webview"));
        title=(TextView) findViewById(gRes.getViewId("title"));
        address=(TextView) findViewById(gRes.getViewId("address"));
        date=(TextView) findViewById(gRes.getViewId("date"));

        // Links tapped inside the article load in this same WebView.
        webview.setWebViewClient(new HelloWebViewClient());
        webSettings = webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        seekBar1 = (SeekBar) findViewById(gRes.getViewId("seekBar1"));
        seekBar1.setOnSeekBarChangeListener(this);
        seekBar1.setProgress((int) sp.getLong("articleprogress", 0));

    }

    /**
     * Callers must pass a bean with non-null content, or the replaceAll call throws.
     */
    protected void setData(CateListBean bean) {
        title.setText(bean.title);
        // Each "<img" gains a width attribute so images fit the view, e.g. <img src="a.png">
        // becomes <img width=100% src="a.png">.
        webview.loadData(bean.content.replaceAll("<img", "<img width=100%"), "text/html; charset=UTF-8", null);
        showRequest(bean.id);

    }


    @Override
    protected void onfinish(String result, String method) {
        // The "show" reply gives the article's linkurl, which share builds its link from.
        Log.e("请求成功！", result);
        articleShow = JSON.parseObject(result, ArticleshowBean.class);

    }

    @Override
    protected void setOnClickListener() {

        toolsview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clearing every flag before setting the tapped one keeps exactly one tab
                // highlighted.
                for (int i = 0; i < toolslist.size(); i++) {
                    toolslist.get(i).flag = false;
                }
                toolslist.get(position).flag = true;
                toolsViewAdapter.notifyDataSetChanged();
                setData(toolslist.get(position));
            }
        });
    }

    @Override
    protected void initData() {
        // The "id" extra is used directly as a list index with a default of 0. It must be within
        // toolslist's bounds, and the "data" extra must be present, or the get call below throws.
        itemId = getIntent().getIntExtra("id", 0);
        toolslist = (List<CateListBean>) getIntent().getSerializableExtra("data");

        // Passing toolslist itself means flag changes made in the click handler show up on the
        // next redraw.
        toolsViewAdapter = new ToolsViewAdapter<CateListBean, CateListBean>(toolslist, context);

        toolsview.setAdapter(toolsViewAdapter);
        setData(toolslist.get(itemId));
    }


    private void showRequest(String id) {
        Log.e("itemid", id);
        // Sends act=show, mid=21, the stored appauthid (empty if none) and the item id, tagged
        // "show".
        RequestParams params = new RequestParams();
        params.put("act", "show");
        params.put("mid", "21");
        params.put("appauth", prefUtil.getString("appauthid", ""));
        params.put("itemid", id);
        setRequst(params, "show");
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // For title and address the integer division happens before dip2px, so progress 0 to 9
        // adds nothing; the date divides after conversion, so it changes in finer steps.
        title.setTextSize(Dp2pxUtil.dip2px(context, progress / 10) + 14);
        date.setTextSize(Dp2pxUtil.dip2px(context, progress) / 10 + 14);
        address.setTextSize(Dp2pxUtil.dip2px(context, progress / 10) + 10);
        // commit writes synchronously on every progress change.
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("articleprogress", progress);
        editor.commit();
        webSettings.setDefaultFontSize(Dp2pxUtil.dip2px(context, progress / 10) + 12);

    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onRefresh() {
        // initData rebuilds the adapter from the intent and reloads the entry at itemId, which
        // undoes any tab selected since.
        page = 1;
        initData();

    }

    @Override
    public void onLoadMore() {
        // Only the counter changes; no data is fetched here.
        page = page + 1;
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Returning true tells the WebView the load was handled here.
            return true;
        }
    }

    public void share(View view){

        if(articleShow!=null){

            // The host is the siteid string followed by the domain suffix from
            // UrlType.getUrlshare, then the article's linkurl.
            AndroidShare as = new AndroidShare(context, "http://"+
                    MyApplication.getInstance().getApplicationContext().getResources().getString(R.string.siteid)+ UrlType.getUrlshare()+"/article/"+articleShow.linkurl,"");
            as.show();
        }
    }

    /**
     * Rows read the enclosing toolslist directly instead of the list given to the base adapter;
     * the two are the same object because initData passes toolslist.
     */
    class ToolsViewAdapter<T, Q> extends MyBaseAdapter<T, Q> {
        private TextPaint tp;
        public ToolsViewAdapter(List<T> rootMdatas, Context context) {
            super(rootMdatas, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; convertView is not reused.
            View view = View.inflate(context, gRes.getLayoutId("tools_listview_item2"), null);
            LinearLayout rl = (LinearLayout) view.findViewById(gRes.getViewId("rl"));
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            // Each tab is a quarter of the screen width after subtracting 80, e.g. (1080 - 80) / 4
            // = 250, so about four tabs fit across.
            params.width = (ScreenUtils.getScreenWidth(context) - 80) / 4;
            TextView name = (TextView) view.findViewById(gRes.getViewId("name"));
            ImageView viewbg = (ImageView) view.findViewById(gRes.getViewId("view_bg"));
            if (toolslist.get(position).flag) {
                viewbg.setVisibility(View.VISIBLE);

            } else {
                // INVISIBLE keeps the indicator's space, so selected and unselected rows keep the
                // same height.
                viewbg.setVisibility(View.INVISIBLE);
            }
            name.setText(toolslist.get(position).title);


            return view;
        }
    }
}
