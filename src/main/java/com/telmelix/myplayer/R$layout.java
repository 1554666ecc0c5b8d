package com.telmelix.myplayer;

/**
 * Resource ID constants for layouts. Each value packs three parts as 0xPPTTEEEE: package byte
 * 0x7f, type byte 0x0b, and the entry index in the low 16 bits.
 */
public final class R$layout {
    /**
     * For example, 0x7f0b001c splits into package 0x7f, type 0x0b and entry 0x001c, which is 28.
     * The values rise in the same order the names sort by character code.
     */
    public static final int activity_about_us = 0x7f0b001c;
    public static final int activity_calculator = 0x7f0b001d;
    public static final int activity_collect_history = 0x7f0b001e;
    public static final int activity_common_refresh_recycler = 0x7f0b001f;
    public static final int activity_delete = 0x7f0b0020;
    public static final int activity_feedback = 0x7f0b0021;
    public static final int activity_files = 0x7f0b0022;
    public static final int activity_h5_call_back = 0x7f0b0023;
    public static final int activity_icon_changer = 0x7f0b0024;
    public static final int activity_local_video_list = 0x7f0b0025;
    public static final int activity_login = 0x7f0b0026;
    public static final int activity_login_type = 0x7f0b0027;
    public static final int activity_main = 0x7f0b0028;
    public static final int activity_pay = 0x7f0b0029;
    public static final int activity_pick_video = 0x7f0b002a;
    public static final int activity_picture_preview = 0x7f0b002b;
    public static final int activity_privacy_video = 0x7f0b002c;
    public static final int activity_pwd_input = 0x7f0b002d;
    public static final int activity_pwd_question = 0x7f0b002e;
    public static final int activity_pwd_set_guide = 0x7f0b002f;
    public static final int activity_pwd_setting = 0x7f0b0030;
    public static final int activity_search = 0x7f0b0031;
    public static final int activity_search_web = 0x7f0b0032;
    public static final int activity_share_webview = 0x7f0b0033;
    public static final int activity_splash = 0x7f0b0034;
    public static final int activity_splash_ad = 0x7f0b0035;
    public static final int activity_user_msg = 0x7f0b0036;
    public static final int activity_video_player = 0x7f0b0037;
    public static final int activity_webview = 0x7f0b0038;
    public static final int activity_window_lock = 0x7f0b0039;
    public static final int activity_window_lock_guide = 0x7f0b003a;
    /**
     * Entries jump here from 0x003a to 0x004c, so no code should get one layout ID from another by
     * adding one.
     */
    public static final int dialog_authorization = 0x7f0b004c;
    public static final int dialog_bottom_common = 0x7f0b004d;
    public static final int dialog_common_layout = 0x7f0b004e;
    public static final int dialog_create_files = 0x7f0b004f;
    public static final int dialog_encryption_dialog = 0x7f0b0050;
    public static final int dialog_member_open = 0x7f0b0051;
    public static final int dialog_pay_exit = 0x7f0b0052;
    public static final int dialog_progress = 0x7f0b0053;
    public static final int dialog_qr_code = 0x7f0b0054;
    public static final int dialog_rename_files = 0x7f0b0055;
    public static final int dialog_reward = 0x7f0b0056;
    public static final int dialog_video_files = 0x7f0b0057;
    public static final int fragment_local_videos = 0x7f0b0059;
    public static final int fragment_main = 0x7f0b005a;
    public static final int fragment_mine = 0x7f0b005b;
    public static final int item_add_video_files = 0x7f0b005f;
    public static final int item_hot = 0x7f0b0060;
    public static final int item_local_picture = 0x7f0b0061;
    public static final int item_pick_video = 0x7f0b0062;
    public static final int item_private_video = 0x7f0b0063;
    public static final int item_product = 0x7f0b0064;
    public static final int item_recently_play_list = 0x7f0b0065;
    public static final int item_search_history = 0x7f0b0066;
    public static final int item_search_hot = 0x7f0b0067;
    public static final int item_video_files = 0x7f0b0068;
    public static final int item_video_list = 0x7f0b0069;
    public static final int item_video_manager = 0x7f0b006a;
    /**
     * These are static final ints, so the compiler copies them into every class that reads them. A
     * changed value reaches only the classes compiled again with it.
     */
    public static final int layout_empty = 0x7f0b0108;
    public static final int layout_empty_view = 0x7f0b0109;
    public static final int layout_footer = 0x7f0b010a;
    public static final int layout_hot_pager = 0x7f0b010b;
    public static final int layout_link_dialog = 0x7f0b010c;
    public static final int layout_loading = 0x7f0b010d;
    public static final int layout_toast = 0x7f0b010e;
    public static final int layout_top_nav = 0x7f0b010f;
    public static final int layout_top_nav_black = 0x7f0b0110;
    public static final int layout_top_nav_with_icon = 0x7f0b0111;
    public static final int layout_top_status_bar = 0x7f0b0112;
    public static final int layout_top_title = 0x7f0b0113;
    public static final int layout_warn = 0x7f0b0114;
    public static final int pop_window_play_speed = 0x7f0b0159;

    /**
     * Private so the class holds constants only and is never instantiated.
     */
    private R$layout() {
    }
}
