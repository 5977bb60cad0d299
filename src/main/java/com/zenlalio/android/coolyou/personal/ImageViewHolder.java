/*
 * Keeps the grid cell's ImageView in the view tag, so recycled cells skip findViewById.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.ImageView;

/** 缓冲图片视图组件*/
class ImageViewHolder {
    ImageView imageView;
}
