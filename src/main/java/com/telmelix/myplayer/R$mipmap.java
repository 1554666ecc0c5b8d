package com.telmelix.myplayer;

/**
 * Resource ID constants for mipmap images, type byte 0x0d under package 0x7f. The values must
 * match the resource table built with them. They can move whenever a resource is added or removed,
 * so none of them should be kept in persistent data.
 */
public final class R$mipmap {
    /**
     * baseline_visibility_24 takes entry 0 because its name sorts first. The IDs rise with the
     * names in character-code order.
     */
    public static final int baseline_visibility_24 = 0x7f0d0000;
    public static final int baseline_visibility_off_24 = 0x7f0d0001;
    public static final int ic_add_files = 0x7f0d0002;
    public static final int ic_add_pager = 0x7f0d0003;
    public static final int ic_add_video = 0x7f0d0004;
    public static final int ic_add_web = 0x7f0d0005;
    public static final int ic_ali = 0x7f0d0006;
    /**
     * A base name and its "_off"/"_on" variants sort side by side, giving three adjacent IDs:
     * ic_all_pick 0x7f0d0007, ic_all_pick_off 0x7f0d0008, ic_all_pick_on 0x7f0d0009. That
     * adjacency lasts only until a new name sorts between them.
     */
    public static final int ic_all_pick = 0x7f0d0007;
    public static final int ic_all_pick_off = 0x7f0d0008;
    public static final int ic_all_pick_on = 0x7f0d0009;
    public static final int ic_back = 0x7f0d000a;
    public static final int ic_back_step = 0x7f0d000b;
    public static final int ic_back_up = 0x7f0d000c;
    /**
     * The four ic_beauty_ entries are consecutive, 0x7f0d000d to 0x7f0d0010, with the same caveat
     * as the numbered entries below.
     */
    public static final int ic_beauty_0 = 0x7f0d000d;
    public static final int ic_beauty_1 = 0x7f0d000e;
    public static final int ic_beauty_2 = 0x7f0d000f;
    public static final int ic_beauty_3 = 0x7f0d0010;
    public static final int ic_bg_pay = 0x7f0d0011;
    /**
     * ic_calculator_0 through ic_calculator_7 run from 0x7f0d0012 to 0x7f0d0019. ic_calculator_0 +
     * 3 equals ic_calculator_3 (0x7f0d0015) only while no other name sorts between them, so look
     * each one up by its field, not by offset.
     */
    public static final int ic_calculator_0 = 0x7f0d0012;
    public static final int ic_calculator_1 = 0x7f0d0013;
    public static final int ic_calculator_2 = 0x7f0d0014;
    public static final int ic_calculator_3 = 0x7f0d0015;
    public static final int ic_calculator_4 = 0x7f0d0016;
    public static final int ic_calculator_5 = 0x7f0d0017;
    public static final int ic_calculator_6 = 0x7f0d0018;
    public static final int ic_calculator_7 = 0x7f0d0019;
    public static final int ic_close = 0x7f0d001a;
    public static final int ic_close_blue = 0x7f0d001b;
    public static final int ic_close_dialog = 0x7f0d001c;
    public static final int ic_collect_history = 0x7f0d001d;
    public static final int ic_colse_dialog = 0x7f0d001e;
    public static final int ic_contcat_us = 0x7f0d001f;
    public static final int ic_customer = 0x7f0d0020;
    public static final int ic_default_add_files = 0x7f0d0021;
    public static final int ic_delete = 0x7f0d0022;
    public static final int ic_delete_red = 0x7f0d0023;
    public static final int ic_desktop_delete = 0x7f0d0024;
    public static final int ic_dialog_finish = 0x7f0d0025;
    public static final int ic_dialog_warn = 0x7f0d0026;
    public static final int ic_down = 0x7f0d0027;
    public static final int ic_drawerlayout = 0x7f0d0028;
    public static final int ic_empty_view = 0x7f0d0029;
    public static final int ic_exclamation = 0x7f0d002a;
    public static final int ic_feed_back = 0x7f0d002b;
    public static final int ic_files = 0x7f0d002c;
    public static final int ic_finish = 0x7f0d002d;
    public static final int ic_font_thumb = 0x7f0d002e;
    public static final int ic_forward_step = 0x7f0d002f;
    public static final int ic_full_screen = 0x7f0d0030;
    public static final int ic_go_back_album = 0x7f0d0031;
    public static final int ic_go_forward = 0x7f0d0032;
    public static final int ic_google = 0x7f0d0033;
    public static final int ic_home = 0x7f0d0034;
    public static final int ic_home_dark = 0x7f0d0035;
    public static final int ic_home_des = 0x7f0d0036;
    public static final int ic_home_group_creater_list = 0x7f0d0037;
    public static final int ic_home_speak = 0x7f0d0038;
    public static final int ic_home_vip = 0x7f0d0039;
    public static final int ic_icon_off = 0x7f0d003a;
    public static final int ic_icon_on = 0x7f0d003b;
    public static final int ic_icon_replace = 0x7f0d003c;
    /**
     * ic_launcher and ic_launcher_round must name mipmap entries that exist in the packaged
     * resources. Otherwise a lookup at run time throws Resources.NotFoundException.
     */
    public static final int ic_launcher = 0x7f0d003d;
    public static final int ic_launcher_round = 0x7f0d003e;
    public static final int ic_launcher_splash = 0x7f0d003f;
    public static final int ic_left_dark = 0x7f0d0040;
    public static final int ic_left_light = 0x7f0d0041;
    public static final int ic_light_star = 0x7f0d0042;
    public static final int ic_limte_fuli = 0x7f0d0043;
    public static final int ic_local_storage = 0x7f0d0044;
    public static final int ic_local_video = 0x7f0d0045;
    public static final int ic_lock = 0x7f0d0046;
    public static final int ic_login_phone = 0x7f0d0047;
    public static final int ic_login_pwd = 0x7f0d0048;
    public static final int ic_login_user = 0x7f0d0049;
    public static final int ic_login_wechat = 0x7f0d004a;
    public static final int ic_lright_light = 0x7f0d004b;
    public static final int ic_main_search_dark = 0x7f0d004c;
    public static final int ic_member_ad = 0x7f0d004d;
    public static final int ic_member_dialog_vip = 0x7f0d004e;
    public static final int ic_member_down = 0x7f0d004f;
    public static final int ic_member_func = 0x7f0d0050;
    public static final int ic_member_hd = 0x7f0d0051;
    public static final int ic_member_off = 0x7f0d0052;
    public static final int ic_member_on = 0x7f0d0053;
    public static final int ic_member_open_bg = 0x7f0d0054;
    public static final int ic_member_vip = 0x7f0d0055;
    public static final int ic_menu = 0x7f0d0056;
    public static final int ic_message_list = 0x7f0d0057;
    public static final int ic_mic = 0x7f0d0058;
    public static final int ic_mine = 0x7f0d0059;
    public static final int ic_mine_dark = 0x7f0d005a;
    public static final int ic_mini_play = 0x7f0d005b;
    public static final int ic_page_add = 0x7f0d005c;
    public static final int ic_page_back = 0x7f0d005d;
    public static final int ic_page_delete = 0x7f0d005e;
    public static final int ic_page_funcation = 0x7f0d005f;
    public static final int ic_pause = 0x7f0d0060;
    public static final int ic_pay_dialog_bg = 0x7f0d0061;
    public static final int ic_pay_select = 0x7f0d0062;
    public static final int ic_pay_unselect = 0x7f0d0063;
    public static final int ic_photo_unselect = 0x7f0d0064;
    public static final int ic_pick_photo = 0x7f0d0065;
    public static final int ic_play = 0x7f0d0066;
    public static final int ic_play_ad = 0x7f0d0067;
    public static final int ic_play_reward = 0x7f0d0068;
    public static final int ic_play_reward_btn = 0x7f0d0069;
    public static final int ic_play_video = 0x7f0d006a;
    public static final int ic_privacy_video_unselect = 0x7f0d006b;
    public static final int ic_private_mode = 0x7f0d006c;
    public static final int ic_private_mode_close = 0x7f0d006d;
    public static final int ic_private_photo = 0x7f0d006e;
    public static final int ic_private_video = 0x7f0d006f;
    public static final int ic_pwd_off = 0x7f0d0070;
    public static final int ic_pwd_on = 0x7f0d0071;
    public static final int ic_pwd_set = 0x7f0d0072;
    public static final int ic_reback = 0x7f0d0073;
    public static final int ic_refresh = 0x7f0d0074;
    public static final int ic_rename = 0x7f0d0075;
    public static final int ic_reward_bg = 0x7f0d0076;
    public static final int ic_right = 0x7f0d0077;
    public static final int ic_right_arrow = 0x7f0d0078;
    public static final int ic_right_dark = 0x7f0d0079;
    public static final int ic_right_light = 0x7f0d007a;
    public static final int ic_search = 0x7f0d007b;
    public static final int ic_search_collect = 0x7f0d007c;
    public static final int ic_search_history = 0x7f0d007d;
    public static final int ic_search_main = 0x7f0d007e;
    public static final int ic_selected = 0x7f0d007f;
    public static final int ic_selected_launcher = 0x7f0d0080;
    public static final int ic_setting = 0x7f0d0081;
    public static final int ic_share = 0x7f0d0082;
    public static final int ic_sogou = 0x7f0d0083;
    public static final int ic_splash_bg = 0x7f0d0084;
    public static final int ic_star = 0x7f0d0085;
    public static final int ic_switch_off = 0x7f0d0086;
    public static final int ic_switch_on = 0x7f0d0087;
    public static final int ic_switch_style = 0x7f0d0088;
    public static final int ic_take_photo = 0x7f0d0089;
    public static final int ic_un_selected = 0x7f0d008a;
    public static final int ic_user = 0x7f0d008b;
    public static final int ic_user_contract = 0x7f0d008c;
    public static final int ic_user_privacy = 0x7f0d008d;
    public static final int ic_version_update = 0x7f0d008e;
    public static final int ic_video_function = 0x7f0d008f;
    public static final int ic_video_recorder = 0x7f0d0090;
    public static final int ic_video_selected = 0x7f0d0091;
    public static final int ic_video_speed = 0x7f0d0092;
    public static final int ic_video_unselected = 0x7f0d0093;
    public static final int ic_vip = 0x7f0d0094;
    public static final int ic_vip_ing = 0x7f0d0095;
    public static final int ic_web_icon = 0x7f0d0096;
    public static final int ic_web_icon_light = 0x7f0d0097;
    public static final int ic_wechat = 0x7f0d0098;
    public static final int ic_window_lock = 0x7f0d0099;
    public static final int ic_window_lock_off = 0x7f0d009a;
    public static final int ic_window_lock_on = 0x7f0d009b;
    /**
     * img sorts after every ic_ name because 'm' follows 'c', and the iv_ names follow img because
     * 'v' follows 'm'.
     */
    public static final int img = 0x7f0d009c;
    public static final int iv_empty = 0x7f0d009d;
    public static final int iv_font_diminished = 0x7f0d009e;
    public static final int iv_line_not_select = 0x7f0d009f;
    public static final int iv_line_selected = 0x7f0d00a0;
    public static final int iv_member_bg = 0x7f0d00a1;
    /**
     * iv_small_lock is entry 0xa2, or 162, the highest here. The 16-bit entry field allows up to
     * 65,536 entries per type.
     */
    public static final int iv_small_lock = 0x7f0d00a2;

    /**
     * Private so the class holds constants only and cannot be instantiated.
     */
    private R$mipmap() {
    }
}
