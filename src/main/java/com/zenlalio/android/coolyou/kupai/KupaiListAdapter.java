/*
 * Fills the post list in one of three layouts chosen from the host activity: one post per row, two
 * posts side by side with author details, or the member's own posts with a notice count. Each bind
 * step sizes a thumbnail from the post's width and height against a display width of 360, requests
 * it, and sets the like count and icon. Every tappable view gets its post index as a tag. The
 * click listeners read that tag back into clickedPosition, and RecommendClickListener also leaves
 * its count and icon views here for applyRecommend.
 */
package com.zenlalio.android.coolyou.kupai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.imageloader.AppImageLoader;
import com.zenlalio.android.coolyou.imageloader.ImageLoadTarget;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.StringUtils;
import com.zenlalio.android.coolyou.views.ImageUtils;
import com.zenlalio.android.coolyou.utils.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Post list adapter with three layouts chosen from the hosting context. In two-per-row mode each
 * row consumes two entries of postList, the last row of an odd list one.
 */
@SuppressLint("CutPasteId")
public class KupaiListAdapter extends ListDataAdapter {

	/**
	 * Shared with the click listeners, which index it by post; getItems and setItems use this same
	 * list.
	 */
	ArrayList<KupaiPostInfo> postList;

	/**
	 * Read once from the "myinfo" preferences, or "unLogin" when no uid is stored.
	 * RecommendClickListener compares it with a post's uid to block liking one's own post.
	 */
	String currentUid;
	/**
	 * Width in pixels that every thumbnail is scaled to fit; the constructor copies it into
	 * displayWidth.
	 */
	private int defaultWidth = 360;

	/**
	 * Fixed by the constructor from the host's class; getView switches on it, and only type 3
	 * shows notification_num.
	 */
	private int layoutType; // 1：一行一个  2：一行两个  3：the member's own photo posts (KupaiMyActivity)

	/**
	 * Passed to buildThumbUrl with each thumbnail request; setMaxImageSize changes it.
	 */
	private int maxImageSize = 100;
	/**
	 * When true, the loader's d call returns a bitmap in place and a null result falls back to the
	 * default picture; otherwise loading runs asynchronously with a listener.
	 */
	private boolean loadSynchronously = false;
	private boolean showNotice;
	Bitmap defaultImageBitmap;
	private Bitmap defaultHeadBitmap;
	private String moreText;
	private float displayWidth;
	private AppState appState;

	private AppImageLoader imageLoader;
	/**
	 * Each pair picture gets its own copy: a RelativeLayout keeps a child's place in its
	 * LayoutParams, so one shared instance put the left picture at the right one's size.
	 */
	RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	Handler handler;
	/**
	 * Index in postList of the last tapped post, written by the click listeners and read by
	 * applyRecommend.
	 */
	int clickedPosition;
	HashSet<String> visitedTids;
	Context context;

	/**
	 * Views of the last liked post, stored by RecommendClickListener; applyRecommend writes to
	 * them.
	 */
	TextView recommendCountView;
	ImageView recommendIcon;

	public KupaiListAdapter(Context context, ArrayList<KupaiPostInfo> postList, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		this.postList = postList;
		appState = AppState.getInstance();

		displayWidth = defaultWidth;
		moreText = this.context.getResources().getString(R.string.more_bulb_text);
		defaultHeadBitmap = ImageUtils.loadBitmap(this.context, R.drawable.def_head);
		defaultImageBitmap = ImageUtils.loadBitmap(this.context, R.drawable.kupai_max_default);
		imageLoader = new AppImageLoader(this.context);
		visitedTids = new HashSet<String>();
		// MainActivity and KupaiSelectionActivity get pairs, KupaiMyActivity gets its own layout,
		// and any other host gets one post per row.
		if ((this.context instanceof MainActivity) || (this.context instanceof KupaiSelectionActivity)) {
			layoutType = 2;
		} else if ((this.context instanceof KupaiMyActivity)) {
			layoutType = 3;
		} else {
			layoutType = 1;
		}
		SharedPreferences uidPreferences = this.context.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		currentUid = uidPreferences.getString("uid", "unLogin");
	}

	/**
	 * Returns null only when the list itself is null; an index outside the list still throws.
	 */
	public KupaiPostInfo getPost(int position) {
		if (postList != null) {
			return postList.get(position);
		}
		return null;

	}

	private StringBuilder infoBuilder;

