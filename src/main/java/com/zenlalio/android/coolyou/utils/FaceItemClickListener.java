/*
 * Responds to a tap in one page of the face picker by inserting that face into an EditText. The
 * image resource is picked from FaceManager's static tables using the page index and the tapped
 * position. It is sized square to FaceManager.faceSize and laid as an ImageSpan over the face's
 * text, which is inserted at the cursor. Because it reads FaceManager.faceType and faceSize at tap
 * time, FaceManager.setupFacePager must have set them first.
 */
package com.zenlalio.android.coolyou.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class FaceItemClickListener implements AdapterView.OnItemClickListener{
    final Context context;
    final int pageIndex;
    /**
     * Texts of this page only, so they are indexed by the position within the page, while the
     * image tables are indexed across all pages.
     */
    final String faceNames[];
    final EditText editText;
    
    FaceItemClickListener(Context context, int pageIndex, String faceNames[], EditText editText) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.faceNames = faceNames;
        this.editText = editText;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int facePosition, long id) {
        Drawable drawable = null;
        if (com.zenlalio.android.coolyou.utils.FaceManager.faceType.equals("FACE_QQ")) {
            // Pages of 16: page 1, position 3 gives table index 19.
            drawable = context.getResources().getDrawable(com.zenlalio.android.coolyou.utils.FaceManager.qqImageIds[pageIndex * 16 + facePosition]);
        }
        else if (com.zenlalio.android.coolyou.utils.FaceManager.faceType.equals("FACE_DASHEN")) {
            // Dashen pages hold 8 faces: page 2, position 5 gives index 21.
            drawable = context.getResources().getDrawable(com.zenlalio.android.coolyou.utils.FaceManager.dashenImageIds[pageIndex * 8 + facePosition]);
        }
        else if (com.zenlalio.android.coolyou.utils.FaceManager.faceType.equals("FACE_DAIDAINAN")) {
            drawable = context.getResources().getDrawable(com.zenlalio.android.coolyou.utils.FaceManager.daidainanImageIds[pageIndex * 16 + facePosition]);
        }
        else if (com.zenlalio.android.coolyou.utils.FaceManager.faceType.equals("FACE_KUHOU")) {
            drawable = context.getResources().getDrawable(com.zenlalio.android.coolyou.utils.FaceManager.kuhouImageIds[pageIndex * 16 + facePosition]);
        }
        // A face type matching none of the four branches leaves drawable null, so the tap inserts
        // nothing.
        if (drawable != null) {
            drawable.setBounds(0, 0, com.zenlalio.android.coolyou.utils.FaceManager.faceSize, com.zenlalio.android.coolyou.utils.FaceManager.faceSize);
            ImageSpan imageSpan = new ImageSpan(drawable);
            String imagePath = faceNames[facePosition];// 表情对应的文字
            SpannableString spannableString = new SpannableString(imagePath);
            spannableString.setSpan(imageSpan, 0, imagePath.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index = editText.getSelectionStart();// 获取光标所在位置
            Editable editable = editText.getText();
            editable.insert(index, spannableString); // 插入EditText光标所在处
        }
    }
}
