/*
 * Delayed Runnable that closes a popup window, but only while the owning activity still exists and
 * is not finishing.
 */
package com.zenlalio.android.coolyou.post;

import android.widget.PopupWindow;

class DismissPopupTask implements Runnable
{
    final PopupWindow window;
    
    final PostFinalClickListener clickListener;

    DismissPopupTask(PostFinalClickListener listener, PopupWindow popWindow)
    {
        this.clickListener = listener;
        this.window = popWindow;
    }
    
    @Override
    public void run()
    {
        // The activity is reached through the click listener that scheduled this task, which is
        // the one that showed the popup.
        if (null != clickListener.activity && !clickListener.activity.isFinishing())
        {
            window.dismiss();
        }
    }
    
}
