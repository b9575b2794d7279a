/*
 * Base of the app's activities: onCreate runs setContentView(), initView(), initData() and
 * setOnClickListener() in that order; replies of setRequst arrive in onfinish.
 */
package com.evrorex.tp005.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evrorex.tp005.utils.MCResource;
import com.loopj.android.http.RequestParams;

public abstract class BaseActivity extends Activity {
    protected Context context;
    protected MCResource gRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a Context so subclasses can hand the activity to helpers that take one.
        context = this;
        gRes = MCResource.getInstance(this);
        // setContentView() must come before initView(), which looks up views in that layout, and
        // initData() runs after both so it can fill them.
        setContentView();
        initView();
        initData();
        setOnClickListener();
    }

    protected abstract void setContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setOnClickListener();

    protected void setRequst(RequestParams params, String name) {
        // onfinish only sees successful replies; a failed request is logged by MyApplication and
        // never reaches it.
        MyApplication.getInstance().setRequst(params, name, this::onfinish);
    }

    protected void onfinish(String result, String method) {
    }
}
