/*
 * Form screen for building a streaming request: it binds the input fields, lets three preset
 * buttons fill them with fixed sample values, and the Go button sends the field text as intent
 * extras to VDOStreamingDisplay. The device field is filled from a value picked by SDK level in
 * onCreate. onCreate must bind the views before the listeners or onResume touch them. The log box
 * shows text stored in AppPreferences.
 */
package com.alrovio.mobile.android.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrovio.mobile.android.media.data.AppPreferences;

public class DemoGenStreaming extends Activity {
	private TextView txtSDK;
	private EditText logMessage;
	private EditText txt_content_id;
	private EditText txt_product_id;
	private EditText txt_project_id;
	private EditText txt_scope;
	private EditText txt_content_type;
	private EditText txt_lifestyle;
	private EditText txt_device;
	/**
	 * Set once in onCreate by SDK level; the live and MV presets copy it into the device field.
	 */
	protected String device;
	private AppPreferences appPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_input);

		// StrictMode exists only from API 9, so older devices skip this call; enableDefaults turns
		// on the default thread and VM policies.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.enableDefaults();
		}
		appPreferences = new AppPreferences(this);

		// API 11 and later get "http_android" and older releases get "android"; for example, SDK
		// 10 yields "android".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			device = "http_android";
		} else {
			device = "android";
		}

		txtSDK = (TextView) findViewById(R.id.txtSDK);
		// Shows the release and API level, for example "4.4.2 (SDK : 19)".
		txtSDK.setText(Build.VERSION.RELEASE + " (SDK : " + Build.VERSION.SDK_INT + ")");

		logMessage = (EditText) this.findViewById(R.id.logMessage);

		txt_content_id = (EditText) findViewById(R.id.txt_content_id);
		txt_product_id = (EditText) findViewById(R.id.txt_product_id);
		txt_project_id = (EditText) findViewById(R.id.txt_project_id);
		txt_scope = (EditText) findViewById(R.id.txt_scope);
		txt_content_type = (EditText) findViewById(R.id.txt_content_type);
		txt_lifestyle = (EditText) findViewById(R.id.txt_lifestyle);
		txt_device = (EditText) findViewById(R.id.txt_device);

		Button btnGenLive = (Button) findViewById(R.id.btnGenLive);
		Button btnGenMV = (Button) findViewById(R.id.btnGenMV);
		Button btnGenMusic = (Button) findViewById(R.id.btnGenMusic);

		// Only this button's label is set here; the other two keep the label from the layout.
		btnGenLive.setText("gen live");
		btnGenLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_content_id.setText("104614");
				txt_product_id.setText("104614");
				txt_project_id.setText("4");
				txt_scope.setText("platform");
				txt_content_type.setText("live");
				txt_lifestyle.setText("tv");
				txt_device.setText(device);
			}
		});
		btnGenMV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_content_id.setText("2801225");
				txt_product_id.setText("2801229");
				txt_project_id.setText("6");
				txt_scope.setText("platform");
				txt_content_type.setText("clip");
				txt_lifestyle.setText("music");
				txt_device.setText(device);
			}
		});
		btnGenMusic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_content_id.setText("2072916");
				txt_product_id.setText("2072889");
				txt_project_id.setText("6");
				txt_scope.setText("platform");
				txt_content_type.setText("audio");
				txt_lifestyle.setText("song");
				// Unlike the other presets, this always writes "android" and ignores the SDK-based
				// device value.
				txt_device.setText("android");
			}
		});

		findViewById(R.id.btnGo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The fields are read when Go is clicked, so edits made after choosing a preset
				// are what get sent. The sso_id and ref extras are fixed.
				Intent intent = new Intent(DemoGenStreaming.this,
						VDOStreamingDisplay.class);
				intent.putExtra("sso_id", "673573");
				intent.putExtra("content_id", txt_content_id.getText().toString());
				intent.putExtra("product_id", txt_product_id.getText().toString());
				intent.putExtra("project_id", txt_project_id.getText().toString());
				intent.putExtra("scope", txt_scope.getText().toString());
				intent.putExtra("content_type", txt_content_type.getText()
						.toString());
				intent.putExtra("lifestyle", txt_lifestyle.getText().toString());
				intent.putExtra("device", txt_device.getText().toString());
				intent.putExtra("ref", "myMusic");
				// Starts the display screen with the new-task flag rather than as a plain child of
				// this activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and again each time the screen returns to the foreground,
		// so the box always shows the last stored log.
		logMessage.setText(appPreferences.getLastLog());

	}

}
