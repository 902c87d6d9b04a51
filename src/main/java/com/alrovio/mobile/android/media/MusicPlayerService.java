package com.alrovio.mobile.android.media;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alrovio.mobile.android.media.MusicHelper.AudioFocusHelper;
import com.alrovio.mobile.android.media.MusicHelper.MediaButtonHelper;
import com.alrovio.mobile.android.media.MusicHelper.MusicFocusable;
import com.alrovio.mobile.android.media.MusicHelper.MusicIntentReceiver;
import com.alrovio.mobile.android.media.MusicHelper.RemoteControlClientCompat;
import com.alrovio.mobile.android.media.MusicHelper.RemoteControlHelper;
import com.alrovio.mobile.android.media.MusicHelper.ServicesKey;
import com.alrovio.mobile.android.media.util.LOG_Streaming;

import java.io.IOException;

public class MusicPlayerService extends Service implements StreamingGenerator.StreamingListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener, MusicFocusable {

	static final String TAG = "MusicService";

	private ServicesKey mServiceKey;
	RemoteControlClientCompat mRemoteControlClientCompat;
	ComponentName mMediaButtonReceiverComponent;
	MediaPlayer mPlayer = null;
	Notification mNotification = null;
	NotificationManager mNotificationManager;
	WifiManager.WifiLock mWifiLock;
	/**
	 * mState holds one of "Stopped", "Preparing", "Playing", "Paused" or "Ended". Clients see it
	 * through getCurrentState and the "MusicState" broadcast extra.
	 */
	String mState = "Stopped";
	private Bitmap mDummyAlbumArt;
	AudioManager mAudioManager;
	AudioFocusHelper mAudioFocusHelper = null;

	enum PauseReason {
		UserRequest, /* paused by user request */
		FocusLoss, /* paused because of audio focus loss */
	};

	PauseReason mPauseReason = PauseReason.UserRequest;

	// do we have audio focus?
	enum AudioFocus {
		NoFocusNoDuck, /*
						 * we don't have audio focus, and can't duck (play at a
						 * low volume to the audio focus)
						 */
		NoFocusCanDuck, /*
						 * we don't have focus, but can play at a low volume
						 * ("ducking") to keep the audio session
						 */
		Focused
		/* we have full audio focus */
	}

	AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

	private Handler mHandlerMusicPlayTime = new Handler();
	private String mSongTitle = "";
	private String mSongDesc = "";
	private RemoteViews notiContentView;

	private int NOTIFICATION_ID = 9237;
	private boolean mIsStreaming = false;
	public static final float DUCK_VOLUME = 0.1f;

	@Override
	public void onGainedAudioFocus() {
		mAudioFocus = AudioFocus.Focused;
		// The focus is recorded either way, but playback resumes only if the service was playing.
		// A track the user paused stays paused.
		if (mState == "Playing") {
			configAndStartMediaPlayer();
		}
	}

	@Override
	public void onLostAudioFocus(boolean canDuck) {
		mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck
				: AudioFocus.NoFocusNoDuck;

		// While the player is playing, this pauses it (NoFocusNoDuck) or lowers it to DUCK_VOLUME
		// (NoFocusCanDuck).
		if (mPlayer != null && mPlayer.isPlaying()) {
			configAndStartMediaPlayer();
		}
	}

