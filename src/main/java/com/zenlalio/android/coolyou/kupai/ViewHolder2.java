/*
 * Holds one special-album row's banner, description and link views, stored in the row's tag.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.TextView;

class ViewHolder2 {
    ScaleImageView banner;
    TextView description;
    TextView link;

    ViewHolder2() {
    }
}
