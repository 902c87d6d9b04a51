/*
 * Robolectric tests of the HTML detail screen. The screen fetches a detail's HTML, rewrites its
 * size attributes and styles, and loads the result into a WebView. open and page are also used by
 * the place-detail test; page waits for the first loadDataWithBaseURL call and returns the HTML
 * that was passed to it. tip builds an intent from a highlight entry. rewrite starts a local HTTP
 * server that answers every path with a JSON entry whose detail is the given HTML, so the rewrite
 * rules can be compared exactly. Other tests cover the share and comment buttons, the error page
 * after a failed load, and a link that no app can open.
 */
package com.drabevex.GinAndGo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.drabevex.GinAndGo.DataEntry.DetailEntry;
import com.drabevex.GinAndGo.DataEntry.GetHilightEntry;
import com.drabevex.GinAndGo.R;
import com.melnykov.fab.FloatingActionButton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import stubs.Device;
import stubs.StubServers;

import static com.drabevex.GinAndGo.Activity.DetailIJourneyActivityTest.click;
import static com.drabevex.GinAndGo.Activity.DetailIJourneyActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewDetailHTMLActivityTest {

    @Before
    public void setUp() {
        Device.boot();
    }

    static Activity open(Intent intent) {
        return Robolectric.buildActivity(WebviewDetailHTMLActivity.class, intent).setup().get();
    }

    static String page(Activity a) {
        final WebView web = (WebView) a.findViewById(R.id.webview);
        Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Becomes non-null at the first loadDataWithBaseURL call; only that call's data is
                // returned.
                return shadowOf(web).getLastLoadDataWithBaseURL() != null;
            }
        });
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsRewrittenDetailAndOpensComments() {
        Activity a = open(tip());
        String html = page(a);
        // The title is wrapped in a centred div as an h2, images are sized to width 100% and
        // height 50%, and paragraphs are restyled to a 30px font.
        assertTrue(html, html.startsWith("<div style=\"width: 100%; font-size: 30px; line-height: auto; text-align: center;\">"
                + "<h2>How to Ride a Songthaew</h2>"));
        assertTrue(html, html.contains("4001.png\" width=100% height=50% />"));
        assertTrue(html, html.contains("<p style=\"font-size: 30px; text-align: center;\">Flag it down"));

        click(a, R.id.imgFB);
        Intent fb = next();
        assertEquals("How to Ride a Songthaew", fb.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://travel.travelportal.example/share/4001", fb.getStringExtra(Intent.EXTRA_TEXT));
        FloatingActionButton fab = (FloatingActionButton) a.findViewById(R.id.button_floating_action);
        // Waits 500 ms so the floating button's show animation ends; a translationY of 0 means it
        // is fully in place.
        Device.idle(500);
        assertTrue(fab.isVisible());
        assertEquals(0f, fab.getTranslationY(), 0f);
        click(a, R.id.button_floating_action);
        Intent comments = next();
        assertEquals(CommentFacebookActivity.class.getName(), comments.getComponent().getClassName());
        // The comment_id extra carries the entry's share address.
        assertEquals("http://travel.travelportal.example/share/4001", comments.getStringExtra("comment_id"));
    }

    static Intent tip() {
        GetHilightEntry tip = new GetHilightEntry("4001", null, "How to Ride a Songthaew", "6520", "8",
                "http://travel.travelportal.example/share/4001");
        return new Intent(RuntimeEnvironment.getApplication(), WebviewDetailHTMLActivity.class)
                .putExtra("GetHilightEntry", tip).putExtra("Type", "webdetail");
    }

    /** The page shown for a detail whose HTML is the given text. */
    static String rewrite(final String detail) throws Exception {
        // Binds to loopback on port 0, so the system picks a free port, which is read back below
        // for the request address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                // JSONObject.quote escapes quotes and backslashes, so any HTML becomes a valid
                // JSON string value.
                byte[] body = ("{\"content\":{\"entry\":{\"content_id\":\"1\",\"title\":\"t\",\"thumbnail\":\"x\","
                        + "\"detail\":" + JSONObject.quote(detail) + "}}}").getBytes("UTF-8");
                // The body length is known in advance, so it is sent as a fixed Content-Length
                // before the body is written.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        try {
            DetailEntry entry = new DetailEntry();
            entry.setShare_url("http://travel.travelportal.example/share/1001");
            return page(open(new Intent().putExtra("DetailEntry", entry)
                    .putExtra("Type", "http://localhost:" + server.getAddress().getPort() + "/info")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void rewritesEverySizeForm() throws Exception {
        final String detail = "<img width=\"1024\" height=\"720\"><img height=\"240\" width=\"auto\">"
                + "<table width=\"\"><p style=\"width: 320.5px; line-height: 1.5px; font-size:small\">";
        // Traced: width="1024" becomes width=100% and height="720" becomes height=auto;
        // height="240" becomes 50% and width="auto" becomes 100%; an empty table width becomes
        // 100%. In the style, width 320.5px becomes 100%, line-height becomes auto and
        // font-size:small becomes "font-size: 30px".
        assertEquals("<img width=100% height=auto><img height=50% width=100%>"
                + "<table width=100%><p style=\"width: 100%; line-height: auto; font-size: 30px\">", rewrite(detail));
    }

    @Test
    public void sizeRewriteStaysInsideItsAttribute() throws Exception {
        // width="50" and height="90" stay as they are, height="360" becomes 50%, and "720" inside
        // title is left alone, so the result depends both on the attribute name and on its value.
        assertEquals("<img width=\"50\" height=50% src=\"a.png\"><img height=\"90\" title=\"720\">",
                rewrite("<img width=\"50\" height=\"360\" src=\"a.png\"><img height=\"90\" title=\"720\">"));
    }

    @Test
    public void failedLoadShowsTheErrorPage() {
        // The stub answers this query with status 500 and an empty body; finally clears the
        // failure so later tests get normal answers.
        StubServers.fail("method=get_detail&content_id=4001", 500, "");
        try {
            Activity a = open(tip());
            final WebView web = (WebView) a.findViewById(R.id.webview);
            assertTrue(Device.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return "file:///android_asset/error.html".equals(shadowOf(web).getLastLoadedUrl());
                }
            }));
            // After the failure the error asset is loaded and the loading dialog is no longer
            // showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServers.clearFailures();
        }
    }

    @Test
    public void linkThatNoAppOpensIsIgnored() {
        Activity a = open(tip());
        page(a);
        WebView web = (WebView) a.findViewById(R.id.webview);
        // checkActivities(true) makes startActivity throw when no activity matches the intent. A
        // true result means the web view client consumed the link without crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "unknown-scheme:4001"));
    }
}
