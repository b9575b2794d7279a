/*
 * Static lookup of payment, upload, map and share endpoints, chosen by which marker text appears
 * in the app's site string resource. That string is read once, when the class is first used,
 * through the MyApplication instance. Each getter checks "yuneb", then "yunsys", then "yunzhancn",
 * so the first match wins. If none matches, the getter returns an empty string, which callers get
 * as a usable but empty URL.
 */
package com.evrorex.tp005.base;

import android.content.Context;

import com.evrorex68003sc.templte.R;

public class UrlType {
    public static final String SITE_ID = "28084";
    public static final String TIME = "2017-03-26 19:30:00";
    public Context context;
    /**
     * Evaluated during class initialisation, so MyApplication.getInstance() must already return an
     * instance when UrlType is first touched. Later changes to the resource are not seen.
     */
    public static String site = MyApplication.getInstance().getApplicationContext().getResources().getString(R.string.site);

    public UrlType(Context context) {
        this.context = context;
    }

    /**
     * Alipay notification endpoint; a site string containing both "yuneb" and "yunsys" resolves to
     * the first branch.
     */
    public static String getUrlapay() {
        String url = "";
        if (site.contains("yuneb")) {
            url = "http://api.cloud-alpha.example/api/pay/appalipay/notify_url.php";
        } else if (site.contains("yunsys")) {
            url = "http://api.cloud-beta.example/api/pay/appalipay/notify_url.php";
        } else if (site.contains("yunzhancn")) {
            url = "http://api.cloud-gamma.example/api/pay/appalipay/notify_url.php";
        }
        return url;
    }

    /**
     * WeChat Pay notification endpoint, chosen with the same order as the other getters.
     */
    public static String getUrlwpay() {
        String url = "";
        if (site.contains("yuneb")) {
            url = "http://api.cloud-alpha.example/api/pay/appweixin/notify.php";
        } else if (site.contains("yunsys")) {
            url = "http://api.cloud-beta.example/api/pay/appweixin/notify.php";
        } else if (site.contains("yunzhancn")) {
            url = "http://api.cloud-gamma.example/api/pay/appweixin/notify.php";
        }
        return url;
    }


    /**
     * Alipay charge endpoint, the counterpart of the notification URL above.
     */
    public static String getUrlapayc() {
        String url = "";
        if (site.contains("yuneb")) {
            url = "https://api.cloud-alpha.example/api/pay/appalipay/charge_url.php";
        } else if (site.contains("yunsys")) {
            url = "https://api.cloud-beta.example/api/pay/appalipay/charge_url.php";
        } else if (site.contains("yunzhancn")) {
            url = "https://api.cloud-gamma.example/api/pay/appalipay/charge_url.php";
        }
        return url;
    }

    /**
     * WeChat Pay charge endpoint.
     */
    public static String getUrlwpayc() {
        String url = "";
        if (site.contains("yuneb")) {
            url = "https://api.cloud-alpha.example/api/pay/appweixin/charge.php";
        } else if (site.contains("yunsys")) {
            url = "https://api.cloud-beta.example/api/pay/appweixin/charge.php";
        } else if (site.contains("yunzhancn")) {
            url = "https://api.cloud-gamma.example/api/pay/appweixin/charge.php";
        }
        return url;
    }

    /**
     * The first two upload URLs end in '?' ready for appended query text, while the yunzhancn form
     * does not.
     */
    public static String getUrlimg() {
        String imgurl = "";
        if (site.contains("yuneb")) {
            imgurl = "http://www.cloud-alpha.example/appupload.php?";
        } else if (site.contains("yunsys")) {
            imgurl = "http://www.cloud-beta.example/appupload.php?";
        } else if (site.contains("yunzhancn")) {
            imgurl = "http://d.cloud-gamma.example/appupload.php";
        }
        return imgurl;
    }

    /**
     * Each map URL ends with "add=", so callers append the address value directly.
     */
    public static String getUrlmap() {
        String murl = "";
        if (site.contains("yuneb")) {
            murl = "http://www.cloud-alpha.example/zsearch/baidu_api.php?add=";
        } else if (site.contains("yunsys")){
            murl = "http://www.cloud-beta.example/zsearch/baidu_api.php?add=";
        }else if (site.contains("yunzhancn")){
            murl = "http://d.cloud-gamma.example/zsearch/baidu_api.php?add=";
        }
        return murl;
    }

    /**
     * Returns only a domain suffix that starts with '.' and ends with '/'; CompanyShow.share puts
     * the siteid string in front of it to form the host.
     */
    public static String getUrlshare() {
        String share = "";
        if (site.contains("yuneb")) {
            share = ".cloud-alpha.example/";
        } else if (site.contains("yunsys")) {
            share = ".cloud-beta.example/";
        } else if (site.contains("yunzhancn")) {
            share = ".cloud-gamma.example/";
        }
        return share;
    }


}
