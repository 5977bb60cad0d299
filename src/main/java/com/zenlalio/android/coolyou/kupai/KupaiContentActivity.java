/*
 * Shows one post and its paged replies ("floors") in a pull-to-refresh list, with a reply bar, an
 * emoji panel and a more-menu popup. loadPosts sends a BlockListRequest, and sendReply sends a
 * ReplySender; both get the ContentHandler built in onCreate. reloadContent binds postContent to
 * the header and moves the page window, and updateListByMode then replaces, prepends or appends
 * floors according to loadType. The loaded pages are tracked as an open range (startPage,
 * endPage), together with currentPage, loadedPage and isLoading, and every paging method reads and
 * changes these shared fields. initViews must run before any load, because the load, error and
 * refresh paths touch the views it looks up.
 */
package com.zenlalio.android.coolyou.kupai;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.SwipeBackActivity;
import com.zenlalio.android.coolyou.entity.FloorInfo;
import com.zenlalio.android.coolyou.entity.KupaiPostContentInfo;
import com.zenlalio.android.coolyou.entity.KupaiPostContentInfo.ImageInfoClass;
import com.zenlalio.android.coolyou.imageloader.ImageLoadTarget;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.menu.MenuHandler;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.FacePagerAdapter;
import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.utils.RecommendConfig;
import com.zenlalio.android.coolyou.utils.StringUtils;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class KupaiContentActivity extends SwipeBackActivity implements PullRefreshListener, LoginCallback {
    public AppState appSession;	// 获取 appState
    Context activityContext;
    Context appContext;	// 获取 appContext

    /**
     * Endpoint for fetching a page of post content and floors; replyUrl below is the endpoint the
     * reply JSON is posted to.
     */
    private static final String infoUrl = KupaiApi.BASE_URL + "act=info";
    private static final String replyUrl = KupaiApi.BASE_URL + "act=reply";
    static String laudAction = "laud";
    protected int pageSize = 10;

    // request
    String postId = null;
    /**
     * "1" asks for the last page: bindPostContent then jumps currentPage to PageCount, and
     * refreshFloorList scrolls to the last item and resets this flag to "0".
     */
    String scrollFlag = "0";
    String userId;

    /**
     * Sent with each content request; it is "1" only for the first request loadPosts makes and "0"
     * afterwards.
     */
    private String firstLoadFlag = "1";

    // content content data
    private BlockListRequest contentLoader = null;
    private ReplySender replyLoader = null;
    /**
     * Set from the intent. Only "1" makes finish() report a recommend change to MainActivity's
     * handler instead of through setResult.
     */
    private String mainFlag; // 是不是来自于main界面的 是 1 否 null

    // floor
    private int kupaiPosition; // 当前trend在列表中的位置，段子点赞时返回给前一个activity

    // floor data
    private String titleText = null;
    KupaiPostContentInfo postContent = null;
    List<FloorInfo> floorList = new ArrayList<FloorInfo>();
    FloorInfo selectedFloor = null;
    public int currentPage = 1;
    /**
     * Open range of loaded pages: pages strictly between startPage and endPage are in floorList.
     * After page 1 loads, the range is (0, 2); startPage 0 means the first page is present.
     */
    int startPage = 0;
    int endPage = 1;
    /**
     * Page that the last replace-mode (type 1) load showed; scrollToPrevFloor and
     * scrollToNextFloor measure offsets from it.
     */
    int loadedPage = 1;
    int pageCount;
    /**
     * Floors assumed per page in the scroll arithmetic; it matches pageSize, which is the count
     * actually requested.
     */
    private final int floorsPerPageDefault = 10;
    private final String pathSeparator = "/";
    private String imageDescription;
    boolean isPostContent;
    String hintText;
    long lastRequestTime = 0;
    boolean isLoading = false;
    /**
     * 1 replaces the list with one page, 2 prepends the page before startPage, and 3 appends the
     * page at endPage; updateFloorRange and updateListByMode both switch on it.
     */
    int loadType = 1;
    boolean isResumed;
    boolean isFirstLoad = true;
    boolean needResult = false;

    // UI view
    private TitleBar titleBar;
    ImageView followButton;
    private RelativeLayout bottomBarLayout;
    private FrameLayout recommendFrame;
    ImageView recommendIcon;
    private TextView recommendLabel;
    private RelativeLayout pageNavLayout;
    LinearLayout toolbarLayout;
    ViewPager emojiPager;
    LinearLayout emojiPanel;
    private LinearLayout pageIndicatorLayout;
    private TextView faceTabDaidainan;
    private TextView faceTabKuhou;
    private TextView faceTabQq;
    float screenWidth = 0.0f;
    private float scaledHeight = 0.0f;
    protected String floorReplyText = null;
    private int imageSize = 100;
    private int fontSize = 0;

    // UI layout
    private LinearLayout inputBarLayout;
    private LinearLayout.LayoutParams dotLayoutParams;
    private LinearLayout footerLoadingLayout;
    LinearLayout headerLayout;

    LinearLayout quickReplyLayout;

    XListView listView;
    private TextView footerLoadingText;
    private GifView footerLoadingView;

    TextView recommendCountText;
    int recommendCount;

    // Control
    int recommendFlag;
    int followFlag;
    private ImageView prevPageButton;
    private ImageView nextPageButton;
    private LinearLayout headerPreviousLayout;
    private LinearLayout headerFirstLayout;

    private TextView pageNumberText;
    private GifView loadingView;
    private LinearLayout errorLayout;
    LinearLayout contentLayout;
    TextView quickReplyHint;
    EditText quickReplyEditText;
    private ImageView quickReplySendButton;
    Button sendButton;
    GifView sendProgressView;
    private ImageView faceButton;
    EditText replyEditText;
    ImageView scrollToTopButton;
    LinearLayout faceLayout;
    private LinearLayout popupReportLayout;
    private LinearLayout popupDeleteLayout;
    private LinearLayout popupMenuLayout;
    PopupWindow moreMenuPopup;
    private LinearLayout networkErrorBar;
    private TextView refreshTextView;

    // Adapter
    FacePagerAdapter faceHelper;
    FloorListAdapter floorAdapter;

    // request
    private HttpRequester requester;

    // Handler
    private Handler handler = null;

    /**
     * Shows the bar while the user is not logged in and hides it once they are; onLoginDone also
     * hides it.
     */
    private void updateNetworkBar() {

        if (CoolYouUtils.isLoggedIn(activityContext)) {
            networkErrorBar.setVisibility(View.GONE);
        } else {
            networkErrorBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds floorList to the list. The first call creates the adapter; later calls reuse it.
     * Only for load types 1 and 2 is the selection moved, to the top or (after scrollFlag "1") to
     * the last row, so an append (type 3) leaves the reader where they were.
     */
    private void refreshFloorList() {
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
        }
        replyEditText.setText("");
        errorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (floorAdapter == null) {
            floorAdapter = new FloorListAdapter(activityContext, floorList, handler, fontSize);
            listView.setAdapter(floorAdapter);
        } else {
            floorAdapter.setFloors(floorList);
            floorAdapter.setSourceType(fontSize);
            floorAdapter.notifyDataSetChanged();
            if (loadType == 1 || loadType == 2) {
                if (scrollFlag.equals("0")) {
                    listView.setSelection(0);
                } else {
                    listView.setSelection(listView.getCount() - 1);
                    scrollFlag = "0";
                }
            }
        }
        // Posts message 666667 to the content handler 200 ms later; onDestroy clears it if the
        // activity dies first.
        Message msg = handler.obtainMessage();
        msg.what = 666667;
        handler.sendMessageDelayed(msg, 200);

        if (isFirstLoad) {
            isFirstLoad = false;
        }

    }

    final void scrollToLastFloor() {
        if (floorAdapter != null) {
            int totalCount = floorAdapter.getCount();

            // Index of the last floor of the page before currentPage, clamped to the adapter size.
            // Example: currentPage 3 gives 2*10-1 = 19; with only 15 rows the selection becomes
            // 14.
            int lastPosition = (currentPage - 1) * floorsPerPageDefault - 1;

            if (lastPosition >= totalCount) {
                lastPosition = totalCount - 1;
            }

            listView.setSelection(lastPosition);
        }
    }

    final void updateDeleteVisibility() {
        String currentUid = KupaiApi.getUid(activityContext);
        String topicAuthorId = postContent.AuthorId;

        // Delete is offered only when both ids are non-blank and equal, that is, the logged-in
        // user wrote the post.
        if (!StringUtils.isBlank(currentUid) && !StringUtils.isBlank(topicAuthorId) && topicAuthorId.equals(currentUid)) {
            popupDeleteLayout.setVisibility(View.VISIBLE);
        } else {
            popupDeleteLayout.setVisibility(View.GONE);
        }
    }

    final void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        // Clearing isLoading here lets a later pull or retry start a new request after a failed or
        // offline load.
        isLoading = false;
    }

    // 更新段子内容
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void reloadContent() {
        // Reads the new postContent first, because bindHeaderInfo, updateFloorRange and
        // updateHeaderView all depend on the pageCount, currentPage and scrollFlag it sets.
        bindPostContent();

        // 如果是第一页，重新加载头部信息
        if (currentPage == 1) {
            bindHeaderInfo();
        }

        // 刷新段子范围，根据范围判断加载到第几页
        updateFloorRange(currentPage, getLoadType());

        // 更新段子列表头信息
        updateHeaderView();
    }

    private int getLoadType() {
        return loadType;
    }

    private boolean canLoadPages() {
        // The range is usable when it starts at 0 or later, ends no further than pageCount+1 (one
        // past the last page), and is non-empty. Before any content arrives pageCount is 0, and
        // the initial (0, 1) still passes.
        return startPage >= 0 && endPage <= pageCount + 1 && startPage < endPage;
    }

    final void deletePost() {
        // Each delete builds a new HttpRequester whose listener is an ActivityResponseHandler for
        // this activity, and sends the "delete" action for postId with the app's cookie string.
        requester = new HttpRequester(true);
        requester.setListener(new ActivityResponseHandler(this));
        requester.postWithCookie(KupaiApi.BASE_URL, KupaiApi.tidParams("delete", postId),
                AppUtils.getCookieString());
    }

    private String buildFloorReplyJson() {
        StringBuilder info = null;
        // Returns null when no floor is selected or its message is empty; buildReplyJson then
        // sends an empty replyfloor.
        if (selectedFloor != null) {
            String floorReplyMsg = selectedFloor.FloorMessage;
            info = new StringBuilder();
            if (info != null) {
                info.append(getResources().getString(R.string.reply_floor_tip));
                info.append(" ");
                info.append(selectedFloor.FloorAuthor);
                info.append(" ");
                info.append(selectedFloor.FloorDateline);
            }
            if (!floorReplyMsg.isEmpty()) {
                String tempReplyMsg = floorReplyMsg;
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                // A quoted message of 40 characters or more is cut to its first 40 characters plus
                // "...". For example, a 50-character message becomes 43 characters.
                if (tempReplyMsg.length() >= 40) {
                    tempReplyMsg = tempReplyMsg.substring(0, 40) + "...";
                }
                nameValuePairs.add(new BasicNameValuePair("baseinfo", info.toString()));
                nameValuePairs.add(new BasicNameValuePair("message", tempReplyMsg));

                // floorReplyText keeps the pair list's toString form, while the returned value is
                // the same pairs as a JSON object.
                floorReplyText = nameValuePairs.toString();

                JSONObject jsonObj = new JSONObject();
                for (int i = 0; i < nameValuePairs.size(); i++) {
                    try {
                        jsonObj.put(nameValuePairs.get(i).getName(), nameValuePairs.get(i).getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jsonObj.toString();
            }
        }
        return null;
    }

    // 获取是否是提示
    private boolean isHintDefault() {
        // Returns true while the reply box's hint contains the reply-floor text; buildReplyJson
        // uses this to decide whether to quote selectedFloor.
        hintText = replyEditText.getHint().toString();
        return hintText != null && hintText.contains(getString(R.string.reply_floor_hint));
    }

    private String buildReplyJson() {
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

        // Request body as a JSON object: post id, typed text, device model without spaces, display
        // version, app version name and a single-space location.
        nameValuePairs.add(new BasicNameValuePair("tid", String.valueOf(postId)));
        nameValuePairs.add(new BasicNameValuePair("text", replyEditText.getText().toString()));

        nameValuePairs.add(new BasicNameValuePair("mobile_from", CoolYouUtils.removeSpaces(android.os.Build.MODEL)));
        nameValuePairs.add(new BasicNameValuePair("mobile_version", AppUtils.getDisplayVersion()));
        nameValuePairs.add(new BasicNameValuePair("bbs_version", AppUtils.getVersionName(activityContext)));
        nameValuePairs.add(new BasicNameValuePair("location", " "));

        // Outside floor-reply mode, replyfloor is still sent as an empty string, so the key is
        // always present.
        if (!isHintDefault()) {
            nameValuePairs.add(new BasicNameValuePair("replyfloor", ""));
        } else {
            String replyFloorJson = buildFloorReplyJson();
            if (replyFloorJson != null) {
                nameValuePairs.add(new BasicNameValuePair("replyfloor", replyFloorJson));
            } else {
                nameValuePairs.add(new BasicNameValuePair("replyfloor", ""));
            }
        }

        JSONObject jsonObj = new JSONObject();
        for (int i = 0; i < nameValuePairs.size(); i++) {
            try {
                jsonObj.put(nameValuePairs.get(i).getName(), nameValuePairs.get(i).getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObj.toString();

    }

    /**
     * Footer shows the spinner and the loading text; the two show*NoMore/LastPage variants below
     * hide the spinner and show a final message instead.
     */
    private void showFooterLoading() {
        if (footerLoadingLayout != null) {
            footerLoadingLayout.setVisibility(View.VISIBLE);
        }

        if (footerLoadingView != null) {
            footerLoadingView.setVisibility(View.VISIBLE);
        }

        if (footerLoadingText != null) {
            footerLoadingText.setVisibility(View.VISIBLE);

            String loadingHint = getString(R.string.kupai_loading);
            if (loadingHint != null) {
                footerLoadingText.setText(loadingHint);
            }
        }
    }

    private void showFooterNoMore() {
        try {
            if (footerLoadingLayout != null) {
                footerLoadingLayout.setVisibility(View.VISIBLE);
            }

            if (footerLoadingView != null) {
                footerLoadingView.setVisibility(View.GONE);
            }

            if (footerLoadingText != null) {
                footerLoadingText.setVisibility(View.VISIBLE);

                String noMoreHint = getString(R.string.nomore_floor);
                if (noMoreHint != null) {
                    footerLoadingText.setText(noMoreHint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFooterLastPage() {
        try {
            if (footerLoadingLayout != null) {
                footerLoadingLayout.setVisibility(View.VISIBLE);
            }

            if (footerLoadingView != null) {
                footerLoadingView.setVisibility(View.GONE);
            }

            if (footerLoadingText != null) {
                footerLoadingText.setVisibility(View.VISIBLE);

                String lastPageHint = getString(R.string.last_page_floor);
                if (lastPageHint != null) {
                    footerLoadingText.setText(lastPageHint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateHeaderView() {
        // startPage 0 means page 1 is loaded, so the post header is attached. Any later start
        // detaches it, because the header belongs above the first page only.
        boolean isMoreThanOnePage = (startPage == 0) ? false : true;

        if (isMoreThanOnePage) {
            // headerLayout is removed only while there are two or more header views and added only
            // while there are fewer than two, which keeps it from being added twice.
            if (listView.getHeaderViewsCount() >= 2) {
                listView.removeHeaderView(headerLayout);
            }
        } else {
            if (listView.getHeaderViewsCount() < 2) {
                listView.addHeaderView(headerLayout);
            }
        }
    }

    private void updateHeaderLayouts() {
        boolean isMoreThanOnePage = (startPage == 0) ? false : true;

        // Swaps the pull-down area between the "refresh" layout (page 1 present) and the "load
        // previous page" layout.
        if (isMoreThanOnePage) {
            headerFirstLayout.setVisibility(View.GONE);
            headerPreviousLayout.setVisibility(View.VISIBLE);
        } else {
            headerFirstLayout.setVisibility(View.VISIBLE);
            headerPreviousLayout.setVisibility(View.GONE);
        }
    }

    // 根据页数计算开始页数，结束页数
    private void updateFloorRange(int pageNumber, int loadType) {
        // Type 1 keeps the range if pageNumber already lies inside it, else re-centres it as
        // (page-1, page+1); other types widen the side that was just fetched. Example: pageCount
        // 5, range (2, 4); appending page 4 gives (2, 5), and prepending page 2 gives (1, 4).
        if (pageNumber > 0 && canLoadPages()) {
            if (loadType == 1) {
                if (!(startPage < pageNumber && endPage > pageNumber)) {
                    startPage = pageNumber - 1;
                    endPage = pageNumber + 1;
                }
            } else {
                if (pageNumber == startPage) {
                    startPage--;
                }
                if (pageNumber == endPage) {
                    endPage++;
                }
            }
        }
    }

    // 隐藏和显示 键盘的方法
    private void toggleInputMethod(EditText editText) {
        // isActive() here is the no-argument form, so the keyboard is hidden when the input method
        // is active and shown on editText otherwise. A null editText only ever hides it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (editText != null) {
            if (imm.isActive()) {
                try {
                    View view = getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (NullPointerException e) {
                    Log.e("input getCurrentFocus", "nullpoint");
                }
            } else {
                imm.showSoftInput(editText, 0);
            }
        } else {
            if (imm.isActive()) {
                try {
                    View view = getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (NullPointerException e) {
                    Log.e("input getCurrentFocus", "nullpoint");
                }
            }
        }
    }

    void addImages(LinearLayout attachLayout) {
        attachLayout.removeAllViews();
        // Two passes: the first computes a thumbnail size and URL for every image, and the second
        // creates the views and starts loading into them.
        if (!postContent.ImageList.isEmpty()) {
            int imagesNumber = postContent.ImageList.size();
            List<ImageInfoClass> newImageList = new ArrayList<ImageInfoClass>();
            for (int i = 0; i < imagesNumber; i++) {
                int imageWidth = postContent.ImageList.get(i).ImageWidth;
                int imageHeight = postContent.ImageList.get(i).ImageHeight;
                // Height the image would have at full screen width; images wider than the screen
                // are scaled down to screenWidth and this height.
                scaledHeight = ((float) imageHeight / (float) imageWidth) * screenWidth;
                if (imageWidth > screenWidth) {
                    imageWidth = (int) screenWidth;
                    imageHeight = (int) scaledHeight;
                }
                // The thumbnail starts at 3/4 of that size and shrinks by 4/5 until both sides are
                // at most 720. Example: 1440x2560 on a 1080 screen becomes 1080x1920, then
                // 810x1440, 648x1152, 518x921, 414x736 and finally 331x588.
                int thumbWidth = imageWidth * 3 / 4;
                int thumbHeight = imageHeight * 3 / 4;

                while (thumbWidth > 720 || thumbHeight > 720) {
                    thumbWidth = thumbWidth * 4 / 5;
                    thumbHeight = thumbHeight * 4 / 5;
                }
                String thumbUrl = KupaiApi.buildThumbUrl(activityContext, postContent.ImageList.get(i).ImageUrl,
                        thumbWidth, thumbHeight, imageSize, false);
                ImageInfoClass image = new ImageInfoClass();
                image.ImageUrl = thumbUrl;
                image.ImageWidth = thumbWidth;
                image.ImageHeight = thumbHeight;
                newImageList.add(image);
            }
            for (int i = 0; i < imagesNumber; i++) {
                int imageWidth = postContent.ImageList.get(i).ImageWidth;
                int imageHeight = postContent.ImageList.get(i).ImageHeight;
                scaledHeight = ((float) imageHeight / (float) imageWidth) * screenWidth;
                ScaleImageView imageView = new ScaleImageView(activityContext);
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1);
                if (i == 0) {
                    imageViewParams.setMargins(0, R.dimen.kupai_attach_top_padding, 0, 0);
                    // This second call replaces the margins from the line above, so the first
                    // image ends up with a top margin of 2.
                    imageViewParams.setMargins(0, 2, 0, 0);
                }
                imageView.setLayoutParams(imageViewParams);
                imageView.setImageWidth((int) screenWidth);
                imageView.setImageHeight((int) scaledHeight);
                attachLayout.addView(imageView);
                // Divider views go only between images, never after the last one.
                if (i != imagesNumber - 1) {
                    ImageView lineView = new ImageView(activityContext);
                    LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) activityContext.getResources().getDimension(R.dimen.kupai_image_size),
                            1);
                    lineView.setImageResource(R.color.div_liner);
                    lineView.setLayoutParams(lineViewParams);
                    attachLayout.addView(lineView);
                }
                String imagePath = newImageList.get(i).ImageUrl;
                // 图片质量为 0 时不加载图片
                if (imageSize == 0) {
                    imagePath = "";
                }
                ((KupaiContentActivity) activityContext).appSession.imageLoader.loadBitmapInto(imagePath,
                        new ImageLoadTarget(
                                imageView,
                                new ImageSize((newImageList.get(i)).ImageWidth,
                                        (newImageList.get(i)).ImageHeight), ViewScaleType.CROP),
                        new ContentImageLoadListener(this));
                // Each click listener gets the index and the whole thumbnail list, so a tap can
                // refer to any image in the post.
                final int currentImage = i;
                imageView.setOnClickListener(new ImageClickListener(this, currentImage, newImageList));
            }
        }
    }

    final void loadPosts(boolean reset, int pageNumber, int loadType) {
        // Nothing happens when reset is false; callers pass isPostContent, which the intent sets
        // and which defaults to true.
        if (reset) {
            currentPage = pageNumber;
            setLoadType(loadType);

            // Without network the error layout is shown and no request is made; currentPage and
            // loadType have still been updated.
            if (AppUtils.isNetworkAvailable(activityContext)) {
                if (CoolYouUtils.loadingDialog != null) {
                    CoolYouUtils.dismissLoadingDialog();
                }

                if (!isLoading) {
                    isLoading = true;
                }

                contentLoader = new BlockListRequest(appContext, handler, true);
                contentLoader.requestBlockList(infoUrl, postId, pageSize, currentPage, scrollFlag, firstLoadFlag);
                if (firstLoadFlag.equals("1")) {
                    firstLoadFlag = "0";
                }
            } else {
                showErrorLayout();
            }
        }
    }

    final void updateListByMode(int updateMode) {
        // Runs after reloadContent has set postContent; every mode reads postContent.FloorList,
        // and a null list leaves floorList unchanged.
        updateHeaderLayouts();

        List<FloorInfo> newFloorList = postContent.FloorList;

        if (newFloorList != null) {
            switch (updateMode) {
                case 1:
                    floorList.clear();
                    floorList.addAll(newFloorList);

                    loadedPage = currentPage;

                    // Replace mode redraws only when the page range is valid; otherwise floorList
                    // is already replaced but the list and isLoading stay as they were.
                    if (canLoadPages()) {
                        refreshFloorList();
                        updatePageIndicator(currentPage);
                        finishLoad();
                    }
                    break;
                case 2:
                    // Prepend is done by adding the current floors onto the new page's list, so
                    // postContent.FloorList itself becomes the merged list before it is copied
                    // back.
                    newFloorList.addAll(floorList);
                    floorList.clear();
                    floorList.addAll(newFloorList);

                    refreshFloorList();
                    // After prepending, row 4 is selected so the view does not stay at the very
                    // top of the new page.
                    listView.setSelection(4);
                    finishLoad();
                    break;
                case 3:
                    floorList.addAll(newFloorList);
                    refreshFloorList();
                    finishLoad();
                    break;
                default:
                    break;
            }
        }
    }

    private void setLoadType(int type) {
        loadType = type;
    }

    final int getExtraOffset() {
        return 0;
    }

    final void scrollToPrevFloor() {
        // Jumps to the first row of the page before loadedPage; when loadedPage is already the
        // first loaded page, the earlier page is fetched instead. Example: range (1, 5),
        // loadedPage 4 and two header views give 2 + (4-1-2)*10 = 12.
        if (loadedPage != startPage + 1) {
            listView.setSelection(listView.getHeaderViewsCount() + (loadedPage - startPage - 2)
                    * floorsPerPageDefault + getExtraOffset());

        } else if (startPage != 0) {
            loadPreviousPage();
        }
    }

    final void scrollToNextFloor() {
        // Jumps to the first row of the page after loadedPage, or loads more when loadedPage is
        // the last loaded page. Example: range (1, 4), loadedPage 2 and two header views give 2 +
        // 1*10 = 12.
        if (loadedPage != endPage - 1) {
            listView.setSelection(listView.getHeaderViewsCount() + (loadedPage - startPage) * floorsPerPageDefault
                    + getExtraOffset());
        } else {
            onLoadMore();
        }
    }

    // updatePageIndicator
    final void updatePageIndicator(int pageNumber) {
        // Shows "page/total", e.g. "3/7"; the text is empty until both numbers are positive.
        String pageNumberStr = "";
        if (pageNumber > 0 && pageCount > 0) {
            pageNumberStr = pageNumber + pathSeparator + pageCount;
        }
        pageNumberText.setText(pageNumberStr);
    }

    final void setFaceLayoutVisibility(int visibility) {
        faceLayout.setVisibility(visibility);
    }

    // show Toast
    final void showToast(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();

    }

    // buildPageDots
    final void buildPageDots(int dotCount) {
        // Rebuilds dotCount dots and focuses the first one.
        pageIndicatorLayout.removeAllViews();
        for (int i = 0; i < dotCount; i++) {
            ImageView dotImage = new ImageView(this);
            if (i == 0) {
                dotImage.setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                dotImage.setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            pageIndicatorLayout.addView(dotImage, dotLayoutParams);
        }
    }

    // select PageDot
    final void selectPageDot(int page) {
        // Only children that exist are updated, because the loop runs to
        // RecommendConfig.startValue whatever the layout holds.
        for (int i = 0; i < RecommendConfig.startValue; i++) {
            ImageView dotImage = (ImageView) pageIndicatorLayout.getChildAt(i);
            if (dotImage != null) {
                if (page == i) {
                    dotImage.setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    dotImage.setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleBarIconLister(new ContentActivityCallback(this));
        titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.title_more));
        titleBar.setTitleText(titleText);
    }

    private void initViews() {
        initTitleBar();
        loadingView = (GifView) findViewById(R.id.loading);
        loadingView.setMovieResource(R.raw.kupai_loading_anim);
        networkErrorBar = (LinearLayout) findViewById(R.id.network_error_bar);
        refreshTextView = (TextView) findViewById(R.id.head_refresh);
        refreshTextView.setOnClickListener(onTitleClickListener);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        errorLayout.setOnClickListener(onTitleClickListener);

        // The header and footer are inflated here without a parent and attached to the list later,
        // by updateHeaderView and initListView.
        headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.kupai_list_header_layout, null);
        followButton = (ImageView) headerLayout.findViewById(R.id.header_follow_button);

        footerLoadingLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.footer_loading_layout, null);
        footerLoadingView = (GifView) footerLoadingLayout.findViewById(R.id.gif_loading);
        footerLoadingText = (TextView) footerLoadingLayout.findViewById(R.id.txt_loading);

        listView = (XListView) findViewById(R.id.list_view);
        initListView();

        pageNumberText = (TextView) findViewById(R.id.page_number);
        prevPageButton = (ImageView) findViewById(R.id.prev_page);
        prevPageButton.setOnClickListener(onPageNavClickListener);
        prevPageButton.setOnLongClickListener(onPageNavLongClickListener);
        nextPageButton = (ImageView) findViewById(R.id.next_page);
        nextPageButton.setOnClickListener(onPageNavClickListener);
        nextPageButton.setOnLongClickListener(onPageNavLongClickListener);

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);

        bottomBarLayout = (RelativeLayout) findViewById(R.id.bottom_bar_layout);
        bottomBarLayout.setOnClickListener(onBarClickListener);

        pageNavLayout = (RelativeLayout) findViewById(R.id.page_nav_layout);
        // initQuickReply must run before the listeners below are set, because it looks up the
        // quick-reply views that other methods use.
        initQuickReply();
        pageNavLayout.setOnClickListener(onBarClickListener);

        recommendFrame = (FrameLayout) findViewById(R.id.kupai_content_recommend_frame);
        recommendFrame.setOnClickListener(onBarClickListener);
        recommendIcon = (ImageView) findViewById(R.id.kupai_content_recommend);
        recommendLabel = (TextView) findViewById(R.id.kupai_content_zxh_recommend_label);
        recommendCountText = (TextView) headerLayout.findViewById(R.id.kupai_content_recommend_number);
        inputBarLayout = (LinearLayout) findViewById(R.id.input_bar_layout);
        faceButton = (ImageView) findViewById(R.id.face_button);
        replyEditText = (EditText) findViewById(R.id.edit_text);
        sendButton = (Button) findViewById(R.id.send_button);
        sendProgressView = (GifView) findViewById(R.id.process_progress);
        sendProgressView.setMovieResource(R.raw.kupai_loading_s_anim);

        scrollToTopButton = (ImageView) findViewById(R.id.scroll_to_top);

        emojiPanel = (LinearLayout) findViewById(R.id.face_container);
        initEmojiPanel();

        replyEditText.setOnClickListener(onInputClickListener);
        emojiPanel.setOnClickListener(onInputClickListener);
        sendButton.setOnClickListener(onInputClickListener);
        faceButton.setOnClickListener(onInputClickListener);

        initPopupMenu();

        // The stored font choice is read as a string and parsed; a non-numeric value throws, and
        // numbers outside 0..3 leave fontSize at 0.
        SharedPreferences iSharedPreferences = activityContext.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
        String fontSelectSCS = iSharedPreferences.getString("fontSizeSelect", "3");// 字体大小选择
        int selectSCS = Integer.valueOf(fontSelectSCS);
        if (selectSCS == 0) {
            fontSize = 0;
        } else if (selectSCS == 1) {
            fontSize = 1;
        } else if (selectSCS == 2) {
            fontSize = 2;
        } else if (selectSCS == 3) {
            fontSize = 3;
        }
    }

    private void initListView() {
        headerFirstLayout = (LinearLayout) listView.getHeaderContent().findViewById(R.id.pulldown_refresh_layout);
        headerPreviousLayout = (LinearLayout) listView.getHeaderContent().findViewById(
                R.id.pulldown_load_layout);

        // The footer is added once here; later code only toggles its visibility.
        listView.addFooterView(footerLoadingLayout);

        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.getLastVisiblePosition();

        listView.setOnTouchListener(new ContentTouchListener(this));
        listView.setOnScrollListener(new FloorScrollListener(this));
    }

    private void finishLoad() {
        // The last-page message appears only when the range has reached pageCount+1; any other end
        // shows the "no more" message.
        if (endPage != pageCount + 1) {
            showFooterNoMore();
        } else {
            showFooterLastPage();
        }
        listView.setLoadStatus(LoadState.SUCCESS);
        stopRefreshing();
        isLoading = false;
    }

    private void hideKeyboard() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
        View view = getCurrentFocus();
        if (view == null) {
            // With no focused view, a new unattached View supplies the token for the hide call.
            view = new View(this);
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initQuickReply() {
        quickReplyLayout = (LinearLayout) findViewById(R.id.quick_reply_layout);
        quickReplyHint = (TextView) findViewById(R.id.quick_reply_hint);
        quickReplyEditText = (EditText) findViewById(R.id.quick_reply_page_number);
        quickReplySendButton = (ImageView) findViewById(R.id.quick_reply_send);
        quickReplySendButton.setOnClickListener(new JumpToFloorClickListener(this));
    }

    private void stopRefreshing() {
        listView.stopRefresh();
        listView.stopLoadMore();

        // The "last refreshed" time shown on the pull header comes from
        // CoolYouUtils.getCurrentTimeGmt8().
        String time = CoolYouUtils.getCurrentTimeGmt8();
        listView.setRefreshTime(time);
    }

    private void hideFooter() {
        footerLoadingLayout.setVisibility(View.GONE);
        footerLoadingView.setVisibility(View.GONE);
        footerLoadingText.setVisibility(View.GONE);
    }

    private void initEmojiPanel() {
        faceLayout = (LinearLayout) findViewById(R.id.ll_face_container);
        emojiPager = (ViewPager) findViewById(R.id.vp_contains);
        pageIndicatorLayout = (LinearLayout) findViewById(R.id.iv_image);
        faceTabDaidainan = (TextView) findViewById(R.id.face_tab_daidainan);
        faceTabKuhou = (TextView) findViewById(R.id.face_tab_kuhou);
        faceTabQq = (TextView) findViewById(R.id.face_tab_qq);

        dotLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dotLayoutParams.setMargins(5, 5, 5, 5);

        pageIndicatorLayout.removeAllViews();
        buildPageDots(RecommendConfig.startValue);
        emojiPager.setOnPageChangeListener(new FacePageChangeListener(this));

        // The face pager is set up only once per activity, starting on the FACE_DAIDAINAN set with
        // its tab marked selected.
        if (faceHelper == null) {
            faceHelper = FaceManager.setupFacePager(activityContext, emojiPager, replyEditText, "FACE_DAIDAINAN");
            selectFaceTab("FACE_DAIDAINAN");
        }

        faceTabDaidainan.setOnClickListener(new DaidainanFaceClickListener(this));

        faceTabKuhou.setOnClickListener(new KuhouFaceClickListener(this));

        faceTabQq.setOnClickListener(new FaceQqClickListener(this));

    }

    private void initPopupMenu() {
        popupMenuLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_more_menu, null);

        popupReportLayout = (LinearLayout) popupMenuLayout.findViewById(R.id.menu_report);
        popupReportLayout.setOnClickListener(onPopupReportClickListener);
        popupDeleteLayout = (LinearLayout) popupMenuLayout.findViewById(R.id.menu_delete);
        popupDeleteLayout.setOnClickListener(onPopupDeleteClickListener);
        // The popup is created with wrap-content size and later shown at the title bar's right
        // icon by showMoreMenu.
        moreMenuPopup = new PopupWindow(popupMenuLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    final void resetReplyHint() {
        hintText = replyEditText.getHint().toString();
        String currentText = replyEditText.getText().toString();
        // The hint switches back to the general one only when nothing has been typed and the hint
        // is still the reply-floor one, so typed text keeps its floor target.
        if (currentText != null && currentText.equals("") && (hintText != null) && hintText.contains(getString(R.string.reply_floor_hint))) {
            replyEditText.setHint(getString(R.string.reply_hint));
            toggleInputMethod(replyEditText);
        }
    }

    private void showLoadingState() {
        // While the first load is in progress, the content area is shown and the list hidden;
        // refreshFloorList makes the list visible later.
        if (contentLayout.getVisibility() == View.GONE) {
            contentLayout.setVisibility(View.VISIBLE);
        }

        errorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    public void resetBottomBar() {
        toolbarLayout.setVisibility(View.VISIBLE);
        inputBarLayout.setVisibility(View.GONE);
        quickReplyLayout.setVisibility(View.GONE);
        // Restoring the general hint also ends floor-reply mode, because isHintDefault checks the
        // hint text.
        replyEditText.setHint(getString(R.string.reply_hint));

        setFaceLayoutVisibility(View.GONE);
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
        }
        hideKeyboard();
    }

    @Override
    public void onLoginDone() {
        networkErrorBar.setVisibility(View.GONE);
    }

    public void loadPreviousPage() {
        boolean isNetWorkAvaliable = appSession.isNetworkAvailable();
        // Loading the previous page needs network, more than one page, a startPage above 0 and no
        // load already running; otherwise the pull indicator is just stopped.
        if (isNetWorkAvaliable && pageCount != 1) {
            if (startPage != 0 && !isLoading) {
                hideFooter();
                // Requests page startPage with type 2, so updateFloorRange lowers startPage by one
                // and the floors are prepended.
                loadPosts(isPostContent, startPage, 2);
            } else {
                stopRefreshing();
            }
        } else {
            stopRefreshing();
            if (!isNetWorkAvaliable) {
                AppUtils.showToastById(this, R.string.no_network);
            }
        }
    }

    void showReplyInput() {
        replyEditText.requestFocus();
        replyEditText.setFocusable(true);
        replyEditText.setFocusableInTouchMode(true);

        inputBarLayout.setVisibility(View.VISIBLE);
        sendProgressView.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(replyEditText, 0);
    }

    void bindHeaderInfo() {
        LinearLayout headerContent = (LinearLayout) headerLayout.findViewById(R.id.header_layout_content);
        // LayoutWidthListener gets the header content view through the layout observer, so it runs
        // once that view has been laid out.
        headerContent.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWidthListener(this, headerContent));

        RelativeLayout userContent = (RelativeLayout) headerLayout.findViewById(R.id.user_content_layout);
        TextView titleTextView = (TextView) headerLayout.findViewById(R.id.txt_title);
        ImageView userImage = (ImageView) headerLayout.findViewById(R.id.iv_avatar);
        TextView userName = (TextView) headerLayout.findViewById(R.id.txt_author);
        TextView postData = (TextView) headerLayout.findViewById(R.id.post_date);
        ImageView messageImage = (ImageView) headerLayout.findViewById(R.id.iv_message);
        recommendCountText = (TextView) headerLayout.findViewById(R.id.kupai_content_recommend_number);

        String imageViewId = postContent.AuthorAvatarUrl;
        ((KupaiContentActivity) activityContext).appSession.imageLoader.loadImageNoDefault(imageViewId, new ImageViewAware(userImage));
        if (imageDescription != null && !imageDescription.equals("")) {
            titleTextView.setText(imageDescription);
        } else {
            titleTextView.setText(getString(R.string.default_title));
        }

        followButton.setOnClickListener(new FollowClickListener(this));

        messageImage.setOnClickListener(new SendLetterClickListener(this));

        String currentAuthor = postContent.Author;
        // Author names longer than 10 characters are shown as their first 10 plus "...".
        if (currentAuthor.length() > 10) {
            currentAuthor = currentAuthor.substring(0, 10) + "...";
        }
        userName.setText(currentAuthor);

        postData.setText(postContent.dateLine);

        userContent.setOnClickListener(new FansClickListener(this));

        updatePageIndicator(currentPage);
    }

    void bindPostContent() {
        imageDescription = postContent.ImageDescription;// (段子标题)
        pageCount = postContent.PageCount;// 总页数
        // Recommend arrives as a string and is parsed; a non-numeric value throws
        // NumberFormatException.
        recommendCount = Integer.parseInt(postContent.Recommend);
        recommendCountText.setText(CoolYouUtils.formatCount(recommendCount));

        recommendFlag = postContent.recomment_flag; // 点赞
        followFlag = postContent.guanzhu_flag;// 关注

        // 跳到末页
        if (scrollFlag.equals("1")) {
            // With scrollFlag "1", the page to range around becomes the post's last page before
            // updateFloorRange runs.
            currentPage = postContent.PageCount;
        }

        // 关注
        if (followFlag == 1) {
            followButton.setSelected(true);
            followButton.setBackgroundResource(R.drawable.kupai_btn_guanzhu);
        } else if (followFlag == 0) {
            followButton.setSelected(false);
            followButton.setBackgroundResource(R.drawable.kupai_btn_buguanzhu);
        }

        if (recommendFlag == 1) {
            recommendIcon.setSelected(true);
            recommendIcon.setImageDrawable(getResources().getDrawable(R.drawable.kupai_icon_btn_recommend_h));
        } else if (recommendFlag == 0) {
            recommendIcon.setSelected(false);
            recommendIcon.setImageDrawable(getResources().getDrawable(R.drawable.kupai_icon_btn_recommend));
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // needResult takes priority and returns code 104 with the position. Otherwise a
        // recommended post either notifies MainActivity (message 70010) or returns code 101; with
        // neither, no result is set.
        if (needResult) {
            needResult = false;
            intent.putExtra("kupai_position", kupaiPosition);
            setResult(104, intent);
        } else if (postContent != null && recommendFlag == 1) {
            intent.putExtra("kupai_recommend_add", postContent.Recommend);
            intent.putExtra("kupai_position", kupaiPosition);
            if (mainFlag != null && mainFlag.equals("1")) {
                // requireNonNull throws if MainActivity has no current instance.
                MenuHandler mHandler = new MenuHandler(Objects.requireNonNull(MainActivity.getInstance()));
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.what = 70010;
                    Bundle bundle = new Bundle();
                    bundle.putString("kupai_recommend_add", postContent.Recommend);
                    bundle.putInt("kupai_position", kupaiPosition);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            } else {
                setResult(101, intent);
            }
        }
        super.finish();
    }

    public void sendReply() {
        AppUtils.hideKeyboard(replyEditText);
        String replyJson = buildReplyJson();
        if (replyJson != null && postContent != null) {
            // currentPage is moved to the last page before sending, so the reload in
            // handleReplyResult centres on the page where the new reply lands.
            currentPage = postContent.PageCount;
            replyLoader = new ReplySender(appContext, handler, true);
            replyLoader.sendReply(replyUrl, replyJson);
        }
    }

    void hideReplyInput() {
        sendProgressView.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        inputBarLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener onPageNavClickListener = new PageNavClickListener(this);

    private View.OnLongClickListener onPageNavLongClickListener = new PageNavLongClickListener(this);

    private View.OnClickListener onBarClickListener = new BottomBarClickListener(this);

    private View.OnClickListener onTitleClickListener = new ToolbarClickListener2(this);

    private View.OnClickListener onInputClickListener = new ReplyBarClickListener(this);

    private View.OnClickListener onPopupReportClickListener = new OffenseClickListener(this);

    private View.OnClickListener onPopupDeleteClickListener = new PopupDeleteClickListener(this);

    public void dismissMoreMenu() {
        if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
            try {
                moreMenuPopup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showMoreMenu() {
        int x = getResources().getDimensionPixelOffset(R.dimen.kupai_menu_padding_left);
        int y = getResources().getDimensionPixelOffset(R.dimen.kupai_menu_margin_top);
        moreMenuPopup.showAtLocation(titleBar.getRightTitleIcon(), Gravity.TOP | Gravity.RIGHT, x, y);
    }

    /**
     * Order matters: the layout is set before initViews looks up views, and the handler exists
     * before any load can use it. The first request is for page 1 in replace mode. Missing intent
     * extras give isPostContent true and position -2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent iIntent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kupai_content);
        activityContext = KupaiContentActivity.this;
        appSession = AppState.getInstance();
        appContext = AppState.getApplicationContext();
        // userId falls back to "unLogin" when no uid is stored.
        SharedPreferences prefs = getSharedPreferences("myinfo", Context.MODE_PRIVATE);
        userId = prefs.getString("uid", "unLogin");
        iIntent = getIntent();
        if (iIntent != null) {
            isPostContent = iIntent.getBooleanExtra("KupaiPostContent", true);
            postId = iIntent.getStringExtra("kupai_post_id");
            titleText = iIntent.getStringExtra("kupai_userName");
            kupaiPosition = iIntent.getIntExtra("kupai_position", -2);
            mainFlag = iIntent.getStringExtra("kupai_is_main");
        }

        imageSize = KupaiApi.getThumbQuality(this);
        handler = new ContentHandler(this);

        initViews();
        showLoadingState();

        isFirstLoad = true;
        loadPosts(isPostContent, 1, 1);

        List<ViewPager> emotionBoxs = new ArrayList<ViewPager>();
        emotionBoxs.add(emojiPager);
        swipeBackLayout.setViewPager(emotionBoxs);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Dropping pending messages, such as the delayed 666667, keeps them from reaching
            // views after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is always consumed, but it toggles the popup only for a logged-in user;
        // other keys go to the superclass.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (CoolYouUtils.isLoggedIn(this) && moreMenuPopup != null) {
                    if (moreMenuPopup.isShowing()) {
                        dismissMoreMenu();
                    } else {
                        showMoreMenu();
                    }
                }
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onLoadMore() {
        boolean isNetWorkAvaliable = appSession.isNetworkAvailable();
        // Appending needs network, more than one page, an endPage not past the last page and no
        // running load. The request for endPage uses type 3, which raises endPage by one.
        if (isNetWorkAvaliable && pageCount != 1) {
            if (endPage < pageCount + 1 && !isLoading) {
                showFooterLoading();
                loadPosts(isPostContent, endPage, 3);
            } else {
                stopRefreshing();
            }
        } else {
            stopRefreshing();
            if (!isNetWorkAvaliable) {
                AppUtils.showToastById(this, R.string.no_network);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // With page 1 already loaded, a pull reloads page 1 with the range reset to (0, 2);
        // otherwise a pull fetches the page before the range.
        if (startPage == 0) {
            boolean isNetWorkAvaliable = appSession.isNetworkAvailable();
            if (isNetWorkAvaliable) {
                hideFooter();
                endPage = 2;
                loadPosts(isPostContent, 1, 1);
            } else {
                stopRefreshing();
                if (!isNetWorkAvaliable) {
                    AppUtils.showToastById(this, R.string.no_network);
                }
            }
        } else {
            loadPreviousPage();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Thumbnail quality is read again on each resume, so a changed setting applies to images
        // bound afterwards.
        imageSize = KupaiApi.getThumbQuality(this);
        updateNetworkBar();
        isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void selectFaceTab(String type) {

        // Exactly one tab gets the highlight colour; unknown type strings leave the tabs
        // unchanged.
        if ("FACE_DAIDAINAN".equals(type)) {
            faceTabQq.setBackgroundColor(getResources().getColor(R.color.kupai_face_tab_back));
            faceTabDaidainan.setBackgroundColor(getResources().getColor(R.color.kupai_new_topic_text_color));
            faceTabKuhou.setBackgroundColor(getResources().getColor(R.color.kupai_face_tab_back));
        } else if ("FACE_KUHOU".equals(type)) {
            faceTabQq.setBackgroundColor(getResources().getColor(R.color.kupai_face_tab_back));
            faceTabDaidainan.setBackgroundColor(getResources().getColor(R.color.kupai_face_tab_back));
            faceTabKuhou.setBackgroundColor(getResources().getColor(R.color.kupai_new_topic_text_color));
        } else if ("FACE_QQ".equals(type)) {
            faceTabQq.setBackgroundColor(getResources().getColor(R.color.kupai_new_topic_text_color));
            faceTabDaidainan.setBackgroundColor(getResources().getColor(R.color.kupai_face_tab_back));
            faceTabKuhou.setBackgroundColor(getResources().getColor(R.color.kupai_face_tab_back));
        }
    }

    public void showLoadError(int id) {
        // Brings the send button back in place of the progress animation before showing the error
        // message.
        sendProgressView.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        AppUtils.showToastById(this, id);
    }

    protected void handleReplyResult(String resultReason, String floorNum) {
        if (resultReason != null) {
            // "1" means success. The range is re-centred on currentPage, set to the last page by
            // sendReply, and scrollFlag "1" makes the reload scroll to the newest floor. Any other
            // reason shows floorNum as the message.
            if (!resultReason.equals("") && resultReason.equals("1")) {
                hideReplyInput();
                startPage = currentPage - 1;
                endPage = currentPage + 1;
                scrollFlag = "1";
                Toast.makeText(KupaiContentActivity.this, R.string.reply_success, Toast.LENGTH_SHORT).show();
                loadPosts(isPostContent, currentPage, 1);
            } else {
                Toast.makeText(KupaiContentActivity.this, floorNum, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
