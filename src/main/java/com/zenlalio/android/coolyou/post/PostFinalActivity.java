/*
 * Shows one forum thread as a pull-to-refresh list of floors loaded twenty at a time, and hosts
 * the reply composer, page jumping, favorite toggling and moderator actions for that thread.
 * onCreate reads the launching Intent, binds the views and calls requestPage(1, 1). requestPage
 * stores the request kind in pageState, sets the loading flag and sends the page request through
 * BlockListRequest to PostHandler. applyThreadInfo copies the returned ThreadInfo totals and
 * widens the loaded page window startPage..endPage; showContent then replaces, prepends or appends
 * the new floors in postList according to pageState. Replies go out through ReplyPostTask and come
 * back in onReplyResult, and finish hands the reply and recommend counts back to the caller.
 */
package com.zenlalio.android.coolyou.post;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mapbar.android.location.CellLocationProvider;
import com.nostra15.universalimageloader.core.assist.PauseOnScrollListener;
import com.stats.agent.EventTracker;
import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.SwipeBackActivity;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.square.ActivityMessageHandler;
import com.zenlalio.android.coolyou.square.ImageLoader2;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.FacePagerAdapter;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.utils.RecommendConfig;
import com.zenlalio.android.coolyou.utils.ShareCallback;
import com.zenlalio.android.coolyou.utils.StringUtils;
import com.zenlalio.android.coolyou.viewpager.ImageGridAdapter;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.MessageDialog;
import com.zenlalio.android.coolyou.views.OnIndexSelectedListener;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.SelectionCallback;
import com.zenlalio.android.coolyou.views.ThreadManageDialog;
import com.zenlalio.android.coolyou.views.ThreadOperationDialog;
import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.XListView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This activity is registered as the listener on ThreadManageDialog, ThreadOperationDialog,
 * LoginHelper and XListView, so menu picks, dialog choices, login completion, pull-down refresh
 * and load-more all arrive as calls on it. The one-letter share interface is answered by a(...).
 */
