package stubs;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/*
 * Stand-in for the device that hosts the app under Robolectric: it starts the server
 * replacements, runs the paused main looper while background work (AQuery, AsyncTask, the
 * Facebook SDK) answers, plays the part of the media stack (stream URLs the replacement serves
 * are known to the MediaPlayer, and a VideoView with a video is reported prepared, as a device
 * would), and describes what a screen shows. Used by StartApp and by the tests.
 */
public final class Device {

    private static final Set<VideoView> prepared = Collections.newSetFromMap(new IdentityHashMap<VideoView, Boolean>());

    private Device() {
    }

    /** Starts the server replacements and makes the served stream URLs playable. */
    public static void boot() {
        StubServers.start();
        DeviceHttps.install();
        prepared.clear();
        for (String url : StubServers.mediaUrls()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 10));
        }
    }

    /** Runs the main looper, advancing its clock, for about the given time of the app's clock. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, or about ten seconds of real time pass. */
    public static boolean idleUntil(Callable<Boolean> condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception e) {
                // not there yet
            }
            sleep(50);
        }
        return false;
    }

    /** Reports each VideoView that has been given a video as prepared, once, as a device would. */
    public static void prepareVideos(View view) {
        if (view instanceof VideoView) {
            VideoView video = (VideoView) view;
            MediaPlayer.OnPreparedListener listener = shadowOf(video).getOnPreparedListener();
            if (video(video) != null && listener != null && prepared.add(video)) {
                listener.onPrepared(new MediaPlayer());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                prepareVideos(group.getChildAt(i));
            }
        }
    }

    /** The activity's visible texts, list sizes and web pages, and those of a showing dialog. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), out, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  dialog:\n");
            describe(dialog.getWindow().getDecorView(), out, "    ");
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && view.getResources() != null ? name(view) : view.getClass().getSimpleName();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(id).append(": ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            out.append(indent).append(id).append(": ").append(((AdapterView<?>) view).getAdapter().getCount()).append(" items\n");
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            out.append(indent).append(id).append(": ").append(((RecyclerView) view).getAdapter().getItemCount()).append(" items\n");
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            out.append(indent).append(id).append(": ").append(((ViewPager) view).getAdapter().getCount()).append(" pages\n");
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            out.append(indent).append(id).append(": page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (view instanceof VideoView && video((VideoView) view) != null) {
            out.append(indent).append(id).append(": playing ").append(video((VideoView) view)).append('\n');
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, indent);
            }
        }
    }

    /** The video given by setVideoURI or by setVideoPath (which Robolectric keeps apart), or null. */
    private static String video(VideoView view) {
        String uri = shadowOf(view).getVideoURIString();
        return uri != null ? uri : shadowOf(view).getVideoPath();
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
