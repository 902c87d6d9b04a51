/*
 * Plays live TV channels: it fetches a channel list as JSON, shows it in a horizontal strip and
 * streams the chosen channel in a VideoView. onActivityCreated calls ApiGetData, which fills
 * liveTVEntries and starts channel 0 through genStreaming. genStreaming either shows a block
 * message or asks the streaming generator for a URL; onStreamingSuccess hands that URL to
 * prepareVideo, and onPrepared then starts playback. liveTVEntries is shared with the strip's
 * adapter, and the current entry's block fields are read later by the view's error listener.
 * Touches fade a play/pause overlay in and out, and rotation switches between full-screen and
 * normal layouts.
 */
package com.drabevex.GinAndGo.Fragment;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.drabevex.GinAndGo.Activity.CoreSherlockFragment;
import com.drabevex.GinAndGo.Adapter.LiveTVAdapter;
import com.drabevex.GinAndGo.Api.API;
import com.drabevex.GinAndGo.DataEntry.LiveTVEntry;
import com.drabevex.GinAndGo.JsonParser.LiveTVParser;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.HorizontalListView;
import com.drabevex.GinAndGo.Util.Util;
import com.alrovio.mobile.android.access_blocking.util.Statistic;
import com.alrovio.mobile.android.media.StreamingGenerator;
import com.alrovio.mobile.android.media.util.LOG_Streaming;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Each listener role has its own entry point: channel taps arrive through onItemClick and
 * play/pause taps through onClick. Stream URLs come back through the StreamingListener callbacks.
 * The MediaPlayer callbacks are registered on the VideoView in prepareVideo.
 */