public class PostFinalActivity extends SwipeBackActivity implements com.sina.weibo.sdk.api.share.f,
                OnIndexSelectedListener, PullRefreshListener, SelectionCallback, LoginCallback {

        private static final String         TAG                     = "PostFinalActivity";

        /**
         * Built once, when the class loads, by joining CoolYouUtils.getBbsUrl with a fixed upload
         * path and query.
         */
        static final String                 swfUploadUrl            = CoolYouUtils.getBbsUrl()
                                                                                + "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
        /**
         * Static, so it is shared by every instance; it is the first argument to
         * ThreadOperationDialog.setTarget in onIndexSelected.
         */
        static String                       targetType              = "0";
        static MessageDialog                messageDialog           = null;

        /**
         * Process-wide state from AppState.getInstance. setupListView takes its imageLoader, and
         * the paging handlers ask it whether the network is up.
         */
        public AppState                     appState;
        private final String                separator               = "/";
        private SharedPreferences           requestPrefs;

        private String                      forumName;
        private String                      forumId;
        /**
         * Row position in the caller's list, or -1 when the Intent lacks it. It is echoed in the
         * finish result and in the cancel broadcast, which onDestroy skips when the value is -1.
         */
        private int                         putPosition;
        Context                             appContext;

        XListView                           listView;
        ViewPager                           facePager;
        private ImageView                   addImageButton;
        private int                         avatarSize;
        PopupWindow                         popupWindow;
        protected String                    title;
        protected String                    content;
        protected String                    url;
        /**
         * The page most recently requested or, after applyCurrentPage, the page the server
         * reports. applyPageData copies it into currentPage when a replace load (kind 1) lands.
         */
        public int                          pageNumber              = 1;
        /**
         * The page the reader is on. The prev/next scroll arithmetic measures it against startPage
         * and endPage.
         */
        int                                 currentPage             = 1;
        LinearLayout                        replyComposer;
        EditText                            replyEditText;
        LinearLayout                        imageBar;
        private FrameLayout                 imageContainer;
        private FrameLayout                 moreFrame;
        private ImageView                   emojiButton;
        private LinearLayout                replyHintLayout;
        private int                         favoriteFlag;
        protected FacePagerAdapter          facePagerAdapter;
        protected long                      lastTime;
        /**
         * Floor id to scroll to after a replace load, taken from the Intent. loadPreviousPage,
         * onLoadMore and onRefresh set it to 0 before requesting, so later merges do not jump back
         * to that floor.
         */
        int                                 pid;
        PostHandler                         postInfoCallback;
        ThreadInfo                          postInfo;
        /**
         * All floors of the loaded pages, in display order. The adapter is built over this list,
         * and applyPageData keeps it in step with the startPage..endPage window.
         */
        List<FloorInfo2>                    postList                = new ArrayList<FloorInfo2>();
        protected FloorInfo2                selectedFloor;
        private ImageLoader2                imageLoader;
        LinearLayout                        messageLayout;
        GifView                             sendingGif;
        /**
         * Pictures attached to the pending reply. The limit of three is checked in refreshImages,
         * in the camera branch of onActivityResult and in submitPost.
         */
        ArrayList<Uri>                      imageUris               = new ArrayList<Uri>();
        private ImageGridAdapter            imageGridAdapter;
        Button                              sendButton;
        LinearLayout                        progressLayout;
        ActivityMessageHandler              messageHandler;
        protected ShareCallback             shareCallback;
        /**
         * Floors per page, and also the unit of every row offset used to scroll between pages. For
         * example, page 3 starts at row (3 - 1) * 20 = 40.
         */
        private final int                   pageSize                = 20;
        String                              userId;
        String                              urlAddress;
        private LinearLayout.LayoutParams   dotLayoutParams;
        private LinearLayout                faceIndicators;
        private LinearLayout                tabContainer;
        private LinearLayout                topLayout;
        /**
         * Set to true by cancelLocating and by showStatusText.
         */
        protected boolean                   errorShown;
        protected String                    formHash;
        /**
         * Created on the first merge in updateAdapter. It is null before that, which
         * getHeaderOffset and scrollToCurrentPage check for.
         */
        PostAdapter                         postAdapter;
        private LinearLayout                loadingLayout;
        private LinearLayout                errorLayout;
        private LinearLayout                errorTipLayout;
        private TextView                    errorTextView;
        private LinearLayout                footerView;
        private GifView                     footerLoadingGif;
        private TextView                    footerText;
        /**
         * startPage and endPage bound the loaded pages exclusively: pages startPage + 1 through
         * endPage - 1 are in postList. With nothing loaded they are 0 and 1; after page 1 loads
         * they become 0 and 2.
         */
        int                                 startPage               = 0;
        int                                 endPage                 = 1;
        private TitleBar                    titleBar;
        private GifView                     loadingGif;
        private TextView                    titleText;
        private TextView                    pageIndicator;
        private ImageView                   prevPageButton;
        private ImageView                   nextPageButton;
        private LinearLayout                headerFirstRow;
        private LinearLayout                headerSecondRow;
        private RelativeLayout              recommendButton;
        private RelativeLayout              favoriteButton;
        RelativeLayout                      adminButton;
        private TextView                    replyCountView;
        TextView                            recommendCountView;
        private TextView                    scrollHintView;
        ImageView                           recommendIcon;
        /**
         * Base url for page requests. updateImageControl cuts off any query and appends an imgctrl
         * choice on each onResume.
         */
        private String                      postUrl                 = "http://bbs.forum.example/apkapi/viewthread_divide.php";
        // 总页数
        int                                 replyCount;
        /**
         * Copied from ThreadInfo. A value of 1 switches the recommend icon in updateHeaderStats,
         * and finish returns the value to the caller.
         */
        int                                 recommendFlag;
        int                                 recommendCount;
        /**
         * Reply count shown in the header. onReplyResult adds one for each accepted reply, and
         * finish returns it as a string.
         */
        private int                         replyNum;
        LinearLayout                        replyBar;
        EditText                            inputEdit;
        private ImageView                   inputClearButton;
        TextView                            statusText;
        private String                      fromSendPost;
        /**
         * Kind of the pending page request: 1 replaces the list, 2 prepends an earlier page and 3
         * appends a later one. requestPage stores it and applyPageData switches on it.
         */
        int                                 pageState;
        /**
         * The floor for the reply being sent. It is appended to postList on success, and
         * resetReplyForm shows its creditChanges.
         */
        PostReplyResult                     replyItem;
        String                              threadId;
        private LinearLayout                replyInputLayout;
        private TextView                    replyHintText;
        private String                      sortOrder               = "0";
        /**
         * Page number from the latest ThreadInfo. When it is -2, pageNumber keeps the requested
         * value and findPositionOfPost returns -1.
         */
        private int                         pageFromServer;
        private LinearLayout                loginBar;
        private TextView                    loginButton;
        private boolean                     fromActivities          = false;
        String                              threadAuthorId;
        String                              threadSubject;
        /**
         * True until the first response is shown. While it is true, requestPage hides the list
         * behind the loading layout, and updateHeaderStats fills the counters only on that first
         * pass.
         */
        private boolean                     firstLoad               = true;
        /**
         * Set by requestPage and cleared by finishLoad, showError and showErrorText. While it is
         * set, further page requests are dropped.
         */
        boolean                             loading                 = false;
        private TextView                    daidainanTab;
        private TextView                    kuhouTab;
        private TextView                    qqTab;
        private String                      replyHint;
        /**
         * Added to imageUris on RESULT_OK. On RESULT_CANCELED its file is deleted and the field is
         * cleared.
         */
        protected Uri                       cameraUri;
        private TagRequest                  favoriteRequest;
        private ImageView                   faceIcon;
        private GridView                    imageGridView;
        private int                         imageCount;
        // 版主权限
        private boolean                     isModerator             = false;
        private BlockListRequest            postInfoTask;
        private ProgressDialog              progressDialog          = null;
        /**
         * resetReplyForm and cancelLocating both call b() on it and then quit locationLooper.
         */
        CellLocationProvider                cellLocationProvider;
        /** The looper of cellLocationProvider's thread, quit when locating stops and at destroy. */
        Looper locationLooper;
        /** Reply text and uploaded picture ids of the reply being sent, and the location line. */
        String                              replyContent            = "";
        String                              replyImageId            = "";
        String                              signature               = "";
        String                              recommendUrl;
        int                                 mode;
        static String                       firstFloorPid;

        /**
         * Each listener is given this activity so its handler can call back into the
         * package-visible methods. One instance can serve several views; for example,
         * pageNavClickListener is set on both page arrows.
         */
        private View.OnClickListener        topBarClickListener     = new TopBarClickListener(this);

        private View.OnClickListener        pageNavClickListener    = new PageNavClickListener(this);

        private View.OnLongClickListener    pageNavLongClickListener = new PageNavLongClickListener(this);

        private View.OnClickListener        toolbarClickListener    = new PostToolbarClickListener(this);

        private View.OnClickListener        postFinalClickListener  = new PostFinalClickListener(this);

        LocationListener                    locationListener        = new PostLocationListener(this);

        /**
         * Full-screen failure state, shown when requestPage finds no network. It also ends any
         * pull animation and clears loading, so a later requestPage is not blocked.
         */
        final void showError() {
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                stopRefresh();
                loading = false;
        }

        /**
         * Extra adapter rows ahead of the floors. They are counted only while page 1 is loaded
         * (startPage 0); while earlier pages are missing the offset is 0.
         */
        final int getHeaderOffset() {
                return postAdapter == null || startPage != 0 ? 0 : postAdapter.getReplyOffset();
        }

        /**
         * Jumps to the first floor of the page before currentPage when that page is loaded, and
         * otherwise loads it. Example: startPage 0 and currentPage 3 give (3 - 0 - 2) * 20 = 20,
         * the first row of page 2, plus header views and the header offset. If currentPage is the
         * first loaded page and that page is 1, nothing happens.
         */
        final void scrollToPrevPage() {
                if (currentPage != startPage + 1) {
                        listView.setSelection(
                                        listView.getHeaderViewsCount() + (currentPage - startPage - 2) * pageSize + getHeaderOffset());
                } else if (startPage != 0) {
                        loadPreviousPage();
                }
        }

        /**
         * Jumps to the first floor of the next page while it is loaded; on the last loaded page it
         * hands off to onLoadMore. Example: startPage 0, currentPage 1 and endPage 3 give (1 - 0)
         * * 20 = 20, the first row of page 2.
         */
        final void scrollToNextPage() {
                if (currentPage != endPage - 1) {
                        listView.setSelection(listView.getHeaderViewsCount() + (currentPage - startPage) * pageSize + getHeaderOffset());
                } else {
                        onLoadMore();
                }
        }

        /**
         * Reads the closed flag and the is_moderator string from the postInfo preferences. It
         * opens the thread menu with those, the favorite state and the group-based isModerator
         * flag, with this activity as its listener.
         */
        final void showPostMenu() {
                SharedPreferences prefs = getSharedPreferences("postInfo", Context.MODE_PRIVATE);
                boolean tag = prefs.getInt("closed", 0) == 1;
                boolean mod = "yes".equals(prefs.getString("is_moderator", ""));
                ThreadManageDialog dialog = new ThreadManageDialog(this, R.style.loading_activity_0008, tag, mod, favoriteFlag, isModerator);
                dialog.show();
                dialog.setListener(this);

        }

        /**
         * For a logged-in user this sends the favorite request carrying the flag value held before
         * the toggle. It then flips favoriteFlag between 0 and 1 right away, before any reply
         * arrives. A value other than 0 or 1 sends nothing; guests get the login flow instead.
         */
        private void toggleFavorite() {
                EventTracker.onEvent(appContext, "postcollectionlayout", "pass", 1);
                if (CoolYouUtils.isLoggedIn(appContext)) {

                        if (favoriteFlag == 0) {
                                favoriteRequest = new TagRequest(this, postInfoCallback, true);
                                favoriteRequest.postTag("http://bbs.forum.example/apkapi/favorite.php", "tid", threadId,
                                                String.valueOf(favoriteFlag));
                                favoriteFlag = 1;
                        } else if (favoriteFlag == 1) {
                                favoriteRequest = new TagRequest(this, postInfoCallback, true);
                                favoriteRequest.postTag("http://bbs.forum.example/apkapi/favorite.php", "tid", threadId,
                                                String.valueOf(favoriteFlag));
                                favoriteFlag = 0;
                        }
                } else {
                        showLoginDialog();
                }

        }

        /**
         * Expects progressDialog to exist, as built by onCancel. The field is cleared after
         * dismissing, so the next onCancel builds a fresh dialog.
         */
        final void dismissProgress() {
                if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                }
        }

        /**
         * Switches to the page-jump input and clears it. The keyboard request is deferred 500 ms
         * on a Handler of the UI thread. The hint shows current page and
         * total only when the current page lies between 1 and the total; otherwise it shows 0 and
         * 0.
         */
        final void showReplyBox() {
                replyInputLayout.setVisibility(View.GONE);
                replyHintLayout.setVisibility(View.VISIBLE);

                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.setText(null);
                inputEdit.requestFocus();
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                new Handler().postDelayed(new ShowKeyboardTask(this), 500);
                String replyHintTextInfo = null;
                // With currentPage 3 and replyCount 5 the hint gets 3 and 5; with currentPage 6 it
                // gets 0 and 0.
                if (replyCount > 0 && currentPage > 0 && currentPage <= replyCount) {
                        replyHintTextInfo = getResources().getString(R.string.post_final_activity_0137, currentPage, replyCount);
                } else {
                        replyHintTextInfo = getResources().getString(R.string.post_final_activity_0137, 0, 0);
                }
                replyHintText.setText(replyHintTextInfo);
        }

        /**
         * The url is a constant, so only a null threadId leaves url, threadId, formHash and
         * source unset. The reply type and author are filled in either way. Type "2" replies to
         * selectedFloor and type "1" replies to the thread author.
         */
        final ReplyRequest buildReplyRequest() {
                ReplyRequest request = new ReplyRequest();
                String url = "http://bbs.forum.example/apkapi/replythread.php";
                if (!(url == null || threadId == null)) {
                        request.url = url;
                        request.threadId = threadId;
                        request.formHash = formHash;
                        request.source = "2";
                }
                // isReplyToPost reads the edit box hint, which replyToFloor sets to the reply-to
                // label and closeReplyComposer resets. The request type therefore follows the last
                // way the composer was opened.
                if (isReplyToPost()) {
                        request.replyType = "2";
                        request.replyPid = selectedFloor.pid;
                        request.authorId = selectedFloor.authorId;
                } else {
                        request.replyType = "1";
                        request.authorId = threadAuthorId;
                }
                return request;
        }

        /**
         * Runs after a reply is accepted. It empties the attachments, stops the location lookup,
         * clears the text and the location line, and hides the panels and keyboard. It then shows
         * the credit changes held in replyItem, so replyItem must be set by then.
         */
        private void resetReplyForm() {
                imageUris.clear();
                refreshImages();
                if (cellLocationProvider != null) {
                        cellLocationProvider.b();
                }
                if (locationLooper != null) {
                        locationLooper.quit();
                }
                replyEditText.setText("");
                statusText.setText("");
                messageLayout.setVisibility(View.GONE);
                imageBar.setVisibility(View.GONE);
                AppUtils.hideKeyboard(replyEditText);
                setReplyBarVisibility(View.GONE);
                ContentUtils.showDetailsDialog(this, replyItem.creditChanges);
        }

        /**
         * Recomputes the grid columns and adapter contents from imageUris. The adapter is made
         * once and is later given the same list again. Example: two images leave the add button
         * visible, and a third hides it. updateImageVisibility hides the whole container when
         * there are none.
         */
        private void refreshImages() {
                imageCount = imageUris.size();
                AppUtils.setGridColumns(this, imageGridView, imageCount);
                Log.d(TAG, "Add images count is :" + imageCount);
                if (imageCount > 0) {
                        imageContainer.setVisibility(View.VISIBLE);
                        if (imageGridAdapter == null) {
                                imageGridAdapter = new ImageGridAdapter(this, imageGridView, imageUris);
                                imageGridView.setAdapter(imageGridAdapter);
                        } else {
                                imageGridAdapter.setImageUris(imageUris);
                                imageGridAdapter.notifyDataSetChanged();
                        }
                        if (imageCount < 3) {
                                addImageButton.setVisibility(View.VISIBLE);
                        } else {
                                addImageButton.setVisibility(View.GONE);
                        }
                }
                updateImageVisibility(imageCount);
        }

        /**
         * Posts the thread and forum ids with optgroup 1 and modsubmit 0, the session cookie and a
         * 30-second timeout; ModeratorInfoHandler receives the response. The admin button is
         * disabled before sending. onResume calls this, and so does onSelect for every mode except
         * 8.
         */
        private void requestAdminAction() {
                adminButton.setEnabled(false);
                AsyncHttpClient client = HttpClientFactory.createClient(true);
                client.addHeader("cookie", AppUtils.getCookieString());
                RequestParams params = new RequestParams();
                params.put("tid", threadId);
                params.put("fid", forumId);
                params.put("optgroup", 1);
                params.put("modsubmit", 0);
                client.setTimeout(30000);
                client.post("http://bbs.forum.example/apkapi/admin_apk.php", params, createModeratorHandler());
        }

        /**
         * Runs on every onResume, so any earlier query is cut before a new one is appended;
         * without the cut the url would gain another ?imgctrl each time. Bitmap type 0 picks
         * bigimg when getNetworkType2 returns 4 and noimg otherwise. Types 1, 2 and 3 map to
         * smallimg, bigimg and noimg, and any other value leaves the bare url.
         */
        private void updateImageControl() {
                // 去掉上次追加的 imgctrl 参数
                int queryStart = postUrl.indexOf('?');
                if (queryStart != -1) {
                        postUrl = postUrl.substring(0, queryStart);
                }
                String imageControl = CoolYouUtils.getBitmapType(this);
                if (imageControl.equals("0")) {
                        int ret = CoolYouUtils.getNetworkType2(this);
                        if (ret == 4) {
                                postUrl = postUrl + "?imgctrl=bigimg";
                        } else {
                                postUrl = postUrl + "?imgctrl=noimg";
                        }
                } else if (imageControl.equals("1")) {
                        postUrl = postUrl + "?imgctrl=smallimg";
                } else if (imageControl.equals("2")) {
                        postUrl = postUrl + "?imgctrl=bigimg";
                } else if (imageControl.equals("3")) {
                        postUrl = postUrl + "?imgctrl=noimg";
                }
        }

        /**
         * Shows the login prompt only to guests. onResume runs this, so a login completed while
         * the screen was hidden removes the bar.
         */
        private void updateLoginBar() {
                if (CoolYouUtils.isLoggedIn(appContext)) {
                        loginBar.setVisibility(View.GONE);
                } else {
                        loginBar.setVisibility(View.VISIBLE);
                }
        }

        /**
         * Aborts a location lookup. It marks errorShown, stops the provider and quits its looper,
         * and drops any queued message 10007 from messageHandler. It then hides both the searching
         * row and the address row.
         */
        final void cancelLocating() {
                errorShown = true;
                if (cellLocationProvider != null) {
                        cellLocationProvider.b();
                }
                if (locationLooper != null) {
                        locationLooper.quit();
                }
                if (messageHandler != null && messageHandler.hasMessages(10007)) {
                        messageHandler.removeMessages(10007);
                }
                progressLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
                statusText.setText("");
        }

        /**
         * True when the hint contains the reply-to label that replyToFloor writes. As a side
         * effect it stores the current hint in replyHint.
         */
        private boolean isReplyToPost() {
                replyHint = replyEditText.getHint().toString();
                if (replyHint != null && replyHint.contains(getString(R.string.post_final_activity_013b))) {
                        return true;
                } else {
                        return false;
                }
        }

        /**
         * Ends both the pull-down and the load-more animations, and stamps the header with the
         * string from CoolYouUtils.getCurrentTimeGmt8.
         */
        private void stopRefresh() {
                listView.stopRefresh();
                listView.stopLoadMore();
                String label = CoolYouUtils.getCurrentTimeGmt8();
                listView.setRefreshTime(label);
        }

        /**
         * Footer state while a later page loads: spinner and loading text. Each view is
         * null-checked here.
         */
        private void showFooterLoading() {
                if (footerView != null) {
                        footerView.setVisibility(View.VISIBLE);
                }
                if (footerLoadingGif != null) {
                        footerLoadingGif.setVisibility(View.VISIBLE);
                }
                if (footerText != null) {
                        footerText.setVisibility(View.VISIBLE);
                        String loadingMessage = getString(R.string.post_final_activity_001e);
                        if (loadingMessage != null) {
                                footerText.setText(loadingMessage);
                        }
                }
        }

        /**
         * Footer state chosen by finishLoad while later pages remain (endPage below replyCount +
         * 1): the spinner is hidden and the 014f string is shown.
         */
        private void showFooterError() {
                try {
                        if (footerView != null) {
                                footerView.setVisibility(View.VISIBLE);
                        }
                        if (footerLoadingGif != null) {
                                footerLoadingGif.setVisibility(View.GONE);
                        }
                        if (footerText != null) {
                                footerText.setVisibility(View.VISIBLE);
                                String message = getString(R.string.post_final_activity_014f);
                                if (message != null) {
                                        footerText.setText(message);
                                }
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Footer state chosen by finishLoad once the window reaches the last page: the spinner is
         * hidden and the 014e string is shown.
         */
        private void showFooterEnd() {
                try {
                        if (footerView != null) {
                                footerView.setVisibility(View.VISIBLE);
                        }
                        if (footerLoadingGif != null) {
                                footerLoadingGif.setVisibility(View.GONE);
                        }
                        if (footerText != null) {
                                footerText.setVisibility(View.VISIBLE);
                                String text = getString(R.string.post_final_activity_014e);
                                if (text != null) {
                                        footerText.setText(text);
                                }
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Used before a refresh or an earlier-page load. Unlike the other footer helpers it does
         * not null-check; initViews creates all three views.
         */
        private void hideFooter() {
                footerView.setVisibility(View.GONE);
                footerLoadingGif.setVisibility(View.GONE);
                footerText.setVisibility(View.GONE);
        }

        /**
         * Picks which pull-down header row the list shows. The second row appears while pages
         * before startPage + 1 are unloaded, and the first row once page 1 is in the list. This
         * matches onRefresh's choice between loadPreviousPage and reloading page 1.
         */
        private void updateHeaderVisibility() {
                boolean value = startPage != 0;
                if (value) {
                        headerFirstRow.setVisibility(View.GONE);
                        headerSecondRow.setVisibility(View.VISIBLE);
                } else {
                        headerFirstRow.setVisibility(View.VISIBLE);
                        headerSecondRow.setVisibility(View.GONE);
                }
        }

        /**
         * Uses the focused view's window token. With nothing focused it falls back to a new,
         * detached View, whose token is null.
         */
        final void hideKeyboard() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view == null) {
                        view = new View(this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        private int getPageState() {
                return pageState;
        }

        /**
         * Binds the page-jump bar that showReplyBox opens; the button beside the input gets a
         * PageJumpClickListener.
         */
        private void initReplyViews() {
                replyHintLayout = (LinearLayout) findViewById(R.id.jump_page_bar);
                replyHintText = (TextView) findViewById(R.id.page_jump_index);
                inputEdit = (EditText) findViewById(R.id.page_input);
                inputClearButton = (ImageView) findViewById(R.id.page_jump_button);
                inputClearButton.setOnClickListener(new PageJumpClickListener(this));
        }

        /**
         * Sets up the face picker: RecommendConfig.startValue indicator dots with 5 px margins, a
         * page listener and the pager adapter. The adapter is built only once, with FACE_DAIDAINAN
         * as the first set and its tab highlighted. replyEditText must already be bound, because
         * FaceManager is given it.
         */
        private void initFaceViews() {
                replyBar = (LinearLayout) findViewById(R.id.attach_panel_content_face);
                facePager = (ViewPager) findViewById(R.id.viewpager);
                faceIndicators = (LinearLayout) findViewById(R.id.face_view_dot_linear);
                kuhouTab = (TextView) findViewById(R.id.kuhou_face);
                daidainanTab = (TextView) findViewById(R.id.daidainan_face);
                qqTab = (TextView) findViewById(R.id.qq_face);

                dotLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                dotLayoutParams.setMargins(5, 5, 5, 5);

                faceIndicators.removeAllViews();
                createFaceIndicators(RecommendConfig.startValue);
                facePager.setOnPageChangeListener(new PostPageListener(this));
                if (facePagerAdapter == null) {
                        facePagerAdapter = FaceManager.setupFacePager(this, facePager, replyEditText, "FACE_DAIDAINAN");
                        highlightFaceTab("FACE_DAIDAINAN");
                }
                daidainanTab.setOnClickListener(new DaidainanFaceListener(this));
                kuhouTab.setOnClickListener(new KuhouFaceListener(this));
                qqTab.setOnClickListener(new QqFaceListener(this));
        }

        /**
         * Starts an activity for a result and prints and swallows any exception, for example
         * ActivityNotFoundException when nothing handles the intent.
         */
        void startActivitySafely(Intent intent, int requestCode) {
                try {
                        startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Acts only for launches flagged Activities. It starts the background sync and records a
         * push event with the url address, once through MobclickAgent keyed by a string resource
         * and once through EventTracker.
         */
        private void reportPush(boolean fromActivities) {
                if (fromActivities) {
                        CoolYouUtils.startBackgroundSync(appContext);
                        Log.d("PostFinalActivity", "jdoe push message statistics");
                        HashMap<String, String> map = new HashMap<String, String>();
                        String urlAddress = this.urlAddress;
                        map.put(getResources().getString(R.string.praise_click_listener_01dc), urlAddress);
                        MobclickAgent.onEvent(appContext, "push", map);
                        EventTracker.onEvent(this, "push", this.urlAddress, 1);
                }
        }

        /**
         * Starts LoginHelper with this activity as the listener; onLoginDone then hides the login
         * bar.
         */
        final void showLoginDialog() {
                LoginHelper helper = new LoginHelper(this, false);
                helper.setListener(this);
                helper.startLogin();
        }

        // 扩展已加载的页范围
        void updatePageRange(int lastPage, int requestId) {
                int pageCount = lastPage;
                if (pageCount > 0 && hasPageRange()) {
                        if (requestId == 1) {
                                if (startPage >= pageCount || endPage <= pageCount) {
                                        startPage = pageCount - 1;
                                        endPage = pageCount + 1;
                                }
                        } else {
                                if (pageCount == startPage) {
                                        startPage--;
                                }
                                if (pageCount == endPage) {
                                        endPage++;
                                }
                        }
                }
        }

        /**
         * Like showError, but shows the no-data layout with the given message, or with the 019c
         * string when the message is blank.
         */
        void showErrorText(String message) {
                errorTipLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isBlank(message)) {
                        errorTextView.setText(R.string.post_final_activity_019c);
                } else {
                        errorTextView.setText(message);
                }
                loadingLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                stopRefresh();
                loading = false;
        }

        /**
         * replyBar is the face panel bound in initFaceViews.
         */
        final void setReplyBarVisibility(int state) {
                replyBar.setVisibility(state);
        }

        /**
         * Stores the requested page and creates the shared PostHandler on first use. It then sends
         * a fresh BlockListRequest with the current postUrl including its imgctrl query, page size
         * 20, the sort order and pid.
         */
        private void loadPostInfo(int page) {
                pageNumber = page;
                if (postInfoCallback == null) {
                        postInfoCallback = new PostHandler(this);
                }
                postInfoTask = new BlockListRequest(appContext, postInfoCallback, true);
                postInfoTask.sendBlockRequest(postUrl, threadId, pageSize, pageNumber, sortOrder, pid);
        }

        /**
         * Merges postInfo.floors into postList according to the request kind, then empties floors
         * so the rows are held only through postList. A null floors list changes nothing, not even
         * the footer or the loading flag.
         */
        private void applyPageData(int requestId) {
                updateHeaderVisibility();
                List<FloorInfo2> bottomPosts = postInfo.floors;
                if (bottomPosts != null) {
                        switch (requestId) {
                                case 1:
                                        postList.clear();
                                        postList.addAll(bottomPosts);
                                        currentPage = pageNumber;
                                        // Index of the Intent's pid within the new page, or -1.
                                        // When found, the list scrolls straight to that floor.
                                        final int offset = findPositionOfPost(bottomPosts);
                                        updateAdapter();
                                        if (offset != -1) {
                                                listView.setSelection(offset);
                                                updatePageIndicator(pageNumber);
                                        } else {
                                                // With no target floor and a thread longer than one
                                                // page, page 1 scrolls to the top. A window that
                                                // reaches the last page (endPage == replyCount + 1)
                                                // scrolls to postList.size() + 1, past the floors.
                                                // Example: 5 pages, window 4..6 and 12 floors give
                                                // position 13.
                                                if (hasPageRange()) {
                                                        if (replyCount != 1) {
                                                                if (startPage == 0) {
                                                                        listView.setSelection(0);
                                                                } else if (endPage == replyCount + 1) {
                                                                        listView.setSelection(postList.size() + 1);
                                                                }
                                                        }

                                                        updatePageIndicator(pageNumber);
                                                }
                                        }
                                        finishLoad();
                                        break;
                                case 2: // 前面页
                                        // The earlier page's floors go in front of the loaded
                                        // ones. Selecting row 20 keeps the previously top floor in
                                        // view, because a full earlier page adds 20 rows above it.
                                        bottomPosts.addAll(postList);
                                        postList.clear();
                                        postList.addAll(bottomPosts);
                                        updateAdapter();
                                        listView.setSelection(pageSize);
                                        finishLoad();
                                        break;
                                case 3: // 后面页
                                        postList.addAll(bottomPosts);
                                        updateAdapter();
                                        finishLoad();
                                        break;
                                default:
                                        break;
                        }
                        // This is the list just merged. Clearing it drops the duplicate references
                        // once postList holds the rows.
                        bottomPosts.clear();
                }
        }

        /**
         * Puts the send button back in place of the sending animation and toasts the given string
         * resource.
         */
        public final void showSendButton(int message) {
                sendingGif.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                AppUtils.showToastById(this, message);
        }

        /**
         * Shows "page/total", for example 3/7. The label is left empty when either number is 0 or
         * less.
         */
        final void updatePageIndicator(int page) {
                String strPage = "";
                if (page > 0 && replyCount > 0) {
                        strPage = page + "/" + replyCount;
                }
                pageIndicator.setText(strPage);
        }

        private void setPageState(int pageState) {
                this.pageState = pageState;
        }

        /**
         * Rebuilds count dots, with only the first one in the selected drawable;
         * selectFaceIndicator later moves the selection.
         */
        final void createFaceIndicators(int count) {
                faceIndicators.removeAllViews();
                for (int i = 0; i < count; i++) {
                        ImageView dot = new ImageView(this);
                        if (i == 0) {
                                dot.setBackgroundResource(R.drawable.post_final_activity_008f);
                        } else {
                                dot.setBackgroundResource(R.drawable.post_final_activity_0090);
                        }
                        faceIndicators.addView(dot, dotLayoutParams);
                }
        }

        /**
         * Walks RecommendConfig.startValue positions. Children that do not exist are skipped by
         * the null check, and only index gets the selected drawable.
         */
        final void selectFaceIndicator(int index) {
                for (int i = 0; i < RecommendConfig.startValue; i++) {
                        ImageView image = (ImageView) faceIndicators.getChildAt(i);
                        if (image != null) {
                                if (index == i) {
                                        image.setBackgroundResource(R.drawable.post_final_activity_008f);
                                } else {
                                        image.setBackgroundResource(R.drawable.post_final_activity_0090);
                                }
                        }
                }
        }

        /**
         * Must run after appContext is set, because reportPush uses it, and before initViews,
         * which reads fromSendPost. The browse event begun here for a non-blank urlAddress is
         * ended in finish.
         */
        private void parseIntent() {
                Intent intent = getIntent();
                fromActivities = intent.getBooleanExtra("Activities", false);
                urlAddress = intent.getStringExtra("urladdress");
                fromSendPost = intent.getStringExtra("is_come_from_sendpost");
                pid = intent.getIntExtra("pid", 0);
                threadId = intent.getStringExtra("tid");
                forumId = intent.getStringExtra("fid");
                putPosition = intent.getIntExtra("putPosition", -1);
                Log.d(TAG, "postTid = " + threadId);
                Log.d(TAG, "postFid = " + forumId);
                saveRequestFlag();
                reportPush(fromActivities);
                if (!StringUtils.isBlank(urlAddress)) {
                        EventTracker.onEventBegin(this, "browse", urlAddress);
                }
        }

        /**
         * Reads the internal status_bar_height dimension through reflection on
         * com.android.internal.R$dimen, falling back to 48 px if any step throws. On KitKat and
         * later the forum title is padded down by that height and its gravity is cleared.
         */
        private void initTitleBar() {
                // 标题栏
                titleBar = (TitleBar) findViewById(R.id.title_bar);
                int height = 48;
                try {
                        Class<?> c = Class.forName("com.android.internal.R$dimen");
                        Object obj = c.newInstance();
                        Field field = c.getField("status_bar_height");
                        int x = Integer.parseInt(field.get(obj).toString());
                        height = getResources().getDimensionPixelSize(x); // 状态栏高度
                } catch (Exception e) {
                        e.printStackTrace();
                        height = 48;
                }
                titleText = (TextView) findViewById(R.id.forum_info);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        titleText.setGravity(Gravity.NO_GRAVITY);
                        titleText.setPadding(0, height, 0, 0);
                }
                titleBar.setTitleRightIconVisitable(View.INVISIBLE);
                titleBar.setTitleBarIconLister(new PostFinalExitListener(this));

        }

        /**
         * Binds every view and listener in an order later steps rely on: listView before
         * setupListView, the list header rows after it, and replyEditText before initFaceViews
         * passes it to FaceManager. The is_request_data preference is rewritten here, with 0
         * written also when the Intent had no is_come_from_sendpost extra.
         */
        private void initViews() {
                loadingGif = (GifView) findViewById(R.id.gif);
                loadingGif.setMovieResource(R.raw.kupai_special_activity_0002);
                initTitleBar();
                // 登录
                loginBar = (LinearLayout) findViewById(R.id.content_login_tips);
                loginButton = (TextView) findViewById(R.id.loginNotice);
                loginButton.setOnClickListener(topBarClickListener);
                loadingLayout = (LinearLayout) findViewById(R.id.content_loading_progress);
                errorLayout = (LinearLayout) findViewById(R.id.content_loading_dataprogress_fail);
                errorLayout.setOnClickListener(topBarClickListener);

                errorTipLayout = (LinearLayout) findViewById(R.id.no_data);
                errorTipLayout.setOnClickListener(topBarClickListener);
                errorTextView = (TextView) findViewById(R.id.tv_result);
                footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.post_final_activity_004e, null);
                footerLoadingGif = (GifView) footerView.findViewById(R.id.loading_datamore);
                footerLoadingGif.setMovieResource(R.raw.kupai_special_activity_0000);
                footerText = (TextView) footerView.findViewById(R.id.loading_text);
                pageIndicator = (TextView) findViewById(R.id.pageinfo);
                prevPageButton = (ImageView) findViewById(R.id.back_page);
                prevPageButton.setOnClickListener(pageNavClickListener);
                prevPageButton.setOnLongClickListener(pageNavLongClickListener);
                nextPageButton = (ImageView) findViewById(R.id.next_page);
                nextPageButton.setOnClickListener(pageNavClickListener);
                nextPageButton.setOnLongClickListener(pageNavLongClickListener);

                topLayout = (LinearLayout) findViewById(R.id.bottom_layout);
                replyInputLayout = (LinearLayout) findViewById(R.id.bottom_function_layout);
                scrollHintView = (TextView) findViewById(R.id.surface_image);
                recommendButton = (RelativeLayout) findViewById(R.id.reply_layout);
                recommendButton.setOnClickListener(postFinalClickListener);
                favoriteButton = (RelativeLayout) findViewById(R.id.share_layout);
                favoriteButton.setOnClickListener(postFinalClickListener);
                moreFrame = (FrameLayout) findViewById(R.id.excellent_layout);
                moreFrame.setOnClickListener(postFinalClickListener);
                recommendIcon = (ImageView) findViewById(R.id.excellent_img);
                replyCountView = (TextView) findViewById(R.id.relpy_num_text);
                recommendCountView = (TextView) findViewById(R.id.excellent_num_text);
                adminButton = (RelativeLayout) findViewById(R.id.more_operation);
                adminButton.setOnClickListener(postFinalClickListener);
                replyComposer = (LinearLayout) findViewById(R.id.post_replay);
                replyEditText = (EditText) findViewById(R.id.post_replay_edittext);
                imageBar = (LinearLayout) findViewById(R.id.attach_panel);
                emojiButton = (ImageView) findViewById(R.id.bt_add_expression);
                emojiButton.setOnClickListener(toolbarClickListener);
                sendingGif = (GifView) findViewById(R.id.reply_progress);
                sendingGif.setMovieResource(R.raw.kupai_special_activity_0000);
                replyEditText.setOnClickListener(new ShowInputClickListener(this));

                requestPrefs = getSharedPreferences("is_request_data", Context.MODE_PRIVATE);
                if (fromSendPost != null && fromSendPost.equals("yes")) {
                        requestPrefs.edit().putString("is_request_data", "1").commit();
                } else {
                        requestPrefs.edit().putString("is_request_data", "0").commit();
                }

                messageHandler = new ActivityMessageHandler(this);
                faceIcon = (ImageView) findViewById(R.id.bt_add_menu);
                faceIcon.setOnClickListener(toolbarClickListener);
                imageGridView = (GridView) findViewById(R.id.add_images_gridview);
                addImageButton = (ImageView) findViewById(R.id.add_image);
                addImageButton.setOnClickListener(toolbarClickListener);
                imageContainer = (FrameLayout) findViewById(R.id.images_content);
                facePager = (ViewPager) findViewById(R.id.viewpager);
                imageBar = (LinearLayout) findViewById(R.id.attach_panel);
                tabContainer = (LinearLayout) findViewById(R.id.attch_panel_menu);
                statusText = (TextView) findViewById(R.id.address_text);
                messageLayout = (LinearLayout) findViewById(R.id.location_address);
                progressLayout = (LinearLayout) findViewById(R.id.location_searching);
                sendButton = (Button) findViewById(R.id.post_replay_button);
                sendButton.setOnClickListener(toolbarClickListener);
                initFaceTabs();
                listView = (XListView) findViewById(R.id.post_content_list);
                setupListView();
                headerFirstRow = (LinearLayout) listView.getHeaderContent().findViewById(R.id.pulldown_refresh_layout);
                headerSecondRow = (LinearLayout) listView.getHeaderContent().findViewById(R.id.pulldown_load_layout);
                initReplyViews();
                initFaceViews();
        }

        /**
         * The footer is added before any adapter is set, as older ListView versions require.
         * Scroll events go to a PauseOnScrollListener built on the shared image loader with
         * PostScrollListener passed in, and touches on the list go to DismissPopupTouchListener.
         */
        private void setupListView() {
                listView.addFooterView(footerView);
                listView.setXListViewListener(this);
                listView.setPullLoadEnable(true);
                listView.getLastVisiblePosition();
                listView.setOnScrollListener(new PauseOnScrollListener(appState.imageLoader, false, true,
                                new PostScrollListener(this)));
                listView.setOnTouchListener(new DismissPopupTouchListener(this));
        }

        /**
         * Scrolls to the first row of page pageNumber, counted from the list start. If that row is
         * past what the adapter holds, it scrolls to the middle instead. Example: page 3 gives 40;
         * with 30 rows it becomes 15.
         */
        final void scrollToCurrentPage() {
                if (postAdapter != null) {
                        int pos = (pageNumber - 1) * pageSize;
                        if (pos >= postAdapter.getCount()) {
                                pos = postAdapter.getCount() / 2;
                        }
                        listView.setSelection(pos);
                }

        }

        /**
         * True for a consistent window: startPage at least 0, endPage no more than one past the
         * last page, and startPage below endPage. Example with 5 pages: 0..6 passes, and 3..7
         * fails.
         */
        private boolean hasPageRange() {
                if (startPage >= 0 && endPage <= replyCount + 1 && startPage < endPage) {
                        return true;
                }
                return false;
        }

        /**
         * Writes is_request_data only when the Intent carried is_come_from_sendpost: 1 for "yes",
         * 0 for any other value.
         */
        private void saveRequestFlag() {
                requestPrefs = getSharedPreferences("is_request_data", Context.MODE_PRIVATE);
                if (fromSendPost != null) {
                        if (fromSendPost != null && fromSendPost.equals("yes")) {
                                requestPrefs.edit().putString("is_request_data", "1").commit();
                        } else {
                                requestPrefs.edit().putString("is_request_data", "0").commit();
                        }

                }
        }

        /**
         * Builds one equally weighted tab per icon in RecommendConfig.defaultIcons, stopping at
         * the shorter of the icon list and the attachment-name array. Each tab's view id is its
         * index, counting from 0, and every tab shares toolbarClickListener with the toolbar
         * buttons.
         */
        private void initFaceTabs() {
                int index = 0;
                String[] labels = getResources().getStringArray(R.array.coolyou_attachnames);
                for (int icon : RecommendConfig.defaultIcons) {
                        if (index >= labels.length) {
                                break;
                        }
                        LinearLayout tab = (LinearLayout) getLayoutInflater().inflate(R.layout.post_final_activity_0019, null);
                        ImageView iconImage = (ImageView) tab.findViewById(R.id.menuicon);
                        iconImage.setBackgroundResource(icon);
                        TextView tabText = (TextView) tab.findViewById(R.id.menuname);
                        tabText.setText(labels[index]);
                        tab.setId(index);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                        tab.setLayoutParams(param);
                        tab.setOnClickListener(toolbarClickListener);
                        tabContainer.addView(tab);
                        index++;
                }
        }

        /**
         * The first time, this swaps the loading or error screen for the list. It then fills the
         * header counters and merges the new floors according to pageState. It relies on
         * applyThreadInfo having already set replyCount and the page window for this response.
         */
        final void showContent() {
                if (listView.getVisibility() == View.GONE) {
                        errorLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        errorTipLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                }
                updateHeaderStats();
                applyPageData(pageState);
        }

        /**
         * Its body runs once: it clears firstLoad, hides the scroll hint and writes the reply and
         * recommend counts. Later reply counts are written by onReplyResult.
         */
        private void updateHeaderStats() {
                if (firstLoad) {
                        firstLoad = false;
                        scrollHintView.setVisibility(View.GONE);
                        replyCountView.setText(String.valueOf(replyNum));
                        recommendCountView.setText(String.valueOf(recommendCount));
                        if (recommendFlag == 1) {
                                recommendIcon.setImageDrawable(getResources().getDrawable(R.drawable.post_final_activity_0109));
                        }
                }
        }

        /**
         * The first call creates the adapter over postList and attaches it; later calls update the
         * page number and rows in place. While earlier pages are missing, the adapter's reply
         * offset is reset, matching getHeaderOffset returning 0 in that state.
         */
        private void updateAdapter() {
                // 设置adapter
                if (postAdapter == null) {
                        postAdapter = new PostAdapter(this, postList, postInfoCallback, threadId, forumId, pageNumber);
                        postAdapter.setPageNumber(pageNumber);
                        listView.setAdapter(postAdapter);
                } else {
                        postAdapter.setPageNumber(pageNumber);
                        postAdapter.setPosts(postList);
                        if (startPage != 0) {
                                postAdapter.resetReplyOffset();
                        }
                        postAdapter.updateCount(postList, false);
                        postAdapter.notifyDataSetChanged();
                }
        }

        /**
         * Shared tail of every merge. It chooses the footer text by whether later pages remain,
         * marks the list load SUCCESS, stops the pull animations and clears loading so the next
         * request can start.
         */
        private void finishLoad() {
                if (endPage != replyCount + 1) {
                        showFooterError();
                } else {
                        showFooterEnd();
                }
                listView.setLoadStatus(LoadState.SUCCESS);
                stopRefresh();
                loading = false;
                Log.d(TAG, "load data complete!");
        }

        /**
         * Returns the index of the first floor whose pid string equals pid; returns -1 when none
         * matches or when pageFromServer is -2.
         */
        int findPositionOfPost(List<FloorInfo2> posts) {
                int offset = 0;
                if (pageFromServer == -2) {
                        return -1;
                }
                for (int i = 0; i < posts.size(); i++) {
                        FloorInfo2 post = posts.get(i);
                        if (post.pid.equals(String.valueOf(pid))) {
                                offset = i;
                                return offset;
                        }
                }
                return -1;
        }

        public void dismissPopup() {
                if (popupWindow != null) {
                        popupWindow.dismiss();
                }
        }

        /**
         * Handles a pick from the thread menu. tv_move opens the page-jump input and tv_close
         * toggles the favorite; both return before the operation dialog is shown. Every other
         * listed id opens ThreadOperationDialog on a view numbered 0 to 8, and an unlisted id
         * shows the dialog without initView.
         */
        @Override
        public void onIndexSelected(int index) {
                ThreadOperationDialog dialog = new ThreadOperationDialog(this, 5);
                dialog.setTarget(targetType, threadId, forumId);
                dialog.setListener(this);
                switch (index) {
                        case com.zenlalio.android.coolyou.R.id.tv_move:
                                showReplyBox();
                                return;

                        case com.zenlalio.android.coolyou.R.id.tv_close:
                                toggleFavorite();
                                return;

                        case com.zenlalio.android.coolyou.R.id.tv_digest:
                                dialog.initView(0);
                                break;

                        case com.zenlalio.android.coolyou.R.id.tv_top:
                                dialog.initView(1);
                                break;

                        case com.zenlalio.android.coolyou.R.id.tv_highlight:
                                dialog.initView(2);
                                break;

                        case com.zenlalio.android.coolyou.R.id.tv_rise:
                                dialog.initView(3);
                                break;

                        case com.zenlalio.android.coolyou.R.id.tv_autorise:
                                dialog.initView(4);
                                break;

                        case com.zenlalio.android.coolyou.R.id.tv_closetheme:
                                dialog.initView(5);
                                break;

                        case com.zenlalio.android.coolyou.R.id.tv_simple_close:
                                dialog.initView(6);
                                break;

                        case com.zenlalio.android.coolyou.R.id.tv_edit:
                                dialog.initView(7);
                                break;
                        case com.zenlalio.android.coolyou.R.id.tv_delete:
                                dialog.initView(8);
                                break;
                        default:
                                break;
                }
                dialog.create().show();

        }

        /**
         * pageState is set before the network check, so the later merge knows how to apply the
         * answer. Without network the error screen appears, and while loading is set the call is
         * dropped. Only the first load covers the screen with the loading layout and gives the
         * scroll hint a ConsumeTouchListener.
         */
        protected final void requestPage(int page, int requestId) {
                setPageState(requestId);
                boolean networkAvailable = AppUtils.isNetworkAvailable(appContext);
                if (networkAvailable) {
                        if (!loading) {
                                loading = true;
                                Log.d(TAG, "begin to request postInfo!");
                                if (firstLoad) {
                                        scrollHintView.setOnTouchListener(new ConsumeTouchListener(this));
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        errorLayout.setVisibility(View.GONE);
                                        errorTipLayout.setVisibility(View.GONE);
                                        listView.setVisibility(View.GONE);
                                }
                                loadPostInfo(page);
                        }

                } else {
                        showError();
                }
        }

        /**
         * Shows a long toast for the response's b values 0, 1 and 2, adding the c text for 2.
         * Other values show nothing.
         */
        @Override
        public void a(com.sina.weibo.sdk.api.share.c response) {
                switch (response.b) {
                        case 0:
                                Toast.makeText(this, R.string.post_final_activity_0214, Toast.LENGTH_LONG).show();
                                break;
                        case 1:
                                Toast.makeText(this, R.string.post_final_activity_0215, Toast.LENGTH_LONG).show();
                                break;
                        case 2:
                                String message = getResources().getString(R.string.post_final_activity_0216) + "Error Message: " + response.c;
                                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                                break;
                        default:
                                break;
                }
        }

        /**
         * Opens the composer for a reply to one floor: it clears the text, brings up the keyboard
         * and keeps the floor in selectedFloor. The hint becomes the reply-to label, a colon and
         * the author name, which isReplyToPost, and so buildReplyRequest, detect later.
         */
        public void replyToFloor(FloorInfo2 floor) {
                replyComposer.setVisibility(View.VISIBLE);
                replyEditText.requestFocus();
                replyEditText.setFocusable(true);
                replyEditText.setFocusableInTouchMode(true);
                replyEditText.setText(null);
                replyHint = replyEditText.getHint().toString();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(replyEditText, 0);
                selectedFloor = floor;

                replyEditText.setHint(appContext.getResources().getString(R.string.post_final_activity_013b) + ":" + selectedFloor.authorName);

        }

        /**
         * Replaces the searching row with the given location text and sets errorShown.
         */
        public void showStatusText(String message) {
                errorShown = true;
                statusText.setText(message);
                progressLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Code "1" means the reply was accepted: the count goes up, replyItem is appended as the
         * last floor when an adapter exists, the list jumps to the end and the form is reset.
         * Codes "-1", "-2" and "-3" toast the message, and other codes only restore the send
         * button. The review event is recorded for every outcome.
         */
        public void onReplyResult(String errorCode, String message) {
                sendingGif.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                if (errorCode.equals("1")) {
                        replyNum++;
                        replyCountView.setText(String.valueOf(replyNum));
                        if (postAdapter != null && replyItem != null) {
                                postList.add(replyItem);
                                postAdapter.setPosts(postList);
                                postAdapter.updateCount(postList, true);
                                postAdapter.notifyDataSetChanged();

                                listView.setSelection(listView.getCount() - 1);
                        }
                        resetReplyForm();
                } else if (errorCode.equals("-1") || errorCode.equals("-2")) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                } else if (errorCode.equals("-3")) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
                // 统计回复帖子
                EventTracker.onEvent(this, "review", message, 1);
        }

        @Override
        public void onLoginDone() {
                loginBar.setVisibility(View.GONE);
        }

        /**
         * Dismisses any progress dialog. Mode 8 closes the screen, and any other mode repeats
         * requestAdminAction.
         */
        @Override
        public void onSelect(int mode) {
                if (progressDialog != null)
                        progressDialog.dismiss();
                if (8 == mode) {
                        finish();
                } else {
                        requestAdminAction();
                }
        }

        /**
         * Marks the chosen face set's tab gray and the other two white. An unknown name changes
         * nothing.
         */
        public void highlightFaceTab(String tab) {
                if ("FACE_DAIDAINAN".equals(tab)) {
                        qqTab.setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
                        daidainanTab.setBackgroundColor(getResources().getColor(R.color.coolyou_grid_gray_color));
                        kuhouTab.setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
                } else if ("FACE_KUHOU".equals(tab)) {
                        qqTab.setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
                        daidainanTab.setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
                        kuhouTab.setBackgroundColor(getResources().getColor(R.color.coolyou_grid_gray_color));
                } else if ("FACE_QQ".equals(tab)) {
                        qqTab.setBackgroundColor(getResources().getColor(R.color.coolyou_grid_gray_color));
                        daidainanTab.setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
                        kuhouTab.setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
                }
        }

        /**
         * applyCurrentPage runs first so that updatePageRange works with the page the server
         * answered with rather than the one requested. The request kind comes from pageState as
         * set by requestPage.
         */
        final void applyThreadInfo() {
                forumId = postInfo.forumId;
                forumName = postInfo.forumName;
                titleText.setText(forumName);
                replyCount = postInfo.totalPage;// 总页数
                replyNum = postInfo.replies;// 回复数
                recommendCount = postInfo.recommendAdd;
                recommendFlag = postInfo.recommendFlag;
                favoriteFlag = postInfo.favoriteFlag; // 收藏标识
                threadAuthorId = postInfo.threadAuthorId; // 楼主id,回复楼主用
                threadSubject = postInfo.threadSubject;
                applyCurrentPage();
                updatePageRange(pageNumber, getPageState());
        }

        /**
         * Zero or fewer images hide the whole attachment area; one or two show the add button, and
         * three or more hide it.
         */
        public void updateImageVisibility(int count) {
                if (count <= 0) {
                        imageContainer.setVisibility(View.GONE);
                } else {
                        if (count < 3) {
                                addImageButton.setVisibility(View.VISIBLE);
                        } else {
                                addImageButton.setVisibility(View.GONE);
                        }
                }
        }

        /**
         * Takes the server's page number unless it is -2, in which case pageNumber stays as
         * requested.
         */
        final void applyCurrentPage() {
                pageFromServer = postInfo.currentPage;
                if (pageFromServer != -2) {
                        pageNumber = pageFromServer;
                }
        }

        public void showToastAndDismiss(int resId) {
                AppUtils.showToastById(this, resId);
                if (CoolYouUtils.loadingDialog != null) {
                        CoolYouUtils.dismissLoadingDialog();
                }
        }

        /**
         * Builds the progress dialog lazily, so that touches outside it do not cancel it, and
         * shows it. dismissProgress clears the field, so a new dialog is built the next time.
         */
        @Override
        public void onCancel() {
                if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage(getString(R.string.post_final_activity_0259));
                }
                progressDialog.show();
        }

        /**
         * Closes the face panel. More than three images are refused with a toast and the send
         * button is restored; otherwise ReplyPostTask starts. When both threadId and forumId are
         * null, they are first filled from AppUtils.getUserId and getUserToken.
         */
        public void submitPost() {
                setReplyBarVisibility(View.GONE);
                if (imageUris.size() > 3) {
                        AppUtils.showToastById(this, R.string.post_final_activity_0172);
                        sendingGif.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                        return;
                }

                if (threadId == null && forumId == null) {
                        threadId = AppUtils.getUserId();
                        forumId = AppUtils.getUserToken();
                }
                new ReplyPostTask(this).execute();
        }

        /**
         * Ends the browse event begun in parseIntent and returns result 106 with putPosition, the
         * reply and recommend counts as strings, and the recommend flag as an int.
         */
        @Override
        public void finish() {
                if (!StringUtils.isBlank(urlAddress)) {
                        EventTracker.onEventEnd(this, "browse", urlAddress);
                }
                Intent intent = new Intent();
                intent.putExtra("putPosition", putPosition);
                intent.putExtra("postReplies", String.valueOf(replyNum));
                intent.putExtra("postReCommends", String.valueOf(recommendCount));
                intent.putExtra("postCommendsFlag", recommendFlag);
                setResult(106, intent);
                super.finish();
        }

        protected AsyncHttpResponseHandler createModeratorHandler() {
                return new ModeratorInfoHandler(this);
        }

        /**
         * Broadcasts the canclecollect action carrying this thread's row position in the caller's
         * list.
         */
        void sendCancelBroadcast() {
                Intent intent = new Intent("com.zenlalio.android.coolyou.canclecollect");
                intent.putExtra("putPosition", putPosition);
                sendBroadcast(intent);
        }

        /**
         * Starts a new LocationThread on each call; resetReplyForm and cancelLocating stop the
         * lookup.
         */
        public void postFrontCoverRequest() {// 获取地址
                LocationThread thread = new LocationThread(this);
                thread.start();
        }

        /**
         * Loads page startPage, the one just before the loaded window, as a prepend (kind 2). It
         * is skipped for single-page threads, when page 1 is already loaded, while another load
         * runs, or offline, where it also toasts. pid is zeroed so the merge does not jump to the
         * Intent's floor.
         */
        public void loadPreviousPage() {
                boolean networkAvailable = appState.isNetworkAvailable();
                if (networkAvailable && replyCount != 1 && startPage != 0 && !loading) {
                        Log.d(TAG, "下拉开始刷新");
                        hideFooter();
                        pid = 0;
                        requestPage(startPage, 2);
                } else {
                        stopRefresh();
                        if (!networkAvailable) {
                                AppUtils.showToastById(this, R.string.send_action_listener_017d);
                        }

                }
        }

        /**
         * Returns the bottom bar to its idle state. Restoring the default hint makes isReplyToPost
         * false, so the next reply goes to the thread author.
         */
        public void closeReplyComposer() {
                replyInputLayout.setVisibility(View.VISIBLE);
                replyComposer.setVisibility(View.GONE);
                replyHintLayout.setVisibility(View.GONE);
                replyEditText.setHint(getString(R.string.post_final_activity_0023));
                setReplyBarVisibility(View.GONE);
                if (imageBar.getVisibility() == View.VISIBLE) {
                        imageBar.setVisibility(View.GONE);
                }
                hideKeyboard();
        }

        public int getStartPage() {
                return startPage;
        }

        /**
         * The share callback sees every result first, and a NullPointerException from it is
         * printed and ignored. The switch is on resultCode, not requestCode. RESULT_OK adds
         * cameraUri unless three images are already attached, RESULT_CANCELED deletes the capture
         * file, 100 appends the picker's selection, and 20 inserts the returned name at the
         * cursor.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                try {
                        shareCallback.getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
                } catch (NullPointerException e) {
                        e.printStackTrace();
                }

                switch (resultCode) {

                        case RESULT_OK:
                                // 拍照回调
                                Log.d(TAG, "RESULT_OK");
                                if (imageUris.size() >= 3) {
                                        AppUtils.showToastById(this, R.string.post_final_activity_0172);
                                } else {
                                        imageUris.add(cameraUri);
                                        refreshImages();
                                }
                                break;

                        case RESULT_CANCELED:
                                // 拍照取消删除文件
                                if (cameraUri != null) {
                                        File file = new File(cameraUri.getPath());
                                        if (file != null && file.exists()) {
                                                file.delete();
                                        }
                                        cameraUri = null;
                                }
                                break;

                        case 100:
                                Log.d(TAG, "RESULT_ADD_IMAGE_RESULT");
                                ArrayList<Uri> mTmpUriList = data.getParcelableArrayListExtra("ImageBrowser.selectImage");
                                if (!mTmpUriList.isEmpty()) {
                                        Log.d(TAG, "mTmpUriList:" + mTmpUriList);
                                        imageUris.addAll(mTmpUriList);
                                        refreshImages();
                                }
                                break;
                        case 20:
                                if (data != null) {
                                        String content = data.getStringExtra("name");
                                        int start = replyEditText.getSelectionStart();
                                        replyEditText.getText().insert(start, content);
                                }
                                break;
                        default:
                                break;
                }

        }

        /**
         * Centers the two-part login prompt by giving the first text a left margin of half the
         * leftover screen width. Example: a width of 1080 and texts 300 and 180 px wide give (1080
         * - 480) / 2 = 300.
         */
        @Override
        public void onAttachedToWindow() {
                super.onAttachedToWindow();

                DisplayMetrics dm = getResources().getDisplayMetrics();
                int windowWidth = dm.widthPixels;
                TextView tipView = (TextView) findViewById(R.id.loginNotice_before);
                int tipTextWidth = (int) tipView.getPaint().measureText(getString(R.string.post_final_activity_0165));

                int loginTextWidth = (int) ((TextView) findViewById(R.id.loginNotice)).getPaint().measureText(getString(R.string.post_final_activity_0164));
                int leftmargin = (windowWidth - (loginTextWidth + tipTextWidth)) / 2;

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tipView.getLayoutParams();
                params.leftMargin = leftmargin;
                tipView.setLayoutParams(params);
        }

        @Override
        public void onBackPressed() {
                super.onBackPressed();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                closeReplyComposer();
        }

        /**
         * The order matters: appContext is set before parseIntent, which uses it; parseIntent runs
         * before initViews, which reads fromSendPost; and initViews runs before requestPage
         * touches the list and layouts. The face pager is handed to the swipe-back layout, and a
         * restored state replays any share response in the Intent.
         */
        @Override
        @SuppressLint("HandlerLeak")
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.post_final_activity_000d);
                appState = AppState.getInstance();
                appContext = AppState.getApplicationContext();
                parseIntent();
                initViews();
                requestPage(1, 1);

                shareCallback = new ShareCallback(this);
                List<ViewPager> list = new ArrayList<ViewPager>();
                list.add(facePager);
                swipeBackLayout.setViewPager(list);
                if (savedInstanceState != null) {
                        shareCallback.handleWeiboResponse(getIntent(), this);
                }
        }

        /**
         * Quits the location thread's looper and releases the adapter avatar, the image cache and
         * the message handler. It then empties the lists so the page rows are not held past the
         * screen. The input-method fix runs
         * before super.onDestroy.
         */
        @Override
        protected void onDestroy() {
                if (locationLooper != null) {
                        locationLooper.quit();
                }
                if (postAdapter != null) {
                        postAdapter.recycleDefaultAvatar();
                }
                if (imageLoader != null && imageLoader.getCache() != null) {
                        imageLoader.getCache().clear();
                        imageLoader = null;
                }

                if (messageHandler != null) {
                        messageHandler.release();
                }
                // Sent only when the thread is not a favorite as the screen closes and the caller
                // supplied a list position.
                if (favoriteFlag == 0 && putPosition != -1) {
                        sendCancelBroadcast();
                }
                if (postList != null) {
                        postList.clear();
                }
                if (postInfo != null) {
                        if (postInfo.floors != null) {
                                postInfo.floors.clear();
                                postInfo.floors = null;
                        }
                        postInfo = null;
                }
                if (postInfoTask != null) {
                        postInfoTask = null;
                }

                CoolYouUtils.fixInputMethodLeak(this);
                super.onDestroy();
        }

        /**
         * Back after a push launch finishes, opens MainActivity and consumes the key. Back while
         * the image grid is in edit mode only leaves edit mode. Otherwise finish is called and the
         * key still goes to the superclass.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (fromActivities) {
                                finish();
                                startActivity(new Intent(this, MainActivity.class));
                                return true;
                        }
                        if (imageGridAdapter != null && imageGridAdapter.isEditing()) {
                                imageGridAdapter.setEditing(false);
                                refreshImages();
                                return true;
                        }
                        finish();
                }
                return super.onKeyDown(keyCode, event);
        }

        /**
         * Requests page endPage, the one after the loaded window, as an append (kind 3) with the
         * footer spinner shown. It needs network, more than one page, pages left (endPage below
         * replyCount + 1) and no load running. Otherwise it only stops the animations, toasting
         * when offline.
         */
        @Override
        public void onLoadMore() {
                boolean networkAvailable = appState.isNetworkAvailable();
                if (networkAvailable && replyCount != 1 && (endPage < replyCount + 1) && !loading) {
                        showFooterLoading();
                        pid = 0;
                        requestPage(endPage, 3);
                } else {
                        stopRefresh();
                        if (!networkAvailable) {
                                AppUtils.showToastById(this, R.string.send_action_listener_017d);
                        }
                }
        }

        /**
         * A new Intent may carry a share response; it is handled as in onCreate.
         */
        @Override
        protected void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                if (shareCallback != null) {
                        shareCallback.handleWeiboResponse(intent, this);
                }

        }

        /**
         * While earlier pages are missing, a pull loads the previous page. Once page 1 is loaded,
         * the pull reloads page 1 as a replace, first setting endPage to 2 so the window shrinks
         * to page 1 alone. updatePageRange then keeps 0..2, since page 1 lies inside it.
         */
        @Override
        public void onRefresh() {
                if (startPage != 0) {
                        loadPreviousPage();
                } else {
                        boolean networkAvailable = appState.isNetworkAvailable();
                        if (networkAvailable && !loading) {
                                hideFooter();
                                pid = 0;
                                endPage = 2;
                                requestPage(1, 1);
                        } else {
                                stopRefresh();
                                if (!networkAvailable) {
                                        AppUtils.showToastById(this, R.string.send_action_listener_017d);
                                }

                        }
                }

        }

        /**
         * Rebuilds the image loader that onStop dropped, using square thumbnails of the mini-thumb
         * size, and refreshes the image-quality query and the login bar. isModerator becomes true
         * for a stored group id of 1, 2, 3 or 16, and the admin info is requested again on every
         * resume.
         */
        @Override
        protected void onResume() {
                super.onResume();
                avatarSize = (int) getResources().getDimension(R.dimen.coolyou_add_iamge_minithumb);
                updateImageControl();
                if (this.imageLoader == null) {
                        this.imageLoader = ImageLoader2.getInstance(getApplicationContext(), new int[] { avatarSize, avatarSize });
                }
                updateLoginBar();
                requestPrefs = getSharedPreferences("myinfo", Context.MODE_PRIVATE);
                userId = requestPrefs.getString("uid", "unLogin");
                int groupId = requestPrefs.getInt("groupid", 0);
                if (1 == groupId || 2 == groupId || 3 == groupId || 16 == groupId) {
                        isModerator = true;
                } else {
                        isModerator = false;
                }
                requestAdminAction();
        }

        /**
         * Empties and drops the image loader cache while the screen is hidden; onResume creates a
         * new loader.
         */
        @Override
        protected void onStop() {
                if (imageLoader != null && imageLoader.getCache() != null) {
                        imageLoader.getCache().clear();
                        imageLoader = null;
                }
                super.onStop();
        }

}
