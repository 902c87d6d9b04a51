/* Stand-in for Google+ sharing (com.google.android.gms.plus), which no registry serves: builds a plain ACTION_SEND intent; shares nothing itself. */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    /** Extra that carries the content URL (a Uri). */
    public static final String EXTRA_CONTENT_URL = "com.google.android.gms.plus.extra.CONTENT_URL";
    /** Extra that carries the deep-link id (a String). */
    public static final String EXTRA_CONTENT_DEEP_LINK_ID = "com.google.android.gms.plus.extra.CONTENT_DEEP_LINK_ID";

    private PlusShare() {
    }

    /** The deep-link id an intent carries, or null. */
    public static String getDeepLinkId(Intent intent) {
        return intent.getStringExtra(EXTRA_CONTENT_DEEP_LINK_ID);
    }

    public static class Builder {

        private final Intent intent;

        public Builder(Activity activity) {
            intent = new Intent(Intent.ACTION_SEND);
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            intent.putExtra(EXTRA_CONTENT_URL, uri);
            return this;
        }

        public Builder setContentDeepLinkId(String deepLinkId) {
            intent.putExtra(EXTRA_CONTENT_DEEP_LINK_ID, deepLinkId);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
