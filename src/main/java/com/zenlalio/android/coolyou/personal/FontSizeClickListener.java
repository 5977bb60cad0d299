/*
 * Handles taps on the four font size rows. Each row highlights its own tick view and stores a code
 * from "0" to "3" in the static FontSize.selectedFontSize, so the choice is shared through the
 * class rather than the instance.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

import com.zenlalio.android.coolyou.R;

/* package */class FontSizeClickListener implements View.OnClickListener {
    private final FontSize fontSize;

    FontSizeClickListener(FontSize fontSize) {
        super();
        this.fontSize = fontSize;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Rows 2 to 4 map to "0" to "2", and row 1 maps to "3". Ids that match no row change
        // nothing.
        if (R.id.fontSizelinearLayout2 == id) {//小号
            fontSize.highlightSelected(R.id.fontSize2Select);
            FontSize.selectedFontSize = "0";
        } else if (R.id.fontSizelinearLayout3 == id) {//中号
            fontSize.highlightSelected(R.id.fontSize3Select);
            FontSize.selectedFontSize = "1";
        } else if (R.id.fontSizelinearLayout4 == id) {//大号
            fontSize.highlightSelected(R.id.fontSize4Select);
            FontSize.selectedFontSize = "2";
        } else if (R.id.fontSizelinearLayout1 == id) {//跟随系统
            fontSize.highlightSelected(R.id.fontSize1Select);
            FontSize.selectedFontSize = "3";
        }
    }
}
