/*
 * Runs the HTTPS POST helper against a local MockWebServer over TLS, the way a caller of e does.
 * Each test queues one reply, posts a two-field form, waits on a latch until a(boolean) reports,
 * then checks the success flag, the reply in j_2 and what the server received. setUp makes the
 * server present a localhost certificate and makes HttpsURLConnection trust only that certificate
 * by default.
 */
package com.baidu.location.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import okio.GzipSink;
import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The HTTPS POST helper, used as a caller does: extend e, fill k_2, start it with a(url). */
public class hTest {
    private final MockWebServer server = new MockWebServer();

    /** A caller of e that waits for the outcome. */
    static class Request extends e {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * A Boolean, not a boolean, so null still shows the outcome never came.
         */
        Boolean success;

        @Override
        public void a(boolean success) {
            this.success = success;
            done.countDown();
        }

        Request post(String url) throws InterruptedException {
            // k_2 is a LinkedHashMap, so the body lists the fields in this order.
            k_2.put("key", "value");
            k_2.put("key2", "value2");
            a(url);
            // Fails the test if no outcome arrives within 20 seconds.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        HeldCertificate localhost = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(localhost).build().sslSocketFactory(), false);
        server.start();
        // Sets process-wide state: every HttpsURLConnection opened afterwards that sets no factory
        // of its own uses this one.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(localhost.certificate()).build().sslSocketFactory());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url() {
        // The certificate names only localhost, so the URL must use that name for host name checks
        // to pass.
        return server.url("/api").toString().replace(server.getHostName(), "localhost");
    }

    @Test
    public void postsTheFormAndReadsA200Reply() throws Exception {
        server.enqueue(new MockResponse().setBody("回复 ok"));
        Request request = new Request().post(url());
        assertEquals("key=value&key2=value2", server.takeRequest().getBody().readUtf8());
        assertEquals(Boolean.TRUE, request.success);
        assertEquals("回复 ok", request.j_2);
        assertEquals(url(), request.h_2);
    }

    @Test
    public void gunzipsAReplyTheServerSaysIsGzip() throws Exception {
        Buffer gzipped = new Buffer();
        // Closing the sink writes the gzip trailer; the body is complete only after this block.
        try (okio.BufferedSink sink = Okio.buffer(new GzipSink(gzipped))) {
            sink.writeUtf8("压缩 reply");
        }
        server.enqueue(new MockResponse().setHeader("Content-Encoding", "gzip").setBody(gzipped));
        Request request = new Request().post(url());
        assertEquals(Boolean.TRUE, request.success);
        assertEquals("压缩 reply", request.j_2);
    }

    @Test
    public void anyOtherStatusLeavesNoReplyAndReportsFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("error"));
        Request request = new Request();
        // A stale value that the failed request must clear to null.
        request.j_2 = "earlier";
        request.post(url());
        assertEquals(Boolean.FALSE, request.success);
        assertNull(request.j_2);
    }
}
