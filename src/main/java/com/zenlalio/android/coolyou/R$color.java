/*
 * Gives each color resource an int identifier. The constant is a lookup key, not an ARGB value, so
 * it must be resolved through Android resources before it is used as a paint or text color; used
 * directly, it would produce an unrelated color.
 */
package com.zenlalio.android.coolyou;

/**
 * The 38 fields take every value from 2131230720 through 2131230757 exactly once, with
 * coolyou_transparent at the bottom of that range and dialog_button_text_color at the top.
 */
public final class R$color {
    public static final int coolyou_actionbar_bg_color = 2131230746;
    public static final int coolyou_block_default_black = 2131230723;
    public static final int coolyou_block_default_white = 2131230722;
    public static final int coolyou_blockitem_color = 2131230745;
    public static final int coolyou_color_pure_white = 2131230753;
    public static final int coolyou_dialog_bg_color = 2131230754;
    public static final int coolyou_dialog_title_bg_color = 2131230756;
    public static final int coolyou_dialog_txt_color = 2131230755;
    public static final int coolyou_enable_bg = 2131230748;
    public static final int coolyou_grid_gray_color = 2131230721;
    public static final int coolyou_kupai_bk_color = 2131230726;
    public static final int coolyou_kupai_bkgray_color = 2131230728;
    public static final int coolyou_kupai_divider_color = 2131230727;
    public static final int coolyou_kupai_text_color = 2131230725;
    public static final int coolyou_kupai_text_p_color = 2131230729;
    public static final int coolyou_letter_read = 2131230737;
    public static final int coolyou_letter_unread = 2131230736;
    public static final int coolyou_listitem_normal = 2131230730;
    public static final int coolyou_listitem_press = 2131230738;
    public static final int coolyou_loading_subtitle_color = 2131230750;
    public static final int coolyou_loading_title_color = 2131230749;
    public static final int coolyou_logout_color = 2131230747;
    public static final int coolyou_post_text_color = 2131230724;
    public static final int coolyou_protocal_divider_bg_color = 2131230752;
    public static final int coolyou_reply_toast = 2131230731;
    public static final int coolyou_tab_noselect = 2131230739;
    public static final int coolyou_tab_select = 2131230740;
    public static final int coolyou_translucent = 2131230744;
    public static final int coolyou_transparent = 2131230720;
    /**
     * The tuya background and brush entries run from 2131230732 through 2131230735, and code must
     * use their backgourd names exactly as written.
     */
    public static final int coolyou_tuya_backgourd_color_pink = 2131230732;
    public static final int coolyou_tuya_backgourd_color_white = 2131230733;
    public static final int coolyou_tuya_brush_color_indigo = 2131230734;
    public static final int coolyou_tuya_brush_color_orange = 2131230735;
    /**
     * The default, disabled and pressed dialog button colors are consecutive at 2131230741 to
     * 2131230743, while dialog_button_text_color sits apart at 2131230757, so it is a resource
     * distinct from those three.
     */
    public static final int dialog_button_default_text_color = 2131230741;
    public static final int dialog_button_disabled_text_color = 2131230742;
    public static final int dialog_button_pressed_text_color = 2131230743;
    public static final int dialog_button_text_color = 2131230757;
    public static final int permission_link_text_color = 2131230751;

    public R$color() {
    }
}
