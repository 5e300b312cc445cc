package com.melvetix;

public final class R {
    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0001;
        public static final int AppTheme = 0x7f0b0002;
        public static final int sy_dialog_loading = 0x7f0b0033;
    }
    public static final class string {
        public static final int app_name = 0x7f0a0005;
        public static final int error = 0x7f0a004d;
        public static final int no_network = 0x7f0a011e;
        public static final int request_failed = 0x7f0a015a;
    }
    public static final class layout {
        public static final int dialog_loading = 0x7f08002d;
    }
    public static final class id {
        public static final int img_loading = 0x7f0700b6;
        public static final int ly_loading_dialog = 0x7f070131;
        public static final int tv_loading = 0x7f070243;
    }
    public static final class drawable {
        public static final int bg_loading = 0x7f06000f;
        public static final int btn_blue1_round = 0x7f06002d;
        public static final int btn_blue1_round_disable = 0x7f06002e;
        public static final int btn_blue1_round_normal = 0x7f06002f;
        public static final int btn_blue1_round_pressed = 0x7f060030;
        public static final int ic_launcher = 0x7f060097;
        public static final int ic_loading = 0x7f06009a;
        public static final int shape_dialog_tip = 0x7f060165;
    }
    public static final class dimen {
        public static final int delete_action_len = 0x7f050004;
    }
    public static final class color {
        public static final int transparent = 0x7f040031;
    }
    public static final class anim {
        public static final int animation_loading = 0x7f010000;
    }
}