public class LiveTVFragment extends CoreSherlockFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        StreamingGenerator.StreamingListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private AQuery aq;
    private API api;
    private String strApiCall;
    /**
     * Parsed from the first entry's total after every successful fetch.
     */
    int total = 0;
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.textcenter)
    TextView mTextcenter;
    /**
     * Screen size in pixels, read once in onCreateView. notFullScreen uses height as the video
     * height.
     */
    int width, height;
    @InjectView(R.id.streaming_videoview)
    VideoView mStreamingVideoview;
    private StreamingGenerator streamingGenerator;
    @InjectView(R.id.streaming_imagevideo)
    ImageView mStreamingImagevideo;
    @InjectView(R.id.streaming_playpausebutton)
    ImageView mStreamingPlaypausebutton;
    /**
     * Callbacks post their view changes through this handler. onDestroy empties its queue.
     */
    Handler mHandler = new Handler();
    @InjectView(R.id.streaming_playpauseframe)
    RelativeLayout mStreamingPlaypauseframe;
    @InjectView(R.id.streaming_loadingvideoview)
    LinearLayout mStreamingLoadingvideoview;
    @InjectView(R.id.streaming_titlevideo)
    TextView mStreamingTitlevideo;
    @InjectView(R.id.streaming_viewnum)
    TextView mStreamingViewnum;
    private LiveTVAdapter adapter;
    private ArrayList<LiveTVEntry> liveTVEntries = new ArrayList<>();
    private LiveTVParser liveTVParser = new LiveTVParser();
    /**
     * Index of the channel last passed to genStreaming. The play button restarts this channel.
     */
    int positionChannel;
    /**
     * Groups digits in threes using the default locale's separator, e.g. 1234567 becomes
     * "1,234,567".
     */
    private DecimalFormat formatter = new DecimalFormat("###,###,###");
    @InjectView(R.id.streaming_gridview)
    HorizontalListView mStreamingGridview;
    @InjectView(R.id.streaming_buttomframe)
    RelativeLayout mStreamingButtomframe;
    @InjectView(R.id.headerLayout)
    RelativeLayout mHeader;
    /**
     * Static, so it is shared by every instance. It is cleared in the finally blocks of onPrepared
     * and onCompletion.
     */
    static boolean processing;
    /**
     * Both values are copied from the current entry in genStreaming. The error listener set in
     * onCreateView uses them to choose which message to show.
     */
    private String live_block_msge = null;
    private String live_block = null;

    Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is not attached here (false); the fragment machinery adds it to container.
        View view = inflater.inflate(R.layout.activty_livetv, container, false);
        // Must run before any of the injected view fields below are used.
        ButterKnife.inject(this, view);
        mTextcenter.setTypeface(Util.getTBoldFont(getActivity()));
        // Requires arguments carrying a "title" string; without arguments, getArguments() returns
        // null and this line throws.
        mTextcenter.setText(getArguments().getString("title"));


        tracker = GoogleAnalytics.getInstance(getActivity()).newTracker(R.xml.global_tracker);
        GoogleAnalytics.getInstance(getActivity()).getLogger()
                .setLogLevel(Logger.LogLevel.VERBOSE);
        // The screen name is the stat format filled with "LiveTV" plus a trailing "C".
        // genStreaming uses the same format with "A" for its statistics.
        tracker.setScreenName(String.format(getString(R.string.stat), "LiveTV") + "C");
        tracker.send(new HitBuilders.AppViewBuilder().build());

        aq = new AQuery(getActivity());
        api = new API(getActivity());


        mStreamingTitlevideo.setTypeface(Util.getTLightFont(getActivity()));
        mStreamingViewnum.setTypeface(Util.getTLightFont(getActivity()));
        mStreamingPlaypausebutton.setOnClickListener(this);
        mStreamingGridview.setOnItemClickListener(this);

        // Lets the sensor choose any orientation. onConfigurationChanged then swaps between the
        // full-screen and normal layouts.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // While the overlay is showing, each touch restarts its 3 second fade-out timer. When it
        // is hidden, a touch fades it in, and runFadeIn schedules the fade-out itself. Returning
        // true consumes the touch.
        mStreamingVideoview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mStreamingPlaypauseframe.isShown()) {
                    mHandler.removeCallbacks(runFadeOut);
                    mHandler.postDelayed(runFadeOut, 3000);
                } else {
                    mHandler.post(runFadeIn);
                }

                return true;
            }
        });
        // prepareVideo replaces this listener with the fragment's own onError once a stream URL
        // arrives. Until then, errors land here.
        mStreamingVideoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The entry's own message is shown only when it is non-empty and the
                            // channel's block flag is "no". Every other case gets the fixed
                            // message.
                            if (!TextUtils.isEmpty(live_block_msge) && !TextUtils.isEmpty(live_block)&&live_block.equalsIgnoreCase("no")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("");
                                builder.setMessage(live_block_msge);
                                builder.setPositiveButton(R.string.button_ok, null);
                                builder.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("");
                                builder.setMessage("พบข้อผิดพลาด กรุณาลองอีกครั้ง");
                                builder.setPositiveButton(R.string.button_ok, null);
                                builder.show();
                            }
                        } catch (Exception e) {
                        }
                        // Whatever the dialog did, playback is stopped and both the loading
                        // indicator and the thumbnail container are hidden.
                        try {
                            mStreamingVideoview.stopPlayback();
                        } catch (Exception e) {
                        }
                        mStreamingLoadingvideoview.setVisibility(View.GONE);
                        ((View) mStreamingImagevideo.getParent()).setVisibility(View.GONE);
                    }
                });
                return true;
            }
        });

        // Captured once. Later rotations do not update width or height.
        DisplayMetrics disp = getActivity().getResources().getDisplayMetrics();
        width = disp.widthPixels;
        height = disp.heightPixels;

        // The title gets half the screen width (integer division, e.g. width 1080 gives 540) and
        // WRAP_CONTENT height.
        mStreamingTitlevideo.setLayoutParams(new RelativeLayout.LayoutParams(width / 2, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Adds -9 pixels of extra spacing with a multiplier of 1, pulling the title's lines closer
        // together.
        mStreamingTitlevideo.setLineSpacing(-9, 1);

        LOG_Streaming.setIsLoggable(true);
        // The fragment is the generator's listener, so results come back through
        // onStreamingSuccess or onStreamingError.
        streamingGenerator = new StreamingGenerator(getActivity(), this, getActivity().getString(R.string.ref_app_name));


        return view;
    }

    /**
     * Acts only while playing. performClick routes through onClick, which stops playback and shows
     * the play icon.
     */
    public void puaseVideo() {
        if (mStreamingVideoview.isPlaying()) {
            mStreamingPlaypausebutton.performClick();
        }
    }

    @OnClick(R.id.action_bar_menu)
    public void pressToggle() {
        toggleLeftMenu();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onResume runs after this and calls refreshApiGetData, so the first display sends two
        // list requests.
        ApiGetData();

    }

    private void ApiGetData() {
        strApiCall = api.getApiLiveTV();
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                // Cleared before the null check, so a failed request leaves the list empty; the
                // strip's adapter holds the same list and is told, so no channel that is gone
                // can still be picked.
                liveTVEntries.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                if (json != null) {
                    try {
                        liveTVEntries.clear();
                        liveTVEntries.addAll(liveTVParser.getData(json));
                        // A new adapter wraps the same list object each time, so clearing
                        // liveTVEntries later also empties what the strip shows.
                        adapter = new LiveTVAdapter(getActivity(), liveTVEntries);
                        // If the parser returns no entries, get(0) throws and the catch below
                        // swallows it. The strip then never gets the new adapter and no channel
                        // starts.
                        total = Integer.parseInt(liveTVEntries.get(0).getTotal());
                        mStreamingGridview.setAdapter(adapter);
                        // Starts the first channel automatically after the list loads.
                        genStreaming(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        });
    }

    /**
     * Same fetch as ApiGetData, except the last step. Instead of starting channel 0, it passes
     * positionChannel to setVerticalScrollbarPosition, so the current playback is left alone.
     */
    private void refreshApiGetData() {
        strApiCall = api.getApiLiveTV();
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                liveTVEntries.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                if (json != null) {
                    try {
                        liveTVEntries.clear();
                        liveTVEntries.addAll(liveTVParser.getData(json));
                        adapter = new LiveTVAdapter(getActivity(), liveTVEntries);
                        total = Integer.parseInt(liveTVEntries.get(0).getTotal());
                        mStreamingGridview.setAdapter(adapter);
                        mStreamingGridview.setVerticalScrollbarPosition(positionChannel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        });
    }


    /**
     * positionChannel is set at once, but the entry is read only when the posted runnable runs.
     * position must still be within liveTVEntries at that point, or get throws on the handler's
     * thread.
     */
    public void genStreaming(final int position) {
            positionChannel=position;

        if (liveTVEntries != null)

        {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reset first, so the error listener never sees the flags of the previously
                    // played channel.
                    live_block = null;
                    live_block_msge = null;
                    String duration = null;
                    LiveTVEntry entry = liveTVEntries.get(position);
                    live_block_msge = entry.getLive_msg();
                    live_block = entry.getLive_block();
                    // getLive_block must be non-null here. A "yes" channel shows its message and
                    // its thumbnail, hides the video and stops any current playback instead of
                    // streaming.
                    if (entry.getLive_block().equalsIgnoreCase("yes")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(live_block_msge)
                        ;

                        builder.setPositiveButton(R.string.button_ok, null);
                        builder.show();
                        Picasso.with(getActivity()).load(entry.getThumbnail()).into(mStreamingImagevideo);
                        builder.setTitle("");
                        mStreamingVideoview.setVisibility(View.GONE);
                        mStreamingLoadingvideoview.setVisibility(View.GONE);
                        try {
                            mStreamingVideoview.stopPlayback();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        // Both branches only reassign live_block its own value. Their effect is
                        // that a duration is passed to the generator only when the flag is "no";
                        // otherwise duration stays null.
                        if (live_block.equalsIgnoreCase("no")) {
                            live_block = "no";
                            duration = entry.getLive_duration();
                        } else if (live_block.matches("")) {
                            live_block = "";
                        }
                            // The request is asynchronous. Meanwhile the icon shows play and the
                            // loading view stays up until onPrepared or an error hides it.
                            streamingGenerator.start(String.valueOf(entry.getContent_id()), entry.getProduct_id(), entry.getProject_id(), entry.getScope(),
                                    entry.getContent_type(), entry.getLifestyle(), duration);
                            mStreamingPlaypausebutton.setBackgroundResource(R.drawable.play);
                            mStreamingLoadingvideoview.setVisibility(View.VISIBLE);
                            mStreamingTitlevideo.setText(entry.getTitle());
                            // A literal "null" counts as 0, so "12345" shows as "(12,345)" and
                            // "null" as "(0)". A non-numeric value makes parseInt throw.
                            double viewnum = (Integer.parseInt((entry.getView().equals("null") ? "0" : entry.getView())));
                            mStreamingViewnum.setText("(" + formatter.format(viewnum) + ")");

                            //        start statistic
                            Statistic.startStatistic(getActivity(),getString(R.string.cache_name),"",getString(R.string.app_id),getString(R.string.app_version));
                            Statistic.tracking(String.format(getString(R.string.stat),"LiveTV")+"A",entry.getTitle());
                            Picasso.with(getActivity()).load(entry.getThumbnail()).into(mStreamingImagevideo);

                            ((View) mStreamingImagevideo.getParent()).setVisibility(View.VISIBLE);

                        }

                }

            });


        }
    }

    @Override
    public void onResume()

    {
        super.onResume();
        // Runs on every return to the fragment and reloads the list without restarting playback.
        refreshApiGetData();
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            Log.d("onCompletion", "onCompletion: release");
            // The player passed in here is the VideoView's own player.
            if (mp != null) {
                // The player handed in is the VideoView's own, so the view releases it (and forgets
                // it). processing is cleared even if that throws.
                mStreamingVideoview.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            processing = false;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only the start is posted. processing is therefore cleared in the finally block before
        // the posted start actually runs.
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStreamingVideoview.start();
                    mStreamingPlaypausebutton.setBackgroundResource(R.drawable.pause);
                    mStreamingLoadingvideoview.setVisibility(View.GONE);
                    ((View) mStreamingImagevideo.getParent()).setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            processing = false;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            Log.d("onError", "onError");

            mStreamingVideoview.stopPlayback();
        } catch (Exception e) {
            Log.d("onError", e.getMessage());
        }
        return false;
    }


    @Override
    public void onStreamingSuccess(String URL) {
        Log.d("URL", URL);
        // prepareVideo posts its view work to mHandler, so this callback does not touch the
        // VideoView directly.
        prepareVideo(URL);
    }

    @Override
    public void onStreamingError(String message) {
        Log.d("onStreamingError", "onStreamingError");
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        // Only the loading view is hidden; the thumbnail container stays visible.
        mStreamingLoadingvideoview.setVisibility(View.GONE);
    }

    /**
     * The listeners are set before the posted setVideoPath runs, so onPrepared is in place when
     * preparation finishes. Each successful URL also triggers refreshApiGetData to reload the
     * channel list.
     */
    private void prepareVideo(final String url) {
        mStreamingVideoview.setOnPreparedListener(this);
        mStreamingVideoview.setOnErrorListener(this);
        mStreamingVideoview.setOnCompletionListener(this);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStreamingVideoview != null) {
                    Log.d("prepareVideo", "Send Url");
                    mStreamingVideoview.setVideoPath(url);
                    // isShown is also false when a parent is hidden, but only the VideoView's own
                    // visibility is set here.
                    if (mStreamingVideoview != null && !mStreamingVideoview.isShown()) {
                        mStreamingVideoview.setVisibility(View.VISIBLE);
                    }
                    refreshApiGetData();
                } else {
                    Log.d("prepareVideo", "Don't Send Url");
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.streaming_playpausebutton:
                if (mStreamingVideoview.isPlaying()) {
                    try {
                        mStreamingVideoview.stopPlayback();
                    } catch (Exception e) {
                    }
                    mStreamingPlaypausebutton.setBackgroundResource(R.drawable.play);


                } else {
                    // restart the stream of the current channel
                    genStreaming(positionChannel);
                    mStreamingPlaypausebutton.setBackgroundResource(R.drawable.pause);

                }
                break;
            default:
                break;

        }

    }

    /**
     * setFillAfter keeps the animation's last frame. INVISIBLE keeps the overlay's space in the
     * layout.
     */
    Runnable runFadeOut = new Runnable() {
        @Override
        public void run() {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_down_in);
            anim.setDuration(500);
            anim.setFillAfter(true);
            mStreamingPlaypauseframe.startAnimation(anim);

            mStreamingPlaypauseframe.setVisibility(View.INVISIBLE);

        }
    };
    /**
     * Each fade-in schedules a fade-out 3000 ms later. A touch while the overlay shows replaces
     * that pending fade-out with a new one.
     */
    Runnable runFadeIn = new Runnable() {
        @Override
        public void run() {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
            anim.setDuration(500);
            anim.setFillAfter(true);
            mStreamingPlaypauseframe.startAnimation(anim);

            mStreamingPlaypauseframe.setVisibility(View.VISIBLE);
            mHandler.postDelayed(runFadeOut, 3000);
        }
    };

    /**
     * A single MATCH_PARENT params object, centred in the parent, is shared by the video and the
     * thumbnail. The bottom frame and header are hidden so the video fills the window.
     */
    public void fullScreen() {

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mStreamingVideoview.setLayoutParams(params);

        mStreamingImagevideo.setLayoutParams(params);

        mStreamingButtomframe.setVisibility(View.GONE);
        mHeader.setVisibility(View.GONE);
    }

    public void notFullScreen() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);


        // The height is the one captured in onCreateView: for example, a fragment created in
        // portrait on a 1080x1920 screen gets a full-width video area 1920 pixels tall.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mStreamingVideoview.setLayoutParams(params);

        mStreamingImagevideo.setLayoutParams(params);

        // Restores the bars that fullScreen hid.
        mStreamingButtomframe.setVisibility(View.VISIBLE);
        mHeader.setVisibility(View.VISIBLE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes liveTVEntries directly, because the strip's adapter wraps that same
        // list.
        genStreaming(position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes full screen. Portrait and any other orientation value take the normal
        // layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen();

        } else {
            notFullScreen();


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears AQuery's bitmap cache, starts an asynchronous cache cleanup and cancels any ajax
        // request still running.
        BitmapAjaxCallback.clearCache();
        AQUtility.cleanCacheAsync(getActivity());
        aq.ajaxCancel();
        // Likewise the fades and other work posted to mHandler, which need the activity.
        mHandler.removeCallbacksAndMessages(null);

    }


}
