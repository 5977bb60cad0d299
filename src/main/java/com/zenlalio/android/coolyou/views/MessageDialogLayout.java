/*
 * LinearLayout used as the content root of MessageDialog. It keeps a back-reference to its dialog
 * and turns on fitsSystemWindows so that system bar insets become padding.
 */
package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

final class MessageDialogLayout extends LinearLayout{
	final MessageDialog dialog;
	
	public MessageDialogLayout(MessageDialog dialog, Context context) {
        // Constructors chain to the four-argument form with null attrs and default style 0.
        this(dialog, context, null);
    }

	public MessageDialogLayout(MessageDialog dialog, Context context, AttributeSet attrs)
    {
        this(dialog, context, attrs, 0);
    }

	public MessageDialogLayout(MessageDialog dialog, Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.dialog = dialog;
        setFitsSystemWindows(true);
    }
}
