/*
 * Lists the int identifiers of dimension resources. Each one is a key that is resolved into pixels
 * or another unit through Android resources and is not a size itself. Like the other constants, it
 * is inlined by javac into the code that references it.
 */
package com.zenlalio.android.coolyou;

/**
 * The 43 fields cover 2131296256 through 2131296298 with no gaps or repeats;
 * coolyou_post_textview_title holds the lowest value and coolyou_person_theme_gap the highest.
 */
public final class R$dimen {
    /**
     * Names such as coolyou_add_iamge_minithumb are matched exactly, so referencing code has to
     * use this spelling.
     */
    public static final int coolyou_add_iamge_minithumb = 2131296258;
    public static final int coolyou_add_iamge_spacing = 2131296259;
    public static final int coolyou_advert_imageview_size = 2131296263;
    public static final int coolyou_atfriend_left_first = 2131296269;
    public static final int coolyou_atfriend_left_other = 2131296270;
    /**
     * Height, size and width of the block image view are three separate identifiers (2131296276,
     * 2131296262 and 2131296277), and the size entry is numbered well away from the other two.
     */
    public static final int coolyou_block_imageview_height = 2131296276;
    public static final int coolyou_block_imageview_size = 2131296262;
    public static final int coolyou_block_imageview_width = 2131296277;
    public static final int coolyou_category_margin1 = 2131296260;
    public static final int coolyou_category_margin2 = 2131296261;
    public static final int coolyou_devider_height = 2131296291;
    public static final int coolyou_face_size = 2131296264;
    public static final int coolyou_face_size_s = 2131296265;
    public static final int coolyou_fengmian_imageview_size = 2131296281;
    public static final int coolyou_image_pop_left = 2131296284;
    public static final int coolyou_image_pop_pad = 2131296283;
    public static final int coolyou_kupai_image_top_padding = 2131296282;
    public static final int coolyou_kupai_post_sort_height = 2131296273;
    public static final int coolyou_kupai_post_sort_textsize = 2131296271;
    public static final int coolyou_kupai_post_sort_width = 2131296272;
    public static final int coolyou_listitem_height = 2131296290;
    public static final int coolyou_loading_subtitle_size = 2131296294;
    public static final int coolyou_loading_title_size = 2131296293;
    public static final int coolyou_person_item_height = 2131296297;
    public static final int coolyou_person_margin = 2131296296;
    public static final int coolyou_person_theme_gap = 2131296298;
    public static final int coolyou_post_content_divider = 2131296292;
    public static final int coolyou_post_edittext_height = 2131296257;
    public static final int coolyou_post_operation_dialog_height = 2131296295;
    public static final int coolyou_post_textview_title = 2131296256;
    public static final int coolyou_press_layout_size = 2131296288;
    public static final int coolyou_special_bottom_size = 2131296279;
    public static final int coolyou_special_imageview_size = 2131296278;
    public static final int coolyou_special_layout_size = 2131296280;
    /**
     * The x and y popup positions are consecutive identifiers, 2131296274 and 2131296275, but they
     * are two separate dimension resources rather than one paired value.
     */
    public static final int coolyou_subblock_popwindow_pos_x = 2131296274;
    public static final int coolyou_subblock_popwindow_pos_y = 2131296275;
    public static final int coolyou_subblock_sort_height = 2131296268;
    public static final int coolyou_subblock_sort_textsize = 2131296266;
    public static final int coolyou_subblock_sort_width = 2131296267;
    public static final int coolyou_titlebar_cursor_bottom_distance = 2131296286;
    public static final int coolyou_titlebar_cursor_height = 2131296287;
    /**
     * coolyou_titlebar_height (2131296289) and coolyou_titlebar_height_default (2131296285) are
     * distinct resources, so changing one leaves the other untouched.
     */
    public static final int coolyou_titlebar_height = 2131296289;
    public static final int coolyou_titlebar_height_default = 2131296285;

    public R$dimen() {
    }
}
