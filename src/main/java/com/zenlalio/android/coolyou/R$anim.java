/*
 * Holds int identifiers for the app's animation resources as compile-time constants, so javac
 * copies each value into any class that references it, and such a class sees a changed value only
 * after it is recompiled.
 */
package com.zenlalio.android.coolyou;

public final class R$anim {
    public static final int base_slide_remain = 2130968576;
    public static final int base_slide_right_in = 2130968577;
    public static final int base_slide_right_out = 2130968578;
    public static final int coolyou_excellent_kupai = 2130968579;
    public static final int coolyou_excellent_post = 2130968580;
    public static final int coolyou_pic_select = 2130968581;
    public static final int coolyou_popup_hide_bottom = 2130968582;
    public static final int coolyou_popup_show_bottom = 2130968583;
    public static final int coolyou_pup_down_out = 2130968584;
    public static final int coolyou_push_up_in = 2130968585;
    public static final int coolyou_push_up_out = 2130968586;

    public R$anim() {
    }
}
