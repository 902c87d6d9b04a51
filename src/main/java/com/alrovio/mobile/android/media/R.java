package com.alrovio.mobile.android.media;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020106;
        public static final int wrapper_play_bt_back=0x7f02015c;
        public static final int wrapper_play_bt_next=0x7f02015d;
        public static final int wrapper_play_bt_pause=0x7f02015e;
        public static final int wrapper_play_bt_play=0x7f02015f;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f0b00eb;
        public static final int btnClose=0x7f0b0068;
        public static final int btnGenLive=0x7f0b0131;
        public static final int btnGenMV=0x7f0b0132;
        public static final int btnGenMusic=0x7f0b0133;
        public static final int btnGo=0x7f0b0134;
        public static final int btnNext=0x7f0b0102;
        public static final int btnPause=0x7f0b0138;
        public static final int btnPlay=0x7f0b00ff;
        public static final int btnStop=0x7f0b0101;
        public static final int imgCover=0x7f0b014e;
        public static final int logMessage=0x7f0b012f;
        public static final int pgbPlayControl=0x7f0b0100;
        public static final int progress_small=0x7f0b0188;
        public static final int seekBar=0x7f0b0137;
        public static final int txtDecs=0x7f0b0136;
        public static final int txtDesc=0x7f0b0150;
        public static final int txtSDK=0x7f0b012e;
        public static final int txtState=0x7f0b0135;
        public static final int txtTime=0x7f0b00e8;
        public static final int txtTitle=0x7f0b0067;
        public static final int txt_content_id=0x7f0b0127;
        public static final int txt_content_type=0x7f0b012c;
        public static final int txt_device=0x7f0b012a;
        public static final int txt_lifestyle=0x7f0b012d;
        public static final int txt_product_id=0x7f0b0128;
        public static final int txt_project_id=0x7f0b0129;
        public static final int txt_scope=0x7f0b012b;
        public static final int videoview_loading=0x7f0b0187;
        public static final int videoview_videoplayer=0x7f0b0186;
        public static final int viewGenerateZone=0x7f0b0130;
        public static final int zoneContent=0x7f0b014f;
    }
    public static final class layout {
        public static final int form_input=0x7f03003d;
        public static final int form_input_service=0x7f03003e;
        public static final int player_mini_noti=0x7f030053;
        public static final int vdo_streaming_display=0x7f030064;
        public static final int videoplayer_activity=0x7f030065;
    }
    public static final class string {
        public static final int str_loading=0x7f0d007d;
        public static final int version_code=0x7f0d0083;
    }
    public static final class style {
        public static final int AppTheme=0x7f0e0002;
    }
}
