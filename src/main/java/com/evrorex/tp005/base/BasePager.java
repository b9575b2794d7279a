/*
 * Base of a page shown inside an activity: the constructor builds the page's view with initView()
 * and wires it with setOnclick(); replies of setRequst arrive in onfinish.
 */
package com.evrorex.tp005.base;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evrorex.tp005.utils.MCResource;
import com.loopj.android.http.RequestParams;

public abstract class BasePager {
    protected Context context;
    protected MCResource gRes;
    public View view;

    public BasePager(Context context) {
        this.context = context;
        gRes = MCResource.getInstance(context);
        view = initView();
        setOnclick();
    }

    public abstract View initView();

    public abstract void setOnclick();

    protected void setRequst(RequestParams params, String name) {
        MyApplication.getInstance().setRequst(params, name, this::onfinish);
    }

    protected void onfinish(String content, String threadName) {
    }

    protected void alertToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