	/**
	 * Builds the "followers  contribution" text in one StringBuilder, reused across calls and
	 * cleared before each use. fansNum must parse as an int; otherwise the NumberFormatException
	 * ends bindPairItem's try after the author name has been set.
	 */
	private String buildFanInfo(KupaiPostInfo itemInfo) {
		if (itemInfo != null) {
			if (infoBuilder == null) {
				infoBuilder = new StringBuilder();
			} else {
				infoBuilder.delete(0, infoBuilder.length());
			}
			String fans = CoolYouUtils.formatCount(Integer.parseInt(itemInfo.fansNum));
			infoBuilder.append(context.getResources().getString(R.string.people_follow, fans)).append("  ")
					.append(context.getResources().getString(R.string.kupai_contribution, itemInfo.userGrade));
			return infoBuilder.toString();
		} else {
			return "";
		}

	}

	// 点赞成功后更新推荐数和图标
	boolean applyRecommend(boolean updateCount) {
		// Proceeds only for a non-empty list whose size exceeds clickedPosition, and returns true
		// only when a like has stored its count view. The new count is recommend_add plus one.
		// With updateCount false, only the icon is selected and the stored count stays as it was.
		if (getItems() != null && getItems().size() > 0 && clickedPosition < getItems().size()) {
			int recommendCount = Integer.valueOf(getItems().get(clickedPosition).recommend_add) + 1;
			if (recommendCountView != null) {
				if (updateCount) {
					recommendCountView.setText("" + recommendCount);
					getItems().get(clickedPosition).recommend_add = String.valueOf(recommendCount);
				}
				recommendIcon.setSelected(true);
				return true;
			}
		}
		return false;
	}

	@Override
	public ArrayList<KupaiPostInfo> getItems() {
		return postList;
	}

	/**
	 * Each call attaches a fresh ItemImageClickListener holding this position, replacing any
	 * listener left from an earlier bind of the recycled view.
	 */
	void bindClickPosition(View view, int position) {
		view.setOnClickListener(new ItemImageClickListener(this, position));
	}

	/**
	 * Used for one-per-row items: tags the picture and like area with the post index and hooks up
	 * both image and like taps.
	 */
	void bindTaggedItemViews(ImageView picture, TextView countText, ImageView iconImage, LinearLayout replyLayout, int position) {
		picture.setTag(position);
		replyLayout.setTag(position);
		bindClickPosition(picture, position);
		bindRecommendClick(replyLayout, countText, iconImage);
	}

	private void bindRecommendClick(LinearLayout layout, TextView countText, ImageView iconImage) {
		layout.setOnClickListener(new RecommendClickListener(this, layout, countText, iconImage));
	}

	private void bindAvatarClick(RoundAngleImageView avatar) {
		avatar.setOnClickListener(new AvatarClickListener(this));
	}

	/**
	 * Tags all three views of one half of a pair row with its post index, which
	 * AvatarClickListener and RecommendClickListener read back.
	 */
	void bindPairViews(RelativeLayout itemLayout, LinearLayout replyLayout, TextView replyCount, ImageView icon, RoundAngleImageView avatar, int position) {
		itemLayout.setTag(position);
		replyLayout.setTag(position);
		avatar.setTag(position);
		bindClickPosition(itemLayout, position);
		bindRecommendClick(replyLayout, replyCount, icon);
		bindAvatarClick(avatar);
	}

