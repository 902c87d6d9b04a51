/*
 * Wraps one RemoteControlClient built from the media button PendingIntent and forwards each call
 * unchanged; RemoteControlHelper registers the wrapped client through
 * getActualRemoteControlClient. Metadata changes go through MetadataEditorCompat, whose put
 * methods return the same editor so calls chain until apply.
 */
package com.alrovio.mobile.android.media.MusicHelper;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

/**
 * The playback state, transport buttons and metadata shown by the remote controls, over
 * android.media.RemoteControlClient.
 */
@SuppressWarnings("deprecation")
public class RemoteControlClientCompat {
	private final RemoteControlClient mActualRemoteControlClient;

	public RemoteControlClientCompat(PendingIntent pendingIntent) {
		// The client shows nothing until it is registered with the AudioManager.
		mActualRemoteControlClient = new RemoteControlClient(pendingIntent);
	}

	public RemoteControlClient getActualRemoteControlClient() {
		return mActualRemoteControlClient;
	}

	/** One of RemoteControlClient.PLAYSTATE_*. */
	public void setPlaybackState(int state) {
		mActualRemoteControlClient.setPlaybackState(state);
	}

	/** RemoteControlClient.FLAG_KEY_MEDIA_* or-ed together. */
	public void setTransportControlFlags(int transportControlFlags) {
		mActualRemoteControlClient.setTransportControlFlags(transportControlFlags);
	}

	/** An editor of the metadata; with startEmpty the old values are dropped. Ends with apply(). */
	public MetadataEditorCompat editMetadata(boolean startEmpty) {
		return new MetadataEditorCompat(mActualRemoteControlClient.editMetadata(startEmpty));
	}

	/**
	 * A non-static inner class, so each editor belongs to the wrapper that created it.
	 */
	public class MetadataEditorCompat {
		private final RemoteControlClient.MetadataEditor mActualMetadataEditor;

		private MetadataEditorCompat(RemoteControlClient.MetadataEditor actualMetadataEditor) {
			mActualMetadataEditor = actualMetadataEditor;
		}

		public MetadataEditorCompat putString(int key, String value) {
			mActualMetadataEditor.putString(key, value);
			return this;
		}

		public MetadataEditorCompat putLong(int key, long value) {
			mActualMetadataEditor.putLong(key, value);
			return this;
		}

		public MetadataEditorCompat putBitmap(int key, Bitmap bitmap) {
			mActualMetadataEditor.putBitmap(key, bitmap);
			return this;
		}

		/**
		 * Values put earlier reach the remote controls only after this call.
		 */
		public void apply() {
			mActualMetadataEditor.apply();
		}
	}
}
