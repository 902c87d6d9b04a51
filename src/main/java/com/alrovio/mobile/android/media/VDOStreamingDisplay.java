package com.alrovio.mobile.android.media;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.HashMap;

/**
 * Asks StreamingGenerator for the stream URL of the content given in the extras (sso_id,
 * content_id, product_id, project_id, scope, content_type, lifestyle, device, ref) and plays it.
 * The loading view shows until the video is prepared; an error replaces the loading text and is
 * also shown as a toast.
 */
public class VDOStreamingDisplay extends Activity implements StreamingGenerator.StreamingListener {
	private static final String[] KEYS = { "sso_id", "content_id", "product_id", "project_id", "scope",
			"content_type", "lifestyle", "device", "ref" };

	private VideoView videoView;
	private View loading;
	private View progress;
	private TextView txtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vdo_streaming_display);

		videoView = (VideoView) findViewById(R.id.videoview_videoplayer);
		loading = findViewById(R.id.videoview_loading);
		progress = findViewById(R.id.progress_small);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(R.string.str_loading);

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				loading.setVisibility(View.GONE);
				videoView.start();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				showError("Cannot play this stream (" + what + ", " + extra + ")");
				return true;
			}
		});

		HashMap<String, String> params = new HashMap<String, String>();
		Bundle extras = getIntent().getExtras();
		for (String key : KEYS) {
			params.put(key, extras == null ? "" : extras.getString(key));
		}
		StreamingGenerator generator = new StreamingGenerator(this, this, params.get("sso_id"), params.get("ref"));
		generator.start(params);
	}

	@Override
	public void onStreamingSuccess(String _url) {
		videoView.setVideoURI(Uri.parse(_url));
		videoView.requestFocus();
	}

	@Override
	public void onStreamingError(final String _message) {
		// the generator may report an error from its background work
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showError(_message);
			}
		});
	}

	private void showError(String message) {
		loading.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		txtTitle.setText(message);
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}
}
