/*
 * LinearLayout used as the root of AgreementDialog's content. It keeps a reference to its dialog
 * and fits system windows, so the framework pads it for the system bars.
 */
package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

final class ContentLayout extends LinearLayout {
    
    final AgreementDialog dialog;
    
    public ContentLayout(AgreementDialog dialog, Context context) {
        this(dialog, context, null);
    }

    public ContentLayout(AgreementDialog dialog, Context context, AttributeSet attrs) {
        this(dialog, context, attrs, 0);
    }

    public ContentLayout(AgreementDialog dialog, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dialog = dialog;
        setFitsSystemWindows(true);
    }
}
