package com.alrovio.mobile.android.access_blocking;

public final class R {
    public static final class layout {
        public static final int webview_dialog=0x7f030066;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f0b0189;
        public static final int btnClose=0x7f0b0068;
        public static final int webviewContent=0x7f0b018a;
    }
    public static final class string {
        public static final int app_version=0x7f0d0014;
    }
}
