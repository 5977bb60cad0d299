/*
 * Click handler that asks for the soft keyboard on the reply field and hides the reply bar.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowInputClickListener implements View.OnClickListener
{
    final PostFinalActivity activity;
    
    ShowInputClickListener(PostFinalActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
            inputManager.showSoftInput(activity.replyEditText, 0);
        // The bar is hidden directly and also through setReplyBarVisibility, so any state that
        // method keeps follows the same value.
        activity.replyBar.setVisibility(View.GONE);
        activity.setReplyBarVisibility(View.GONE);
    }
}
