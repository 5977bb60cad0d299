/*
 * Handles taps on the post screen's bottom toolbar by branching on the tapped view's id. Taps are
 * ignored while the post is first loading, and with no network a toast is shown instead. The reply
 * bar opens reply input, or the login popup when logged out. The recommend frame sends a laud
 * request, raises the shown count at once, flashes a small popup that DismissPopupRunnable closes
 * 800 ms later, and sets recommendFlag. The page-nav bar swaps the toolbar for the quick-reply box
 * and asks ShowKeyboardTask to raise the keyboard 500 ms later. All state read and written lives
 * on the activity.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class BottomBarClickListener implements View.OnClickListener {
        final KupaiContentActivity activity;

        BottomBarClickListener(KupaiContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // 如果帖子正在加载，底部工具条无效
            if (this.activity.isFirstLoad) {
                return;
            }

            int rid = v.getId();

            boolean hasNet = AppUtils.isNetworkAvailable(this.activity.activityContext);
            if (!hasNet) {
                AppUtils.showToastById(this.activity.activityContext,
                        R.string.kupai_content_refresh_toast);
                return;
            }

            if (R.id.bottom_bar_layout == rid) {
                com.a.a.f.a(this.activity.appContext, "postreplylayout", "pass", 1);
                if (!CoolYouUtils.isLoggedIn(this.activity.appContext)) {// 检查登入状态 true 在登入 false 没有登入
                    // The cast needs activityContext to be the KupaiContentActivity itself, or a
                    // ClassCastException is thrown.
                    CoolYouUtils.showPopup(
                            this.activity.activityContext,
                            (KupaiContentActivity) this.activity.activityContext);
                } else {
                    this.activity.showReplyInput();
                }

            } else if (R.id.kupai_content_recommend_frame == rid) {
                if (!CoolYouUtils.isLoggedIn(this.activity.activityContext)) {
                    CoolYouUtils.showPopup(
                            this.activity.activityContext,
                            (KupaiContentActivity) this.activity.activityContext);
                } else if ((this.activity.postContent != null)
                        && (this.activity.userId.equals(this.activity.postContent.AuthorId))) {
                    // 不能赞自己的帖子
                    AppUtils.showToastById(this.activity.activityContext,
                            R.string.kupai_recommend_self_error);

                } else if (this.activity.recommendFlag == 0) {// 0 表示尚未点赞

                    // The request is only sent here, and the count, icon and popup below change
                    // without waiting for the reply, which goes to FollowResponseHandler.
                    HttpRequester requester = new HttpRequester(true);
                    requester.setListener(new FollowResponseHandler(this.activity));
                    requester.postWithCookie(
                            KupaiApi.BASE_URL,
                            KupaiApi.tidParams(
                                    KupaiContentActivity.laudAction,
                                    String.valueOf(this.activity.postId)), AppUtils.getCookieString());
                    // The pre-increment shows the new value, so a count of 4 becomes 5 and "5" is
                    // displayed.
                    this.activity.recommendCountText.setText(String
                            .valueOf(++this.activity.recommendCount));
                    if (this.activity.postContent != null) {
                        // Keeps the cached post's Recommend string in step with the counter shown
                        // on screen.
                        this.activity.postContent.Recommend = String
                                .valueOf(this.activity.recommendCount);
                    }
                    this.activity.recommendIcon.setImageDrawable(this.activity.getResources()
                            .getDrawable(R.drawable.kupai_content_recommend_spot));
                    int[] location = new int[2];
                    this.activity.recommendIcon.getLocationOnScreen(location);
                    LayoutInflater inflater = LayoutInflater.from(this.activity);
                    LinearLayout linearLayout = (LinearLayout) (inflater.inflate(
                            R.layout.kupai_content_recommend_popup, null));
                    // -2 is WRAP_CONTENT, so the popup takes the size of its inflated layout.
                    PopupWindow popupWindow = new PopupWindow(linearLayout, -2, -2);
                    popupWindow.setAnimationStyle(R.style.kupai_detail_content_recommend_popup_anim);
                    // A non-focusable popup leaves focus and key input with the activity.
                    popupWindow.setFocusable(false);
                    popupWindow.update();

                    // With the icon at (100, 600), 50 wide and 40 high, the popup goes to x = 100
                    // + 10 = 110 and y = 600 - 40 = 560, so it sits one icon height above and
                    // slightly to the right; gravity 0 makes these absolute screen coordinates.
                    int offsetWidth = (int) (0.2D * this.activity.recommendIcon.getWidth());
                    int offsetHeight = this.activity.recommendIcon.getHeight();
                    popupWindow.showAtLocation(this.activity.recommendIcon, 0, offsetWidth
                            + location[0], location[1] - offsetHeight);
                    // onClick runs on the main thread, so this Handler and the dismiss runnable it
                    // posts run there too.
                    Handler handler = new Handler();
                    handler.postDelayed(new DismissPopupRunnable(this, popupWindow), 800L);
                    // From now on, further taps fall through to the repeat-error toast; the flag
                    // is kept only in memory.
                    this.activity.recommendFlag = 1;
                } else {
                    AppUtils.showToastById(this.activity.activityContext,
                            R.string.kupai_recommend_repeat_error);
                }
            } else if (R.id.page_nav_layout == rid) {
                this.activity.toolbarLayout.setVisibility(View.GONE);
                this.activity.quickReplyLayout.setVisibility(View.VISIBLE);
                this.activity.quickReplyEditText.setVisibility(View.VISIBLE);
                // Clears whatever was typed the last time the box was open.
                this.activity.quickReplyEditText.setText(null);
                this.activity.quickReplyEditText.requestFocus();
                this.activity.quickReplyEditText.setFocusable(true);
                this.activity.quickReplyEditText.setFocusableInTouchMode(true);

                // The keyboard is requested 500 ms later, after this click has made the edit text
                // visible and focused it.
                Handler keyboardHandler = new Handler();
                keyboardHandler.postDelayed(new ShowKeyboardTask(this), 500L);
                String str = "";
                // An out-of-range pair, such as loadedPage 3 with pageCount 2, falls back to
                // showing 0 of 0.
                if ((this.activity.pageCount > 0) && (this.activity.loadedPage > 0)
                        && (this.activity.loadedPage <= this.activity.pageCount)) {
                    str = this.activity.getResources().getString(
                            R.string.kupai_content_quick_reply_hint,
                            Integer.valueOf(this.activity.loadedPage),
                            Integer.valueOf(this.activity.pageCount));
                } else {
                    str = this.activity.getResources().getString(
                            R.string.kupai_content_quick_reply_hint, Integer.valueOf(0),
                            Integer.valueOf(0));
                }
                this.activity.quickReplyHint.setText(str);
            }
        }
    }
