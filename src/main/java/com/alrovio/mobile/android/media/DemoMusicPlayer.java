/*
 * The service is bound from onCreate to onDestroy, while the broadcast receiver is registered only
 * between onResume and onPause. Broadcasts sent while the screen is paused are missed, so onResume
 * and the bind both read the current state straight from the service to catch up. Every button
 * only sends an action intent through startService and never calls the bound interface.
 */
package com.alrovio.mobile.android.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrovio.mobile.android.media.MusicHelper.ServicesKey;

import java.util.Locale;

/**
 * The player screen of MusicPlayerService (its notification opens it). Play sends the url field
 * when it is filled, otherwise the content fields; pause/resume, stop and the seek bar send the
 * service's other actions. The screen shows the service's state, title and position from its
 * broadcasts and, on binding, from AidlMusicService.
 */
public class DemoMusicPlayer extends Activity {
	private static final String TAG = "DemoMusicPlayer";

	/**
	 * Only packageName is set, so the actions and the broadcast filter are built on this app's own
	 * package, as MusicIntentReceiver builds them.
	 */
	private ServicesKey key;
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; showFromService checks
	 * it.
	 */
	private AidlMusicService musicService;
	private EditText txtUrl;
	private EditText txt_content_id;
	private EditText txt_product_id;
	private EditText txt_project_id;
	private EditText txt_scope;
	private EditText txt_content_type;
	private EditText txt_lifestyle;
	private TextView txtState;
	private TextView txtTitle;
	private TextView txtDecs;
	private TextView txtTime;
	private SeekBar seekBar;
	private View pgbPlayControl;

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Returns the service object itself when it runs in this process, otherwise a binder
			// proxy.
			musicService = AidlMusicService.Stub.asInterface(service);
			// The first broadcast may come later, so the screen is filled as soon as the service
			// is bound.
			showFromService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			musicService = null;
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// One action carries every message; the CMD extra tells them apart and unknown
			// commands are ignored.
			String cmd = intent.getStringExtra("CMD");
			if ("CMD_STATE_CHANGED".equals(cmd)) {
				showState(intent.getStringExtra("MusicState"), intent.getStringExtra("Title"),
						intent.getStringExtra("Description"));
			} else if ("CMD_UPDATE_POSITION".equals(cmd)) {
				// Missing extras count as 0, which shows 00:00 / 00:00.
				showPosition(intent.getIntExtra("Position", 0), intent.getIntExtra("Duration", 0));
			} else if ("CMD_STREAMING_ERROR".equals(cmd)) {
				String message = intent.getStringExtra("message");
				pgbPlayControl.setVisibility(View.GONE);
				txtState.setText("Error : " + message);
				Toast.makeText(DemoMusicPlayer.this, message, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_input_service);

		key = new ServicesKey();
		key.packageName = getPackageName();

		// The url field is the view with id logMessage.
		txtUrl = (EditText) findViewById(R.id.logMessage);
		txt_content_id = (EditText) findViewById(R.id.txt_content_id);
		txt_product_id = (EditText) findViewById(R.id.txt_product_id);
		txt_project_id = (EditText) findViewById(R.id.txt_project_id);
		txt_scope = (EditText) findViewById(R.id.txt_scope);
		txt_content_type = (EditText) findViewById(R.id.txt_content_type);
		txt_lifestyle = (EditText) findViewById(R.id.txt_lifestyle);
		txtState = (TextView) findViewById(R.id.txtState);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtDecs = (TextView) findViewById(R.id.txtDecs);
		txtTime = (TextView) findViewById(R.id.txtTime);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		pgbPlayControl = findViewById(R.id.pgbPlayControl);

		// url preset: the url field is used, the content fields are cleared
		findViewById(R.id.btnGenLive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtUrl.setText("http://www.streaming.example/media/2072916.mp4");
				fillContent("", "", "", "", "", "");
			}
		});
		// song preset: the content fields are used, the url field is cleared
		findViewById(R.id.btnGenMusic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtUrl.setText("");
				fillContent("2072916", "2072889", "6", "platform", "audio", "song");
			}
		});

		findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = serviceIntent(key.ACTION_PLAY());
				String url = txtUrl.getText().toString().trim();
				if (url.length() > 0) {
					intent.putExtra("url", url);
					intent.putExtra("title", Uri.parse(url).getLastPathSegment());
					intent.putExtra("desc", url);
				} else {
					String contentId = txt_content_id.getText().toString();
					intent.putExtra("content_id", contentId);
					intent.putExtra("product_id", txt_product_id.getText().toString());
					intent.putExtra("project_id", txt_project_id.getText().toString());
					intent.putExtra("scope", txt_scope.getText().toString());
					intent.putExtra("content_type", txt_content_type.getText().toString());
					intent.putExtra("lifestyle", txt_lifestyle.getText().toString());
					// The content fields are sent untrimmed; after the song preset the title is
					// Song 2072916.
					intent.putExtra("title", "Song " + contentId);
					intent.putExtra("desc", txt_content_type.getText() + " / " + txt_lifestyle.getText());
				}
				startService(intent);
			}
		});
		// the service's resume action toggles between playing and paused
		findViewById(R.id.btnPause).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startService(serviceIntent(key.ACTION_RESUME()));
			}
		});
		findViewById(R.id.btnStop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startService(serviceIntent(key.ACTION_STOP()));
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				// the bar counts milliseconds, as the service's "seekto" does
				startService(serviceIntent(key.ACTION_SEEKTO()).putExtra("seekto", bar.getProgress()));
			}
		});

		// The connection lasts for the whole life of the screen; BIND_AUTO_CREATE creates the
		// service if it is not running, even before any play.
		bindService(new Intent(this, MusicPlayerService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// showFromService catches up on changes broadcast while the screen was paused.
		registerReceiver(receiver, new IntentFilter(key.ACTION_MUSIC_SERVICE()));
		showFromService();
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws.
		unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}

	private Intent serviceIntent(String action) {
		return new Intent(this, MusicPlayerService.class).setAction(action);
	}

	private void fillContent(String contentId, String productId, String projectId, String scope, String contentType,
			String lifestyle) {
		txt_content_id.setText(contentId);
		txt_product_id.setText(productId);
		txt_project_id.setText(projectId);
		txt_scope.setText(scope);
		txt_content_type.setText(contentType);
		txt_lifestyle.setText(lifestyle);
	}

	/** Shows what the bound service says now (nothing before it is bound). */
	private void showFromService() {
		// Before binding or after the service disconnects, the screen keeps what it last showed.
		if (musicService == null) {
			return;
		}
		try {
			showState(musicService.getCurrentState(), musicService.getTitle(), musicService.getDesc());
			showPosition(musicService.getCurrentPosition(), musicService.getMusicDuration());
		} catch (RemoteException e) {
			Log.w(TAG, "AidlMusicService", e);
		}
	}

	private void showState(String state, String title, String desc) {
		txtState.setText(state);
		txtTitle.setText(title);
		txtDecs.setText(desc);
		pgbPlayControl.setVisibility("Preparing".equals(state) ? View.VISIBLE : View.GONE);
		// Stopped resets the bar and the time to 00:00 / 00:00.
		if ("Stopped".equals(state)) {
			showPosition(0, 0);
		}
	}

	/** mm:ss / mm:ss; a stream of unknown length (-1) counts as 0. */
	private void showPosition(int position, int duration) {
		// Negative values are clamped before setMax, so a stream of length -1 gives a bar with max
		// 0.
		position = Math.max(position, 0);
		duration = Math.max(duration, 0);
		seekBar.setMax(duration);
		seekBar.setProgress(position);
		txtTime.setText(formatTime(position) + " / " + formatTime(duration));
	}

	private static String formatTime(int ms) {
		// Integer division drops the milliseconds and minutes are not capped: 3725000 ms is 3725
		// s, shown as 62:05.
		int seconds = ms / 1000;
		// Locale.US keeps ASCII digits whatever the device locale.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
