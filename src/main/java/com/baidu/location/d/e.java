/*
 * The request manager that h works for. A caller extends it, fills k_2 with the form and calls
 * a(url): h posts it on its own thread, leaves the reply in j_2 (null on failure) and reports the
 * outcome through a(boolean).
 */
package com.baidu.location.d;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class e {
    public String h_2;
    public String j_2;
    public Map<String, Object> k_2 = new LinkedHashMap<String, Object>();

    /** Called on h's thread before the request is built. */
    public void a() {
    }

    /** Called on h's thread after a(), to fill k_2 when it is built late. */
    public void f() {
    }

    /** The outcome: true with the reply in j_2, false with j_2 null. */
    public abstract void a(boolean success);

    public void a(String url) {
        new h(this, url).start();
    }
}
