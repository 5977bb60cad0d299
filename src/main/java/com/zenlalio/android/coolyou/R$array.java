/*
 * Maps each array resource name to an int identifier; the identifier is only a key, and the array
 * contents themselves are obtained by resolving it through Android resources.
 */
package com.zenlalio.android.coolyou;

/**
 * The 26 fields use every value from 2131099648 through 2131099673 exactly once, in an order
 * unrelated to the alphabetical declaration order: coolyou_daidainan_image_code is 2131099648,
 * while coolyou_attachnames is 2131099650.
 */
public final class R$array {
    public static final int coolyou_attachnames = 2131099650;
    public static final int coolyou_blocksortmenu = 2131099651;
    public static final int coolyou_daidainan_image_code = 2131099648;
    public static final int coolyou_daidainan_image_url = 2131099663;
    /**
     * The base name and its five numbered variants are separate entries with consecutive
     * identifiers 2131099656 to 2131099661, so adding a digit to a name selects a different array,
     * not an index within one array.
     */
    public static final int coolyou_dashen_image_code = 2131099656;
    public static final int coolyou_dashen_image_code1 = 2131099657;
    public static final int coolyou_dashen_image_code2 = 2131099658;
    public static final int coolyou_dashen_image_code3 = 2131099659;
    public static final int coolyou_dashen_image_code4 = 2131099660;
    public static final int coolyou_dashen_image_code5 = 2131099661;
    public static final int coolyou_dashen_image_url = 2131099654;
    public static final int coolyou_face_image_code = 2131099652;
    public static final int coolyou_floor_reson_array = 2131099671;
    public static final int coolyou_kuhou_image_code = 2131099664;
    public static final int coolyou_mobiletyle = 2131099672;
    public static final int coolyou_mobiletyle_map = 2131099673;
    public static final int coolyou_post_digest_degree_admin = 2131099668;
    public static final int coolyou_post_digest_degree_bm = 2131099670;
    public static final int coolyou_post_digest_degree_super_bm = 2131099669;
    public static final int coolyou_post_stick_degree_admin = 2131099665;
    public static final int coolyou_post_stick_degree_bm = 2131099667;
    public static final int coolyou_post_stick_degree_super_bm = 2131099666;
    public static final int coolyou_selfcheck_function_item = 2131099649;
    public static final int coolyou_smiley_image_code = 2131099653;
    public static final int coolyou_smiley_image_url = 2131099655;
    public static final int coolyou_tuya_color = 2131099662;

    public R$array() {
    }
}
