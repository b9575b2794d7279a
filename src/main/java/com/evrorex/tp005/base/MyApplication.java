/*
 * The application object: keeps itself for getInstance() and holds the one HTTP client through
 * which BaseActivity and BasePager post their requests to the app server.
 */
package com.evrorex.tp005.base;

import android.app.Application;
import android.util.Log;

import com.evrorex68003sc.templte.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import cz.msebera.android.httpclient.Header;

public class MyApplication extends Application {
    private static MyApplication instance;
    private final AsyncHttpClient client = new AsyncHttpClient();

    public interface OnFinish {
        void onfinish(String result, String name);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The client keeps one HttpContext for all its requests, so they run one at a time.
        client.setThreadPool(Executors.newSingleThreadExecutor());
    }

    /**
     * Posts the form to the server address and hands the reply body, with the request's name, to
     * finish; a failed request is only logged.
     */
    public void setRequst(RequestParams params, final String name, final OnFinish finish) {
        client.post(getString(R.string.server), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                finish.onfinish(new String(body, StandardCharsets.UTF_8), name);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Log.e("request", name + " failed: " + statusCode);
            }
        });
    }
}
