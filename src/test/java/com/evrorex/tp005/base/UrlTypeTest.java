package com.evrorex.tp005.base;

import static org.junit.Assert.assertEquals;

import com.evrorex68003sc.templte.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The endpoints follow the marker in the app's site string. */
@RunWith(RobolectricTestRunner.class)
public class UrlTypeTest {
    private static String endpoints() {
        return String.join(" ", UrlType.getUrlapay(), UrlType.getUrlwpay(), UrlType.getUrlapayc(),
                UrlType.getUrlwpayc(), UrlType.getUrlimg(), UrlType.getUrlmap(), UrlType.getUrlshare());
    }

    @After
    public void restoreSite() {
        UrlType.site = MyApplication.getInstance().getString(R.string.site);
    }

    @Test
    public void theAppsSiteStringSelectsItsEndpoints() {
        assertEquals("http://api.cloud-beta.example/api/pay/appalipay/notify_url.php"
                + " http://api.cloud-beta.example/api/pay/appweixin/notify.php"
                + " https://api.cloud-beta.example/api/pay/appalipay/charge_url.php"
                + " https://api.cloud-beta.example/api/pay/appweixin/charge.php"
                + " http://www.cloud-beta.example/appupload.php?"
                + " http://www.cloud-beta.example/zsearch/baidu_api.php?add="
                + " .cloud-beta.example/", endpoints());
    }

    @Test
    public void theFirstMarkerWinsAndNoMarkerGivesEmptyEndpoints() {
        UrlType.site = "yunzhancn yunsys yuneb";
        assertEquals("http://api.cloud-alpha.example/api/pay/appalipay/notify_url.php", UrlType.getUrlapay());
        assertEquals(".cloud-alpha.example/", UrlType.getUrlshare());
        UrlType.site = "shop";
        assertEquals("      ", endpoints());
    }
}
