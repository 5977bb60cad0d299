/*
 * Title-bar callbacks for the thread screen: the menu button scrolls the list back to its first
 * row, the left button hides the keyboard and closes the activity, and the right button does
 * nothing.
 */
package com.zenlalio.android.coolyou.post;

import com.zenlalio.android.coolyou.views.TitleBarListener;

class PostFinalExitListener implements TitleBarListener
{
    final PostFinalActivity activity;
    
    PostFinalExitListener(PostFinalActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onMenuClick()
    {
        activity.listView.setSelection(0);
    }
    
    @Override
    public void onLeftClick()
    {
        // The keyboard is hidden before finish() is called.
        activity.hideKeyboard();
        activity.finish();
    }
    
    @Override
    public void onRightClick()
    {
        
    }
}
