/*
 * Tests StreamingGenerator against the stub servers: a start call sends a signed request to the
 * stream proxy and reports a playable URL or an error to the listener. Answer collects those
 * callbacks and requires exactly one, delivered on the main thread. lastRequest finds the query
 * the generator sent, so its parameters can be checked. The last test calls the proxy directly
 * with tokens built by PlaylistToken, to show which tokens the server accepts.
 */
package com.alrovio.mobile.android.media;

import android.app.Application;
import android.os.Looper;

import com.alrovio.mobile.android.media.util.PlaylistToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.Device;
import stubs.StubServers;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StreamingGeneratorTest {

    private Application app;

    @Before
    public void setUp() {
        Device.boot();
        app = RuntimeEnvironment.getApplication();
    }

    static class Answer implements StreamingGenerator.StreamingListener {
        /**
         * Synchronized because callbacks may be added from a thread other than the test's.
         */
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());

        public void onStreamingSuccess(String url) {
            got.add("ok " + url);
        }

        public void onStreamingError(String message) {
            // An error delivered off the main thread adds an extra entry, which makes await's size
            // check fail.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                got.add("off the main thread");
            }
            got.add("error " + message);
        }

        /**
         * Waits for the first callback, idles 300 ms more so a late duplicate would show, then
         * requires exactly one entry and returns it.
         */
        String await() {
            assertTrue(Device.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return !got.isEmpty();
                }
            }));
            Device.idle(300);
            assertEquals(got.toString(), 1, got.size());
            return got.get(0);
        }
    }

    /**
     * Returns the last proxy request carrying this content_id, or null if there is none; the '&'
     * on both sides keeps 104614 from also matching content_id=1046140.
     */
    private static String lastRequest(String contentId) {
        String last = null;
        for (String r : StubServers.requests()) {
            if (r.contains("/proxy_stream/rest/") && r.contains("&content_id=" + contentId + "&")) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void startFormsGiveThePlayableStreamUrl() {
        Answer answer = new Answer();
        // With the sso id and ref constructor, the request carries the six start values in order,
        // device http_android, ref 'my Music' sent without its space as myMusic, and the sso id.
        new StreamingGenerator(app, answer, "673573", "my Music").start("2801225", "2801229", "6", "platform", "clip", "music");
        assertEquals("ok http://www.streaming.example/media/2801225.mp4", answer.await());
        String sent = lastRequest("2801225");
        assertTrue(sent, sent.contains("project_id=6&scope=platform&content_type=clip&content_id=2801225&product_id=2801229&lifestyle=music&"));
        assertTrue(sent, sent.contains("&device=http_android&"));
        assertTrue(sent, sent.contains("&io=NjczNTcz&ref=myMusic&"));
        assertTrue(sent, sent.contains("&sso_id=673573&"));

        answer = new Answer();
        // With a form map, the map's device tv_box is sent even though setDevice set android, an
        // empty sso_id gives an empty io, extra keys such as sample_flag and du pass through, and
        // the setOptional text comes last.
        StreamingGenerator generator = new StreamingGenerator(app, answer, "GinAndGo");
        generator.setOptional("quality=hd");
        generator.setDevice("android");
        generator.setEpisodeID("12");
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("content_id", "104614");
        form.put("product_id", "104614");
        form.put("project_id", "4");
        form.put("scope", "platform");
        form.put("content_type", "live");
        form.put("lifestyle", "tv");
        form.put("sso_id", "");
        form.put("ref", "GinAndGo");
        form.put("device", "tv_box");
        form.put("sample_flag", "1");
        form.put("du", "3600");
        generator.start(form);
        assertEquals("ok http://www.streaming.example/media/104614.mp4", answer.await());
        sent = lastRequest("104614");
        assertTrue(sent, sent.contains("&device=tv_box&"));
        assertTrue(sent, sent.contains("&io=&ref=GinAndGo&eplisode_id=&channel=app&sample_flag=1&"));
        assertTrue(sent, sent.contains("&du=3600"));
        assertTrue(sent, sent.endsWith("&quality=hd"));
    }

    @Test
    public void wrongKeyAndUnknownContentReachTheErrorListener() {
        Answer answer = new Answer();
        StreamingGenerator generator = new StreamingGenerator(app, answer, "GinAndGo");
        // A wrong project key makes the proxy reject the request's token with Not Acceptable.
        generator.setKEYProject("NOT_THE_KEY");
        generator.start("104614", "104614", "4", "platform", "live", "tv");
        assertEquals("error Not Acceptable", answer.await());

        answer = new Answer();
        new StreamingGenerator(app, answer, "GinAndGo").start("999999", "999999", "4", "platform", "live", "tv");
        assertEquals("error Data Not Found", answer.await());

        // A known id with the wrong content_type is also Data Not Found, so the server matches id
        // and type together.
        answer = new Answer();
        new StreamingGenerator(app, answer, "GinAndGo").start("104614", "104614", "4", "platform", "clip", "tv");
        assertEquals("error Data Not Found", answer.await());
    }

    @Test
    public void failedTimeRequestGivesOneErrorOnTheMainThread() {
        // The stub time service answers 500 until failures are cleared, and the finally block
        // clears them so later tests see normal answers.
        StubServers.fail("playlistservices.example/get_time.php", 500, "Busy");
        try {
            Answer answer = new Answer();
            new StreamingGenerator(app, answer, "GinAndGo").start("104614", "104614", "4", "platform", "live", "tv");
            assertEquals("error rescode : 500", answer.await());
            // Still one entry after two more seconds shows the failure is reported only once, with
            // the status code in the message.
            Device.idle(2000);
            assertEquals(answer.got.toString(), 1, answer.got.size());
        } finally {
            StubServers.clearFailures();
        }
    }

    @Test
    public void serverTakesOnlyAFreshTokenOfTheRequest() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // A fresh token under the project key yields the playlist URL, content id and type joined
        // by '|'; a token stamped an hour earlier, or one under another key, is Not Acceptable; an
        // unknown id with a good token is Data Not Found.
        assertEquals("http://www.streaming.example/proxy_stream/playlist/104614.m3u8|104614|live", ask("104614", now, "YOUR_PROJECT_KEY"));
        assertEquals("Not Acceptable", ask("104614", now - 3600, "YOUR_PROJECT_KEY"));
        assertEquals("Not Acceptable", ask("104614", now, "OTHER_KEY"));
        assertEquals("Data Not Found", ask("104600", now, "YOUR_PROJECT_KEY"));
    }

    private static String ask(String contentId, long time, String key) throws Exception {
        // The signed text joins scope, content type, Unix time in seconds, key, project id and
        // content id with '|', and the same key is used for the token.
        String token = PlaylistToken.genBase64New("platform|live|" + time + "|" + key + "|4|" + contentId, key);
        // A '+' in the Base64 token is escaped as %2B, since a bare '+' in a query string decodes
        // to a space.
        InputStream in = new URL("http://www.streaming.example/proxy_stream/rest/?project_id=4&scope=platform&content_type=live&content_id="
                + contentId + "&pl_token=" + token.replace("+", "%2B")).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads the body to end of stream; trim drops surrounding whitespace such as a trailing
        // newline.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        in.close();
        return out.toString("UTF-8").trim();
    }
}
