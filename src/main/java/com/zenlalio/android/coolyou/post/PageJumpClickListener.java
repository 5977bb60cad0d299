/*
 * Page-jump button handler for the thread screen. It parses the typed page, checks it against
 * 1..replyCount, clears and collapses the input, then moves to the page. A page already on screen
 * is skipped. A page loaded in the list is scrolled to, a boundary page uses the previous or next
 * page loaders, and any other page triggers a fresh request.
 */
package com.zenlalio.android.coolyou.post;

import android.view.View;

import com.zalrelor.uac.android.common.util.TextUtils;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

class PageJumpClickListener implements View.OnClickListener
{
    final PostFinalActivity activity;
    
    PageJumpClickListener(PostFinalActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        // An empty field does nothing; no toast is shown.
        if (!TextUtils.isEmpty(activity.inputEdit.getText().toString()))
        {
            // Text that does not parse as an int counts as page 0 and shows the toast.
            int goPage;
            try
            {
                goPage = Integer.valueOf(activity.inputEdit.getText().toString());
            }
            catch (NumberFormatException e)
            {
                goPage = 0;
            }
            // replyCount is used here as the upper page bound. Zero, negative and too-large pages
            // all fall through to the toast.
            if (goPage > 0 && goPage <= activity.replyCount)
            {
                activity.inputEdit.setText("");
                activity.closeReplyComposer();
                activity.inputEdit.clearFocus();
                activity.listView.requestFocus();
                activity.listView.requestFocusFromTouch();
                // The input is cleared and focus moves back to the list before this check, so
                // re-entering the current page still resets the input.
                if (goPage == activity.currentPage)
                {
                    return;
                }
                // Example: with startPage 3 and endPage 6, page 4 scrolls to the top, and page 5
                // selects headers + (5-3-1)*20 + header offset, which is 20 rows past the first
                // floor.
                if (goPage > activity.startPage && goPage < activity.endPage)
                {
                    if (goPage == (activity.startPage + 1))
                    {
                        activity.listView.setSelection(0);
                    }
                    else
                    {
                        // 20 floors per page
                        activity.listView.setSelection(activity.listView.getHeaderViewsCount() + (goPage - activity.startPage - 1) * 20 + activity.getHeaderOffset());
                    }
                }
                else if (goPage == activity.startPage)
                {
                    // The boundary pages go through the same previous and next page loaders used
                    // by scrolling.
                    activity.scrollToPrevPage();
                }
                else if (goPage == activity.endPage)
                {
                    activity.scrollToNextPage();
                }
                else
                {
                    // A page outside the loaded range resets pid and loads from goPage.
                    activity.pid = 0;
                    // The request starts at goPage; the second argument is 1.
                    activity.requestPage(goPage, 1);
                }
                
            }
            else
            {
                AppUtils.showToastById(activity, R.string.page_not_exist_please_enter_correct_page);
            }
        }
    }
}
