/*
 * Field-only holder for one row's views: two images, a checkbox and four text views. It has no
 * logic.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SettingsViewHolder {
    public ImageView firstImage;
    public ImageView secondImage;
    public CheckBox checkBox;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;
}
