package com.alnelio;

public final class R {
    public static final class xml {
        public static final int file_paths=0x7f090000;
    }
    public static final class style {
        public static final int FullscreenTheme=0x7f080000;
        public static final int qk_game_style_loading=0x7f080001;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int game_option=0x7f070001;
        public static final int tips0=0x7f070002;
        public static final int tips1=0x7f070003;
        public static final int title_activity_splash=0x7f070004;
        public static final int txt_download=0x7f070005;
        public static final int txt_loading=0x7f070006;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f060000;
    }
    public static final class layout {
        public static final int activity_main=0x7f050000;
        public static final int loading_view=0x7f050001;
        public static final int qk_game_view_loading=0x7f050002;
    }
    public static final class id {
        public static final int bar=0x7f040000;
        public static final int qk_img_loading=0x7f040001;
        public static final int textLoading=0x7f040002;
        public static final int textView6=0x7f040003;
        public static final int textView7=0x7f040004;
        public static final int textView8=0x7f040005;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f030000;
        public static final int icon=0x7f030001;
        public static final int loading_progress=0x7f030002;
        public static final int logo=0x7f030003;
        public static final int logo1=0x7f030004;
        public static final int progress_patch_back=0x7f030005;
        public static final int progress_patch_first=0x7f030006;
        public static final int progresspatch_second=0x7f030007;
        public static final int qk_game_load01=0x7f030008;
        public static final int qk_game_load02=0x7f030009;
        public static final int qk_game_load03=0x7f03000a;
        public static final int qk_game_load04=0x7f03000b;
        public static final int qk_game_load05=0x7f03000c;
        public static final int qk_game_load06=0x7f03000d;
        public static final int qk_game_load07=0x7f03000e;
        public static final int qk_game_load08=0x7f03000f;
        public static final int qk_game_loadbg=0x7f030010;
        public static final int qk_game_loading=0x7f030011;
        public static final int splash_img=0x7f030012;
        public static final int splash_layer_list=0x7f030013;
        public static final int thumb=0x7f030014;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin1=0x7f020000;
        public static final int activity_vertical_margin1=0x7f020001;
        public static final int bar_left_margin=0x7f020002;
        public static final int bar_right_margin=0x7f020003;
        public static final int logo_vertical_margin=0x7f020004;
    }
    public static final class color {
        public static final int myblack=0x7f010000;
        public static final int mycolorAccent=0x7f010001;
        public static final int mycolorPrimary=0x7f010002;
        public static final int mycolorPrimaryDark=0x7f010003;
        public static final int mygray=0x7f010004;
    }
}