	@Override
	public void onLostAudioFocus() {
		// This clears the position ticker and marks the state Paused. The MediaPlayer object is
		// not touched here.
		mHandlerMusicPlayTime.removeCallbacks(mUpdateMusicPlayTimeTask);
		try {
			if (mPlayer != null) {
				try {
					updateNotification(mSongTitle, "(Pause)");
				} catch (Exception e) {
				}
				mState = "Paused";
				if (mRemoteControlClientCompat != null) {
					mRemoteControlClientCompat
							.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "onLostAudioFocus Error ", e);
		}
		sendBroadcastMusicState();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD) @Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "Music Service : onCreate");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.enableDefaults();
		}

		// ServicesKey needs the package name to build its action strings
		mServiceKey = new ServicesKey();
		mServiceKey.packageName = getPackageName();

		// Create the Wifi lock (this does not acquire the lock, this just
		// creates it)
		mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
				.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(),
					this);
		} else {
			mAudioFocus = AudioFocus.Focused; // no focus feature, so we always
												// "have" audio focus
		}
		mDummyAlbumArt = BitmapFactory.decodeResource(
				this.getResources(),
				getResources().getIdentifier("ic_launcher", "drawable",
						getPackageName()));

		mMediaButtonReceiverComponent = new ComponentName(this,
				MusicIntentReceiver.class);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// ServicesKey needs the package name to build its action strings
		mServiceKey = new ServicesKey();
		mServiceKey.packageName = getPackageName();

		Log.d(TAG, "Music Service : onStartCommand");
		// With START_NOT_STICKY the system does not restart the service with a null intent.
		// Intents without an action, or with an unknown action, are ignored.
		if (intent.getAction() != null) {
			Log.d(TAG, "Music Service : " + intent.getAction());
			String action = intent.getAction();

			if (action.equals(mServiceKey.ACTION_PLAY())) {
				processNewMusic(intent);
			} else if (action.equals(mServiceKey.ACTION_RESUME())) {
				processResume();
			} else if (action.equals(mServiceKey.ACTION_PAUSE())) {
				processPause();
			} else if (action.equals(mServiceKey.ACTION_STOP())) {
				processStop();
			} else if (action.equals(mServiceKey.ACTION_SEEKTO())) {
				processSeek(intent);
			}
		}
		return START_NOT_STICKY; // Means we started the service, but don't want
									// it to
		// restart in case it's killed.
	}

	/**
	 * A "content_id" extra takes priority over "url". The id is handed to StreamingGenerator,
	 * which reports back through onStreamingSuccess or onStreamingError. A "url" goes straight to
	 * onStreamingSuccess. With neither key, only the current state is broadcast.
	 */
	private void processNewMusic(Intent intent) {

		// This cancels the previous track's ticker. onPrepared starts a new one for this track.
		mHandlerMusicPlayTime.removeCallbacks(mUpdateMusicPlayTimeTask);

		tryToGetAudioFocus();

		int appNameResId = getResources().getIdentifier("app_name_display", "string",
				getPackageName());

		String appname = "n/a";
		// getIdentifier returns 0 when no such resource exists, so "n/a" is used as the app name.
		if (appNameResId != 0) {
			appname = getString(appNameResId);
		}
		StreamingGenerator streamingGenerator = new StreamingGenerator(this,
				this, appname);

		streamingGenerator.setDevice("android");

		Bundle b = intent.getExtras();
		if (b.containsKey("content_id")) {

			if (b.getString("sso_id") != null) {
				streamingGenerator.setSSOID(b.getString("sso_id"));
			}
			if (b.getString("ref") != null) {
				streamingGenerator.setRef(b.getString("ref"));
			}
			mSongTitle = b.getString("title");
			mSongDesc = b.getString("desc");
			String content_id = b.getString("content_id");
			String product_id = b.getString("product_id");
			String project_id = b.getString("project_id");
			String scope = b.getString("scope");
			String content_type = b.getString("content_type");
			String lifestyle = b.getString("lifestyle");

			Log.d(TAG, "musicplayer start" + " [Streaming] content_id : "
					+ content_id);

			streamingGenerator.start(content_id, product_id, project_id, scope, content_type, lifestyle);
			mState = "Preparing";
		} else if (b.containsKey("url")) {
			mSongTitle = b.getString("title");
			mSongDesc = b.getString("desc");
			mState = "Preparing";

			String url = b.getString("url");
			Log.d(TAG, "musicplayer start" + " [url] url : " + url);

			onStreamingSuccess(url);
		}
		sendBroadcastMusicState();
	}

	/**
	 * This acts as a toggle: a playing player is paused, any other player is started. The
	 * notification's play and stop buttons both send ACTION_RESUME and rely on this.
	 */
	private void processResume() {
		try {
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					// pause
					mPlayer.pause();
					try {
						updateNotification(mSongTitle, "(Pause)");
					} catch (Exception e) {
					}
					mState = "Paused";
					if (mRemoteControlClientCompat != null) {
						mRemoteControlClientCompat
								.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
					}

				} else {
					// play
					mPlayer.start();
					mHandlerMusicPlayTime.removeCallbacks(mUpdateMusicPlayTimeTask);
					mHandlerMusicPlayTime.postDelayed(mUpdateMusicPlayTimeTask, 1000);
					try {
						updateNotification(mSongTitle, "(Playing)");
					} catch (Exception e) {
					}
					mState = "Playing";
					if (mRemoteControlClientCompat != null) {
						mRemoteControlClientCompat
								.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
					}

				}
			}
		} catch (Exception e) {
			LOG_Streaming.e(TAG, "processPause Error ");
		}
		sendBroadcastMusicState();
	}

	private void processPause() {
		mHandlerMusicPlayTime.removeCallbacks(mUpdateMusicPlayTimeTask);
		try {
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					try {
						updateNotification(mSongTitle, "(Pause)");
					} catch (Exception e) {
					}
					mState = "Paused";
					if (mRemoteControlClientCompat != null) {
						mRemoteControlClientCompat
								.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
					}
				}
			}
		} catch (Exception e) {
			LOG_Streaming.e(TAG, "processPause Error ");
		}
		sendBroadcastMusicState();
	}

	private void processStop() {
		mHandlerMusicPlayTime.removeCallbacks(mUpdateMusicPlayTimeTask);
		// stop() is skipped for a paused or preparing player. relaxResources(true) below resets
		// and releases the player in every case.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		mState = "Stopped";
		relaxResources(true);
		giveUpAudioFocus();
		if (mRemoteControlClientCompat != null) {
			mRemoteControlClientCompat
					.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
		}
		sendBroadcastMusicState();
		// Once the service is destroyed, onDestroy broadcasts "Stopped" a second time.
		stopSelf();
	}

	private void processSeek(Intent intent) {
		Log.d(TAG, "processSeek");
		Bundle b = intent.getExtras();
		// Seeking is honoured only in the Playing state. The "seekto" value is in milliseconds, as
		// MediaPlayer.seekTo expects.
		if (mPlayer != null && b != null && mState.equals("Playing")) {

			try {
				Log.d(TAG, "seekto");
				if (b.containsKey("seekto")) {
					mPlayer.seekTo(b.getInt("seekto"));
					Log.d(TAG, "seekto : " + b.getInt("seekto"));
				} else {
					Log.d(TAG, "not seek ");
				}
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
		}
	}

	/**
	 * The state drops to NoFocusNoDuck only if the helper reports that focus was actually
	 * abandoned.
	 */
	void giveUpAudioFocus() {
		if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
				&& mAudioFocusHelper.abandonFocus())
			mAudioFocus = AudioFocus.NoFocusNoDuck;
	}

	// StreamingGenerator interface
	@SuppressWarnings("deprecation")
	public void onStreamingSuccess(String url) {
		try {
			LOG_Streaming.d(TAG, "onStreamingSuccess URL: " + url);
			// This is set to true on every call, so the branch below always acquires the Wifi
			// lock once the data source is set.
			mIsStreaming = true;
			mState = "Preparing";

			// starts preparing the media player in the background. When it's
			// done, it will call
			// our OnPreparedListener (that is, the onPrepared() method on this
			// class, since we set
			// the listener to 'this').
			//
			// Until the media player is prepared, we *cannot* call start() on
			// it!

			relaxResources(false); // release everything except MediaPlayer

			createMediaPlayerIfNeeded();

			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			try {
				// Set the data source to the given stream url
				mPlayer.setDataSource(url);
				setUpAsForeground(mSongTitle, "(loading)");
			} catch (IOException e) {
				// the stream cannot be opened: handled as a player error, which ends in Stopped
				onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
				return;
			}
			MediaButtonHelper.registerMediaButtonEventReceiverCompat(
					mAudioManager, mMediaButtonReceiverComponent);
			LOG_Streaming.w(TAG, "playNextSong : mRemoteControlClientCompat ");
			// Use the remote control APIs (if available) to set the playback
			// state
			if (mRemoteControlClientCompat == null) {

				// The remote control client is created once and reused for later tracks. Only its
				// playback state and metadata are updated on each call.
				Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				intent.setComponent(mMediaButtonReceiverComponent);
				mRemoteControlClientCompat = new RemoteControlClientCompat(
						PendingIntent.getBroadcast(this /* context */, 0 /*
																		 * requestCode
																		 * ,
																		 * ignored
																		 */,
								intent /* intent */, 0 /* flags */));
				RemoteControlHelper.registerRemoteControlClient(mAudioManager,
						mRemoteControlClientCompat);
			}
			LOG_Streaming.w(TAG, "playNextSong : setPlaybackState ");
			mRemoteControlClientCompat
					.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

			LOG_Streaming
					.w(TAG, "playNextSong : setTransportControlFlags ");
			mRemoteControlClientCompat
					.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY
							| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
							| RemoteControlClient.FLAG_KEY_MEDIA_STOP
							| RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
							| RemoteControlClient.FLAG_KEY_MEDIA_NEXT);

			LOG_Streaming
					.w(TAG,
							"playNextSong : mRemoteControlClientCompat editMetadata");
			// Update the remote controls
			mRemoteControlClientCompat
					.editMetadata(true)
					.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST,
							mSongDesc)
					.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM,
							mSongDesc)
					.putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
							mSongTitle)
					.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION,
							mPlayer.getCurrentPosition())
					// placeholder artwork: the app icon
					.putBitmap(
							RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
							mDummyAlbumArt).apply();

			// Playback continues in onPrepared on success or in onError on failure. Nothing may
			// call start() before then.
			mPlayer.prepareAsync(); // prepare async to not block main thread

			// If we are streaming from the internet, we want to hold a
			// Wifi lock, which prevents the Wifi radio from going to
			// sleep while the song is playing. If, on the other hand ,
			// we are no longer playing it, we release the Wifi lock so that it
			// doesn't unnecessarily consumes
			// the battery.
			if (mIsStreaming) {
				// relaxResources(false) above has just released the lock if it was held. So this
				// reference-counted lock never has more than one acquire outstanding, and
				// relaxResources' single release frees it.
				mWifiLock.acquire();
			} else if (mWifiLock.isHeld()) {
				mWifiLock.release();
			}
		} catch (Exception e) {
			LOG_Streaming.w(TAG, "", e);
		}
	}

	// StreamingGenerator interface
	public void onStreamingError(String message) {
		LOG_Streaming.d(TAG, "onStreamingError message: " + message);
		Intent sendIntent = new Intent();
		// A streaming error is only broadcast. mState and the player are left as they were.
		sendIntent.setAction(mServiceKey.ACTION_MUSIC_SERVICE());
		sendIntent.putExtra("CMD", "CMD_STREAMING_ERROR");
		sendIntent.putExtra("message", message);
		sendBroadcast(sendIntent);
	}

	@Override
	public void onDestroy() {
		// The ticker is cancelled first, as in processStop. Broadcasting Stopped skips the
		// notification. Resources and audio focus are then released in the same order as processStop.
		mHandlerMusicPlayTime.removeCallbacks(mUpdateMusicPlayTimeTask);
		mState = "Stopped";
		sendBroadcastMusicState();
		relaxResources(true);
		giveUpAudioFocus();
	}

	/**
	 * This is called on every non-Stopped state broadcast, so the notification is rebuilt each
	 * time.
	 */
	void setUpAsForeground(String text, String statusMessage) {
		// Shows the ongoing notification and makes this a foreground service.
		// 'text' is the song title, 'statusMessage' the playback state.

		// Without a title there is nothing to show, so the service stops.
		if (text == null || text.trim().equals("")) {
			// A null or blank title stops the service instead of posting a notification.
			stopSelf();
		} else {
			Intent notificationIntent = new Intent(getApplicationContext(),
					DemoMusicPlayer.class);
			PendingIntent pendingNotificationIntent = PendingIntent
					.getActivity(getApplicationContext(), 0, notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

			// Above SDK 10 a custom layout with custom buttons and texts is
			// used for the notification.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {

				String packageName = getApplicationContext().getPackageName();
				notiContentView = new RemoteViews(packageName, R.layout.player_mini_noti);

				Intent intentResume = new Intent(mServiceKey.ACTION_RESUME());
				PendingIntent pendingResume = PendingIntent.getService(
						getApplicationContext(), 0, intentResume, 0);
				// Only one of btnPlay or btnStop is visible, matching the state at the time of the
				// call. Both are wired to the same toggle action.
				if (mState.equals("Playing")) {
					notiContentView.setOnClickPendingIntent(R.id.btnStop,
							pendingResume);
					notiContentView.setViewVisibility(R.id.btnPlay,
							View.INVISIBLE);
					notiContentView.setViewVisibility(R.id.btnStop,
							View.VISIBLE);
				} else {
					notiContentView.setOnClickPendingIntent(R.id.btnPlay,
							pendingResume);
					notiContentView.setViewVisibility(R.id.btnStop,
							View.INVISIBLE);
					notiContentView.setViewVisibility(R.id.btnPlay,
							View.VISIBLE);
				}

				Intent intentStop = new Intent(mServiceKey.ACTION_STOP());
				PendingIntent pendingStop = PendingIntent.getService(
						getApplicationContext(), 0, intentStop, 0);
				notiContentView.setOnClickPendingIntent(R.id.btnClose,
						pendingStop);

				notiContentView.setTextViewText(R.id.txtTitle, text);
				notiContentView.setTextViewText(R.id.txtDesc, statusMessage);

				mNotification = new Notification();
				mNotification.tickerText = text;
				mNotification.icon = R.drawable.wrapper_play_bt_play;
				mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
				mNotification.contentView = notiContentView;
				mNotification.contentIntent = pendingNotificationIntent;
				try {
					startForeground(NOTIFICATION_ID, mNotification);
				} catch (Exception e) {
					LOG_Streaming.e(TAG, "Error On StartForeground", e);
				}

			} else {
				// The custom layout notification is not supported on this SDK.
				// So we simply build a basic notification.
				mNotification = new Notification();
				mNotification.tickerText = text;
				mNotification.icon = R.drawable.wrapper_play_bt_play;
				mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

				// The notification is created first, then passed to
				// startForeground() together with its ID.
				startForeground(NOTIFICATION_ID, mNotification);
			}
		}
	}

	/**
	 * Above SDK 10 this relies on notiContentView and mNotification already built by
	 * setUpAsForeground. If they are not built yet, the resulting exception is swallowed and no
	 * notification is posted.
	 */
	void updateNotification(String text, String statusMessage) {
		try {

			// Above SDK 10 the custom layout of the notification is updated.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {

				notiContentView.setTextViewText(R.id.txtTitle, text);
				notiContentView.setTextViewText(R.id.txtDesc, statusMessage);
				mNotification.contentView = notiContentView;
				mNotificationManager.notify(NOTIFICATION_ID, mNotification);

			} else {

				// Basic notification form for older SDK versions.
				Intent notificationIntent = new Intent();
				notificationIntent.setClassName(getApplicationContext()
						.getPackageName(), "HomeActivity");

				int appNameResId = getResources().getIdentifier("app_name_display",
						"string", getPackageName());

				String appname = "";
				if (appNameResId != 0) {
					appname = getString(appNameResId);
				}
				PendingIntent pendingNotificationIntent = PendingIntent
						.getActivity(getApplicationContext(), 0,
								notificationIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				mNotification.setLatestEventInfo(getApplicationContext(),
						appname, text, pendingNotificationIntent);
				mNotificationManager.notify(NOTIFICATION_ID, mNotification);

			}
		} catch (Exception e) {
		}

	}

	/**
	 * stopForeground(true) also removes the notification. The Wifi lock is released whether or not
	 * the player is kept.
	 */
	void relaxResources(boolean releaseMediaPlayer) {
		// stop being a foreground service
		stopForeground(true);

		// stop and release the Media Player, if it's available
		if (releaseMediaPlayer && mPlayer != null) {
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}

		// we can also release the Wifi lock, if we're holding it
		if (mWifiLock.isHeld())
			mWifiLock.release();
	}

	/**
	 * An existing player is reused after reset(). Listeners and wake mode are set only once, when
	 * the player is created.
	 */
	private void createMediaPlayerIfNeeded() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();

			// Make sure the media player will acquire a wake-lock while
			// playing. If we don't do that, the CPU might go to sleep while the
			// song is playing, causing playback to stop.
			//
			// Remember that to use this, we have to declare the
			// android.permission.WAKE_LOCK permission in AndroidManifest.xml.
			mPlayer.setWakeMode(getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);

			// we want the media player to notify us when it's ready preparing,
			// and when it's done playing:
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.setOnBufferingUpdateListener(this);

			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else
			mPlayer.reset();
	}

	/**
	 * Configures MediaPlayer according to audio focus settings.
	 */
	void configAndStartMediaPlayer() {
		// Callers must ensure mPlayer is non-null and prepared. The focus callbacks check this
		// before calling, and onPrepared calls it once preparation is done.
		if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
			// we don't have audio focus and can't duck, so we have to pause
			if (mPlayer.isPlaying())
				mPlayer.pause();
		} else {

			if (mAudioFocus == AudioFocus.NoFocusCanDuck)
				mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME); // we'll be
																// relatively
																// quiet
			else
				mPlayer.setVolume(1.0f, 1.0f); // we can be loud

			if (!mPlayer.isPlaying())
				mPlayer.start();
		}
	}

	/**
	 * Below SDK 8 the helper is null, and onCreate has already set mAudioFocus to Focused.
	 */
	void tryToGetAudioFocus() {
		if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
				&& mAudioFocusHelper.requestFocus())
			mAudioFocus = AudioFocus.Focused;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LOG_Streaming.d(TAG, "mediaPlayer onPrepared");

		// The first position broadcast comes 1000 ms after preparation and then every 1000 ms.
		// processNewMusic, processPause, processStop, onLostAudioFocus, onError and onDestroy
		// cancel the ticker; processResume starts it again.
		mHandlerMusicPlayTime.postDelayed(mUpdateMusicPlayTimeTask, 1000);

		// Notify
		try {
			updateNotification(mSongTitle, "(playing)");
		} catch (Exception e) {
			LOG_Streaming.e(TAG, "Notification Error onPrepared", e);
		}

		// Start playing!
		configAndStartMediaPlayer();
		// The state becomes Playing even when NoFocusNoDuck kept the player from starting.
		// onGainedAudioFocus depends on this, because it starts the player only while mState is
		// "Playing".
		mState = "Playing";
		if (mRemoteControlClientCompat != null) {
			mRemoteControlClientCompat
					.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			// the length is known once prepared
			mRemoteControlClientCompat.editMetadata(false)
					.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, mp.getDuration()).apply();
		}
		sendBroadcastMusicState();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "mediaPlayer onCompletion");

		// The player is kept after completion. A later ACTION_RESUME calls start(), which replays
		// the track from the beginning.
		mState = "Ended";
		sendBroadcastMusicState();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "Error: what=" + String.valueOf(what) + ", extra="
				+ String.valueOf(extra));

		mHandlerMusicPlayTime.removeCallbacks(mUpdateMusicPlayTimeTask);
		mState = "Stopped";
		relaxResources(true);
		giveUpAudioFocus();
		sendBroadcastMusicState();
		// Returning true also stops MediaPlayer from calling onCompletion for this error.
		return true; // true indicates we handled the error
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		LOG_Streaming.d(TAG, "mediaPlayer onBufferingUpdate i " + percent);
	}

	/**
	 * Every bind returns a new stub, and each stub reads the service fields directly. Position and
	 * duration are 0 when there is no player or the player throws.
	 */
	@Override
	public IBinder onBind(Intent intent) {

		return new AidlMusicService.Stub() {

			@Override
			public String getCurrentState() throws RemoteException {
				return mState;
			}

			@Override
			public String getTitle() throws RemoteException {
				return mSongTitle;
			}

			@Override
			public String getDesc() throws RemoteException {
				return mSongDesc;
			}

			@Override
			public int getCurrentPosition() throws RemoteException {
				try {
					if (mPlayer != null) {
						return mPlayer.getCurrentPosition();
					}
				} catch (Exception e) {
				}
				return 0;
			}

			@Override
			public int getMusicDuration() throws RemoteException {
				try {
					if (mPlayer != null) {
						return mPlayer.getDuration();
					}
				} catch (Exception e) {
				}
				return 0;
			}
		};
	}

	// Broadcasts the playback position every second while playing
	private Runnable mUpdateMusicPlayTimeTask = new Runnable() {

		@Override
		public void run() {
			try {

				sendBroadcastMusicUpdatePosition();
				// The task reposts itself, so the ticker stops only when removeCallbacks is called
				// on this handler.
				mHandlerMusicPlayTime.postDelayed(this, 1000);

			} catch (Exception e) {

			}
		}
	};

	private void sendBroadcastMusicState() {

		// A Stopped state skips the notification, so it is not posted again after relaxResources
		// has removed it with stopForeground(true).
		if (!mState.equals("Stopped")) {
			setUpAsForeground(mSongTitle, "(" + mState + ")");
		}
		Intent sendIntent = new Intent();
		sendIntent.setAction(mServiceKey.ACTION_MUSIC_SERVICE());
		sendIntent.putExtra("CMD", "CMD_STATE_CHANGED");
		sendIntent.putExtra("MusicState", mState);
		sendIntent.putExtra("Title", mSongTitle);
		sendIntent.putExtra("Description", mSongDesc);
		sendBroadcast(sendIntent);
	}

	private void sendBroadcastMusicUpdatePosition() {
		int duration = 0;
		int position = 0;

		if (mPlayer != null) {
			// getDuration may be -1 for a stream without a known length, and that value is
			// broadcast unchanged.
			duration = mPlayer.getDuration();
			position = mPlayer.getCurrentPosition();
		}

		Intent sendIntent = new Intent();
		sendIntent.setAction(mServiceKey.ACTION_MUSIC_SERVICE());

		sendIntent.putExtra("CMD", "CMD_UPDATE_POSITION");
		sendIntent.putExtra("Title", mSongTitle);
		sendIntent.putExtra("Description", mSongDesc);
		sendIntent.putExtra("Duration", duration);
		sendIntent.putExtra("Position", position);

		sendBroadcast(sendIntent);
	}

}