	public void bindGridItem(final ItemViewHolder holder, int position) {
		try {
			final KupaiPostInfo itemInfo = getItems().get(position);
			// Keeps the aspect ratio at displayWidth: a 720x1080 post gives scale 1.5 and
			// displayHeight 540, and since it is wider than 360 it is requested at 360x540. A
			// 300x200 post is requested at its own size, though the view is still given 360x240.
			float scale = (float) itemInfo.height / itemInfo.width;
			float displayHeight = scale * displayWidth;
			int imageWidth;
			int imageHeight;
			if (itemInfo.width > displayWidth) {
				imageWidth = (int) displayWidth;
				imageHeight = (int) displayHeight;
			} else {
				imageWidth = itemInfo.width;
				imageHeight = itemInfo.height;
			}
			holder.picture.setImageWidth((int) displayWidth);
			holder.picture.setImageHeight((int) displayHeight);
			if (!StringUtils.isBlank(itemInfo.imgurl)) {
				holder.picture.setVisibility(View.VISIBLE);
				// The URL carries the request size, not the view size.
				String imageUrl = KupaiApi.buildThumbUrl(context, itemInfo.imgurl, imageWidth, imageHeight, maxImageSize, true);
				if (loadSynchronously) {
					Bitmap bitmap = imageLoader.d(imageUrl,
							new ImageLoadTarget(holder.picture, new ImageSize(imageWidth, imageHeight), ViewScaleType.CROP));
					if (bitmap == null) {
						holder.picture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						holder.picture.setImageBitmap(defaultImageBitmap);
					} else {
						holder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
						holder.picture.setImageBitmap(bitmap);
					}
				} else {
					imageLoader.loadBitmapInto(imageUrl, new ImageLoadTarget(holder.picture, new ImageSize(imageWidth, imageHeight), ViewScaleType.CROP),
							new ImageLoadListener(this));
				}

			} else {
				holder.picture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.picture.setImageBitmap(defaultImageBitmap);

			}
			// When recommend_add is blank, the like count and icon keep what the recycled view
			// showed; the same happens for any flag other than 0 or 1.
			if (!StringUtils.isBlank(itemInfo.recommend_add)) {
				holder.nameText.setText(itemInfo.recommend_add);
				if (itemInfo.recomment_flag == 1) {
					holder.nameText.setSelected(true);
					holder.avatar.setImageResource(R.drawable.kupai_like_select_icon);
				} else if (itemInfo.recomment_flag == 0) {
					holder.nameText.setSelected(false);
					holder.avatar.setImageResource(R.drawable.kupai_like_icon);
				}
			}
			if (!StringUtils.isBlank(itemInfo.description)) {
				// Descriptions over 18 characters are cut to their first 17 plus the more text.
				// One of exactly 18 stays whole, and a blank one shows only the more text.
				if (itemInfo.description.length() > 18) {
					String showMessage = itemInfo.description.substring(0, 17) + moreText;
					holder.timeText.setText(showMessage);
				} else {
					holder.timeText.setText(itemInfo.description);
				}
			} else {
				holder.timeText.setText(moreText);
			}
			Log.d("KupaiListAdapter", position + " --itemInfo.notification_num: " + itemInfo.notification_num);
			// Only the member's own posts show the notice count, and its layout is hidden when
			// showNotice is false.
			if (layoutType == 3) {
				holder.contentText.setText("+  " + itemInfo.notification_num);
				if (!showNotice) {
					holder.replyLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// Any exception, such as an index past the list, is printed and ends binding with the
			// row only partly filled.
			e.printStackTrace();
		}
	}

	public void bindPairItem(ContentViewHolder holder, int position) {
		try {
			final KupaiPostInfo itemInfo = getItems().get(position);
			float scale = (float) itemInfo.height / itemInfo.width;
			float displayHeight = scale * displayWidth;
			int imageWidth;
			int imageHeight;
			if (itemInfo.width > displayWidth) {
				imageWidth = (int) displayWidth;
				imageHeight = (int) displayHeight;
			} else {
				imageWidth = itemInfo.width;
				imageHeight = itemInfo.height;
			}
			holder.picture.setLayoutParams(new RelativeLayout.LayoutParams(imageLayoutParams));
			holder.picture.setImageWidth((int) displayWidth);
			holder.picture.setImageHeight((int) displayHeight);
			if (!StringUtils.isBlank(itemInfo.imgurl)) {
				String imageUrl = KupaiApi.buildThumbUrl(context, itemInfo.imgurl, imageWidth, imageHeight, maxImageSize, true);
				// Pair pictures always load asynchronously whatever loadSynchronously says; only
				// the avatar follows that setting.
				imageLoader.loadBitmapInto(imageUrl, new ImageLoadTarget(holder.picture, new ImageSize(imageWidth, imageHeight), ViewScaleType.CROP),
						new CachedImageLoadListener(this));
			} else {
				holder.picture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.picture.setImageBitmap(defaultImageBitmap);
			}
			if (!StringUtils.isBlank(itemInfo.recommend_add)) {
				holder.replyCount.setText(itemInfo.recommend_add);
				if (itemInfo.recomment_flag == 1) {
					holder.icon.setSelected(true);
					holder.icon.setImageResource(R.drawable.kupai_like_select_icon);
				} else if (itemInfo.recomment_flag == 0) {
					holder.icon.setSelected(false);
					holder.icon.setImageResource(R.drawable.kupai_like_icon);
				}
			}
			String headImageUrl = itemInfo.headerImgUrl;
			// An empty header URL shows the def_head drawable, decoded afresh on each bind.
			if (!"".equals(headImageUrl)) {
				if (loadSynchronously) {
					Bitmap bitmap = appState.imageLoader.d(headImageUrl,
							new ImageLoadTarget(holder.avatar, new ImageSize(imageWidth, imageHeight), ViewScaleType.CROP));
					if (bitmap == null) {
						holder.avatar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						holder.avatar.setImageBitmap(defaultHeadBitmap);
					} else {
						holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
						holder.avatar.setImageBitmap(bitmap);
					}
				} else {
					appState.imageLoader.loadStretchedImage(headImageUrl, new ImageViewAware(holder.avatar));
				}
			} else {
				Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_head);
				if (tempBitmap != null) {
					holder.avatar.setImageBitmap(tempBitmap);
				}
			}
			holder.authorText.setText(itemInfo.author);
			holder.titleText.setText(buildFanInfo(itemInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (getItems() != null) {
			// These hosts get one row per post. Any other host gets one row per pair, size/2
			// rounded up: 7 posts give 4 rows, the last holding the seventh post alone.
			if (context instanceof KupaiFindActivity || context instanceof KupaiMyActivity || context instanceof KupaiSpecialContentActivity
					|| context instanceof KupaiMainActivity) {
				count = getItems().size();
			} else {
				count = (getItems().size() + 1) / 2;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {

		// Position is used as a post index even in pair mode, where one row covers two posts.
		return getPost(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Compares the computed heights of the post at position and the post after it; the caller must
	 * make sure that second post exists.
	 */
	private boolean isLeftTaller(int position) {
		int leftHeight = computeDisplayHeight(position);
		int rightHeight = computeDisplayHeight(position + 1);
		return leftHeight > rightHeight;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each case reuses convertView's holder when one is given, so a recycled view must come
		// from the same layout type.
		switch (layoutType) {
		case 1 : { // 一行一个
			ItemViewHolder holder = null;
			if (convertView == null) {
				holder = new ItemViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.kupai_item_layout, null);
				holder.picture = (ScaleImageView) convertView.findViewById(R.id.kupai_image);
				holder.nameText = (TextView) convertView.findViewById(R.id.kupai_recommend_add);
				holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.praise);
				holder.avatar = (ImageView) convertView.findViewById(R.id.kupai_recommend_icon);
				holder.timeText = (TextView) convertView.findViewById(R.id.kupai_desc_text);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			bindGridItem(holder, position);
			bindTaggedItemViews(holder.picture, holder.nameText, holder.avatar, holder.imageLayout, position);
			break;
		}
		case 2 : { // 一行两个
			RowViewHolder holder = null;
			if (convertView == null) {
				holder = new RowViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.kupai_row_item_layout, null);
				holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.item_left);
				holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.item_right);
				holder.leftHolder = new ContentViewHolder(this);
				holder.rightHolder = new ContentViewHolder(this);
				bindHolderViews(holder.leftLayout, holder.leftHolder);
				bindHolderViews(holder.rightLayout, holder.rightHolder);
				convertView.setTag(holder);
			} else {
				holder = (RowViewHolder) convertView.getTag();
			}
			// Row r shows posts 2r and 2r + 1; the last row of an odd list has no right post.
			int leftIndex = position * 2;
			int rightIndex = leftIndex + 1;
			// With 7 posts, row 3 has leftIndex 6 and rightIndex 7, which is not below 7, so
			// hasRight is false.
			boolean hasRight = rightIndex < getItems().size();
			// Swaps the two posts inside postList itself so that the taller one sits on the right.
			// After a swap the left post is no taller, so rebinding the row leaves the order
			// alone; posts of equal height are never swapped.
			if (hasRight && isLeftTaller(leftIndex)) {
				KupaiPostInfo swapLeft = postList.get(leftIndex);
				KupaiPostInfo swapRight = postList.get(rightIndex);
				postList.set(leftIndex, swapRight);
				postList.set(rightIndex, swapLeft);
			}
			bindPairItem(holder.leftHolder, leftIndex);
			// Without a right post the right half is GONE: it takes no taps and its old picture sets
			// no height; the row's weightSum of 2 keeps the left post at half the row.
			holder.leftHolder.rootLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(hasRight ? View.VISIBLE : View.GONE);
			bindPairViews(holder.leftLayout, holder.leftHolder.replyLayout, holder.leftHolder.replyCount, holder.leftHolder.icon, holder.leftHolder.avatar,
					leftIndex);
			// The hidden right holder keeps its old content; it is rebound only when a right post
			// exists.
			if (hasRight) {
				bindPairItem(holder.rightHolder, rightIndex);
				bindPairViews(holder.rightLayout, holder.rightHolder.replyLayout, holder.rightHolder.replyCount, holder.rightHolder.icon, holder.rightHolder.avatar,
						rightIndex);
			}
			break;
		}
		case 3: { // the member's own photo posts
			ItemViewHolder holder = null;
			if (convertView == null) {
				holder = new ItemViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.kupai_favor_and_reply_item_layout, null);
				holder.picture = (ScaleImageView) convertView.findViewById(R.id.kupai_image);
				holder.nameText = (TextView) convertView.findViewById(R.id.kupai_recommend_add);
				holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.praise);
				holder.avatar = (ImageView) convertView.findViewById(R.id.kupai_recommend_icon);
				holder.timeText = (TextView) convertView.findViewById(R.id.kupai_desc_text);
				holder.contentText = (TextView) convertView.findViewById(R.id.kupai_notification_text);
				holder.replyLayout = (LinearLayout)  convertView.findViewById(R.id.notice_layout);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			bindGridItem(holder, position);
			// This layout wires only the image tap; the like area is tagged but gets no listener
			// here.
			bindTaggedViewsOnly(holder.picture, holder.nameText, holder.avatar, holder.imageLayout, position);
			break;
		}
		default :
			break;
		}
		return convertView;
	}

	/**
	 * Same sizing rule as the bind methods, but for height only: a post wider than displayWidth
	 * gets its scaled height, and any other post keeps its own height.
	 */
	private int computeDisplayHeight(int position) {
		KupaiPostInfo itemInfo = getItems().get(position);
		float scale = (float) itemInfo.height / itemInfo.width;
		float displayHeight = scale * displayWidth;
		int imageHeight;
		if (itemInfo.width > displayWidth) {
			imageHeight = (int) displayHeight;
		} else {
			imageHeight = itemInfo.height;
		}
		return imageHeight;
	}

	@Override
	public void setItems(ArrayList items) {
		// Replaces the list reference itself, so later edits by the caller to that list show here;
		// clickedPosition is not reset.
		postList = items;
	}

	public void setShowNotice(boolean showNotice) {
		this.showNotice = showNotice;
	}

	/**
	 * Recycles the default picture at most once; the field is cleared, so a second call does
	 * nothing.
	 */
	public void recycleDefaultBitmap() {
		if (defaultImageBitmap != null && !defaultImageBitmap.isRecycled()) {
			defaultImageBitmap.recycle();
			defaultImageBitmap = null;
		}

	}

	public void setMaxImageSize(int size) {
		this.maxImageSize = size;
	}

	void bindTaggedViewsOnly(ImageView picture, TextView countText, ImageView iconImage, LinearLayout replyLayout, int position) {
		picture.setTag(position);
		replyLayout.setTag(position);
		bindClickPosition(picture, position);
	}

	/**
	 * Finds one half's views by the same ids inside the given parent, so the left and right halves
	 * need separate parents.
	 */
	private void bindHolderViews(View parent, ContentViewHolder holder) {
		holder.picture = (ScaleImageView) parent.findViewById(R.id.kupai_image);
		holder.replyLayout = (LinearLayout) parent.findViewById(R.id.praise);
		holder.replyCount = (TextView) parent.findViewById(R.id.kupai_recommend_add);
		holder.icon = (ImageView) parent.findViewById(R.id.kupai_recommend_icon);

		holder.rootLayout = (RelativeLayout) parent.findViewById(R.id.item_left_linearlayout);
		holder.avatar = (RoundAngleImageView) parent.findViewById(R.id.avatar);
		holder.authorText = (TextView) parent.findViewById(R.id.user_name_text);
		holder.titleText = (TextView) parent.findViewById(R.id.user_info_text);

	}

	/**
	 * Takes effect on the next bind, for bindGridItem's picture and bindPairItem's avatar.
	 */
	public void setLoadSynchronously(boolean loadSynchronously) {
		this.loadSynchronously = loadSynchronously;
	}
}
