/*
 * Click handler for the thread screen's bottom bar and menu. A single onClick dispatches on the
 * view id: reply, share, recommend, jump-to-reply and more-operations. Every action first needs a
 * network connection; otherwise only a toast is shown. Reply and recommend also need a logged-in
 * user and show the login dialog otherwise. Recommend updates the count and icon on screen at
 * once, shows a short popup animation above the icon and starts the submit task.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.Content;
import com.zenlalio.android.coolyou.content.ImageContent;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.ShareHelper;

import java.util.Iterator;

class PostFinalClickListener implements View.OnClickListener
{
    final PostFinalActivity activity;
    
    PostFinalClickListener(PostFinalActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        int resId = v.getId();
        if (AppUtils.isNetworkAvailable(activity))
        {
            if (R.id.reply_layout == resId)
            {
                com.a.a.f.a(activity.appContext, "postreplylayout", "pass", 1);
                if (CoolYouUtils.isLoggedIn(activity.appContext))
                {
                    // The edit text is focused and the reply bar shown before the soft keyboard is
                    // requested for it.
                    activity.replyEditText.requestFocus();
                    activity.replyEditText.setFocusable(true);
                    activity.replyEditText.setFocusableInTouchMode(true);
                    activity.replyBar.setVisibility(View.VISIBLE);
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(activity.replyEditText, 0);
                }
                else
                {
                    activity.showLoginDialog();
                }
            }
            else if (R.id.share_layout == resId)
            {
                com.a.a.f.a(activity.appContext, "postsharelayout", "pass", 1);

                // The first image of the first floor is shared along with the post
                String imageUrl = "";
                // Only the first floor is searched, and only its first ImageContent is used. With
                // no floors or no image, an empty string is passed to the share call.
                if (activity.postInfo.floors != null && activity.postInfo.floors.size() > 0)
                {
                    Content item;
                    for (Iterator<Content> iterator = activity.postInfo.floors.get(0).contents.iterator(); iterator.hasNext();)
                    {
                        item = iterator.next();
                        if (item instanceof ImageContent)
                        {
                            imageUrl = item.getText();
                            break;
                        }
                    }
                }
                ShareHelper.getInstance().share(activity, activity.shareCallback, activity.threadSubject, activity.urlAddress, imageUrl, null, null);
            }
            else if (R.id.excellent_layout == resId)
            {
                com.a.a.f.a(activity.appContext, "postexcellentlayout", "pass", 1);
                // 推荐
                if (CoolYouUtils.isLoggedIn(activity.appContext))
                {
                    // Recommending your own thread is refused with a toast before recommendFlag is
                    // checked.
                    if (activity.userId.equals(activity.threadAuthorId))
                    {
                        AppUtils.showToastById(activity, R.string.cant_excellent);
                    }
                    else if (activity.recommendFlag == 0)
                    {
                        // recommendUrl is set on the activity right before SquareSubmitTask runs.
                        activity.recommendUrl = CoolYouUtils.getBbsUrl() + "apkapi/recommend.php?do=add&tid=" + activity.threadId;
                        new SquareSubmitTask(activity).execute();
                        // The count and icon change here without waiting for the request to
                        // finish.
                        ++activity.recommendCount;
                        activity.recommendCountView.setText(String.valueOf(activity.recommendCount));
                        activity.recommendIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.recommend));
                        
                        // 推荐成功后的动画提示
                        int[] location = new int[2];
                        activity.recommendIcon.getLocationOnScreen(location);
                        LayoutInflater mInflater = LayoutInflater.from(activity);
                        LinearLayout mView = (LinearLayout) mInflater.inflate(R.layout.excellent_animate_popupwindow, null);
                        PopupWindow mPopupWindowPic = new PopupWindow(mView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mPopupWindowPic.setAnimationStyle(R.style.anim_style);
                        mPopupWindowPic.setFocusable(false);
                        mPopupWindowPic.update();
                        // The popup sits to the right of the icon by a fifth of its width and one
                        // icon height above it. Example: a 100 by 60 icon at (200, 900) puts it at
                        // (220, 840).
                        int xoff = (int) (activity.recommendIcon.getWidth() * 0.2);
                        int yoff = activity.recommendIcon.getHeight();
                        mPopupWindowPic.showAtLocation(activity.recommendIcon, Gravity.NO_GRAVITY, location[0] + xoff, location[1] - yoff);
                        // DismissPopupTask closes the popup after 800 ms, and skips this once the
                        // activity is finishing.
                        new Handler().postDelayed(new DismissPopupTask(this, mPopupWindowPic), 800);
                        // Setting the flag makes any later tap show the already_excellent toast
                        // instead of submitting again.
                        activity.recommendFlag = 1;
                    }
                    else
                    {
                        AppUtils.showToastById(activity, R.string.already_excellent);
                    }
                }
                else
                {
                    activity.showLoginDialog();
                }
            }
            else if (resId == R.id.btn_gotoreply)
            {
                activity.showReplyBox();
            }
            else if (resId == R.id.more_operation)
            { // 菜单
                activity.showPostMenu();
            }
            
        }
        else
        {
            AppUtils.showToastById(activity, R.string.connect_internet_faild);
        }
    }
}
