/*
 * Runs one HTTPS POST on its own thread on behalf of the shared e object, reading the form
 * parameters from its k_2 map and writing the outcome back to it. It first calls the manager's a()
 * and f(), records the URL in h_2, then sends the parameters as one form-encoded body. A 200 reply
 * is read to the end, gunzipped when the server says so, decoded as UTF-8 into j_2, and reported
 * with a(true). Any other status or any exception sets j_2 to null and reports a(false). The
 * connection is disconnected in every case.
 */
package com.baidu.location.d;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

class h extends Thread {
    final e manager;
    final String requestUrl;


    h(e manager, String requestUrl) {
        this.manager = manager;
        this.requestUrl = requestUrl;
    }

    public void run() {
        this.manager.a();
        this.manager.f();
        // The URL is stored in h_2 first and then read back from h_2, so the manager holds the
        // address of the request in flight.
        this.manager.h_2 = this.requestUrl;
        HttpsURLConnection httpsURLConnection = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            httpsURLConnection = (HttpsURLConnection) new URL(this.manager.h_2).openConnection();
            // Redirects are not followed, so a 3xx reply is not 200 and ends on the failure path.
            httpsURLConnection.setInstanceFollowRedirects(false);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setDoInput(true);
            // Both timeouts come from fields of a; a timeout throws and is handled by the catch
            // below.
            httpsURLConnection.setConnectTimeout(a.b);
            httpsURLConnection.setReadTimeout(a.c);
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // 向服务器表明可接受 gzip 压缩数据
            httpsURLConnection.setRequestProperty("Accept-Encoding", "gzip");
            httpsURLConnection.connect();
            // Each entry becomes key=value& with no encoding applied here, so k_2 values must
            // already be form-safe; {x=1, y=2} yields "x=1&y=2" after the trim below, in the map's
            // own iteration order.
            Iterator<Map.Entry<String, Object>> it = this.manager.k_2.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                stringBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // Drops the trailing '&'; an empty map leaves the buffer empty and an empty body is
            // sent.
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            httpsURLConnection.getOutputStream().write(stringBuffer.toString().getBytes());
            httpsURLConnection.getOutputStream().flush();
            httpsURLConnection.getOutputStream().close();
            // The body is flushed and closed before the status is asked for, so the request is
            // complete when the response code is read.
            if (httpsURLConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                // 根据响应头 Content-Encoding 判断返回数据是否为 gzip 压缩
                InputStream inputStream = httpsURLConnection.getInputStream();
                String contentEncoding = httpsURLConnection.getContentEncoding();
                // The check uses contains, so a header that only includes gzip among other tokens
                // also matches; a null header means the bytes are read as they are.
                if (contentEncoding != null && contentEncoding.contains("gzip")) {
                    inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                inputStream.close();
                byteArrayOutputStream.close();
                // The whole body is buffered before decoding, so multi-byte UTF-8 characters split
                // across 1024-byte reads are rebuilt correctly.
                this.manager.j_2 = new String(byteArrayOutputStream.toByteArray(), "utf-8");
                this.manager.a(true);
            } else {
                this.manager.j_2 = null;
                this.manager.a(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(a.a, "https NetworkCommunicationException!");
            this.manager.j_2 = null;
            this.manager.a(false);
        } finally {
            // The connection is still null when building the URL or opening it threw.
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }
}
