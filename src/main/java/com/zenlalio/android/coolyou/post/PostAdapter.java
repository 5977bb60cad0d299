/*
 * Supplies the rows of a thread's list view. When the hosting activity's start page is 0, row 0 is
 * a header built from the first post, the next rows are a gallery that splits the first post's
 * content into groups, and the remaining rows show the other floors; otherwise every row is a
 * floor row. getCount returns a total that only updateCount recomputes, so callers must call it
 * after changing posts or the page number. Row widgets get small listener classes that read this
 * adapter's package-private fields (context, posts, handler, threadId, forumId, firstPost) to open
 * screens, post handler messages or send the reservation request.
 */
package com.zenlalio.android.coolyou.post;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.nostra15.universalimageloader.core.imageaware.ImageNonViewAware;
import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.ClickMovementMethod;
import com.zenlalio.android.coolyou.content.Content;
import com.zenlalio.android.coolyou.content.ContentList;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.content.ImageContent;
import com.zenlalio.android.coolyou.content.TextContent;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.utils.RoundAngleImageView;

import java.util.List;

public class PostAdapter extends BaseAdapter {

	/**
	 * The list of floors; index 0 is the thread's first post, which the header, the gallery and
	 * several listeners read.
	 */
	List<FloorInfo2> posts = null;
	Context context;
	Handler handler;
	String threadId;
	String forumId;
	/**
	 * This is the row count that getCount returns; only updateCount sets it.
	 */
	private int totalCount;
	private int pageNumber = 1; // 当前页面号
	/**
	 * Holds the last floor tapped by a logged-in user; ReplyClickListener sets it.
	 */
	FloorInfo2 clickedPost = null;
	/**
	 * Holds the decoded fallback avatar; recycleDefaultAvatar releases it.
	 */
	private Bitmap defaultAvatar;
	/**
	 * The text size level for the header subject; nothing here changes it after this initial
	 * value.
	 */
	private int viewMode = 1;
	/**
	 * Set from posts.get(0) each time the header is bound. It stays null until a header row has
	 * been bound, and HeaderUserClickListener reads it.
	 */
	FloorInfo2 firstPost;
	private ContentList firstContent;
	/**
	 * Each of these holders keeps the most recently bound row of its kind; setPageButtonEnabled
	 * uses headerHolder.
	 */
	private HeaderHolder headerHolder = null;
	private PostViewHolder itemHolder = null;
	private ReplyViewHolder galleryHolder = null;
	/**
	 * Icons handed to ContentUtils.setTypeIcon for the header's type icon.
	 */
	private final int[] levelIcons = new int[] { R.drawable.post_adapter_003f,
			R.drawable.post_adapter_003d, R.drawable.post_adapter_003c,
			R.drawable.post_adapter_003e };
	/**
	 * The image load mode is read once at construction; a value of "3" suppresses picture loading.
	 */
	private String imageLoadMode;
	/**
	 * The number of leading rows, counting the header and the gallery rows. It is recomputed only
	 * on page 1 without moreImages and is otherwise kept until resetReplyOffset.
	 */
	private int replyOffset;
	/**
	 * One listener is shared by all moderator buttons; it finds the row through each view's tag.
	 */
	private View.OnClickListener operationClickListener = new OperationClickListener(this);

	public PostAdapter(Context context, List<FloorInfo2> list, Handler handler,
			String threadId, int pageNumber) {
		super();
		this.context = context;
		posts = list;
		this.handler = handler;
		this.threadId = threadId;
		this.pageNumber = pageNumber;
		this.imageLoadMode = CoolYouUtils.getBitmapType(context);
		// The total is computed at once with moreImages false, so on page 1 replyOffset is derived
		// from the first post here.
		updateCount(list, false);
	}

	public PostAdapter(Context context, List<FloorInfo2> list, Handler handler,
			String threadId, String fid, int pageNumber) {
		this(context, list, handler, threadId, pageNumber);
		// sendReservation and SendPostClickListener read forumId; the shorter constructor leaves
		// it null.
		this.forumId = fid;
	}

	/**
	 * Builds a TextView from a content item's HTML. Its font level comes from preferences, inline
	 * images are fetched through NetWorkImageGetter, custom tags go to PostTagHandler, and a long
	 * press goes to the copy listener.
	 */
	public TextView buildTextView(Context ctx, Content c) {
		TextView textView = new TextView(ctx);
		Resources res = ctx.getResources();
		textView.setTextColor(res.getColor(R.color.coolyou_post_text_color));
		// The stored setting is parsed as an integer; when the key is absent the value is "3".
		int fontsize = Integer.valueOf(getFontSizeSetting(ctx)).intValue();
		CoolYouUtils.setTextSizeByLevel(false, fontsize, textView);
		textView.setLineSpacing(14, 1);

		textView.setMovementMethod(ClickMovementMethod.getInstance());

		
		String str = c.getText();

		NetWorkImageGetter imageGetter = new NetWorkImageGetter(ctx,
				textView, str);
		textView.setText(Html.fromHtml(str, imageGetter, new PostTagHandler(
				ctx)));
		textView.setOnLongClickListener(new CopyTextLongClickListener(this, ctx, textView));
		return textView;
	}

	/**
	 * Creates a full-width image view with a 12 px bottom margin and starts an asynchronous load.
	 * The view, its layout params and the screen width go to BitmapLoadListener for when the
	 * bitmap arrives.
	 */
	private ImageView buildImageView(final Context ctx, final String url, final ContentList list) {
		ImageView imageView = new ImageView(ctx);
		LayoutParams imgParam = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		imgParam.setMargins(0, 0, 0, 12);
		imageView.setLayoutParams(imgParam);
		DisplayMetrics dp = ctx.getResources().getDisplayMetrics();
		final int screenWidth = dp.widthPixels;
		final int screenHeight = dp.heightPixels;
		AppState appState = AppState.getInstance();
		String strUrl=url;
		// image mode "3" loads no pictures
		if(imageLoadMode.equals("3")) {
			strUrl="";
		}
		// The requested size is half of each screen dimension; for example, a 1080x1920 screen
		// requests 540x960. ImageNonViewAware keeps the loader away from the view, so the image
		// reaches it only through BitmapLoadListener.
		appState.imageLoader.loadBitmapWithDrawable(strUrl, new ImageNonViewAware(new ImageSize(screenWidth >> 1, 
				screenHeight >> 1), ViewScaleType.CROP) , null, new BitmapLoadListener
				(this, ctx, imageView, imgParam, screenWidth));
		// The unmodified url is passed so ImageClickListener can find its index in the post's full
		// image list.
		imageView.setOnClickListener(new ImageClickListener(this, ctx, list, url));
		
		return imageView;
	}

	/**
	 * Lays out one gallery group vertically and adds a divider of coolyou_post_content_divider
	 * height after every item, including the last. list is the whole first post's content and is
	 * handed to the image views for the browser's URL list.
	 */
	private LinearLayout buildContentLayout(Context ctx,
			ContentList contentlist, ContentList list) {
		LinearLayout contentHolder = new LinearLayout(ctx);
		contentHolder.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentHolder.setOrientation(LinearLayout.VERTICAL);
		for (Object item : contentlist) {
			Content c = (Content) item;
			if (c instanceof TextContent) {
				contentHolder.addView(buildTextView(ctx, c));
			} else if (c instanceof ImageContent) {
				ImageView imageView = buildImageView(ctx, c.getText(), list);
				contentHolder.addView(imageView);
			}
			ImageView imgView = new ImageView(context);
			LayoutParams param = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelOffset(R.dimen.coolyou_post_content_divider), 1);
			imgView.setImageResource(R.color.coolyou_kupai_divider_color);
			imgView.setLayoutParams(param);
			contentHolder.addView(imgView);	
		}
		return contentHolder;
	}

	private String getFontSizeSetting(Context ctx) {
		return ctx.getSharedPreferences("myinfo", Context.MODE_PRIVATE).getString("fontSizeSelect", "3");
	}

	/**
	 * Looks up the floor row's child views once and stores the holder as the view's tag. getView
	 * checks that tag to decide whether a recycled view can be reused.
	 */
	private void bindItemHolder(View view, PostViewHolder holder) {
		holder.avatarView = (ImageView) view
				.findViewById(R.id.post_detail_avatar);
		holder.roundAvatarView = (RoundAngleImageView) view
				.findViewById(R.id.post_detail_avatar_round);
		holder.nameView = (TextView) view.findViewById(R.id.post_detail_user);
		holder.dateView = (TextView) view.findViewById(R.id.post_floor_count2);
		holder.contentLayout = (LinearLayout) view
				.findViewById(R.id.post_detail_content);
		holder.contentView = (TextView) view
				.findViewById(R.id.post_detail_user_info);
		holder.floorView = (TextView) view.findViewById(R.id.post_floor_number);
		holder.replyView = (TextView) view.findViewById(R.id.post_floor_count);
		holder.footerLayout = (LinearLayout) view.findViewById(R.id.footer);
		holder.likeView = (TextView) view.findViewById(R.id.like);
		holder.shareView = (TextView) view.findViewById(R.id.share);
		holder.commentView = (TextView) view.findViewById(R.id.comment);
		view.setTag(holder);

	}

	/**
	 * Shows a prefix string, the first post's localized level name and the level number in
	 * parentheses. The text is cleared when both the name and the number are empty.
	 */
	private void setFirstPostTitle(TextView textView) {
		String level = posts.get(0).levelCode;
		String levelNum = posts.get(0).levelNumber;
		level = CoolYouUtils.getLocalizedText(context, level);
		if (level.equals("") && levelNum.equals("")) {
			textView.setText(null);
		} else {
			textView.setText(context.getResources().getString(
					R.string.post_adapter_013a)
					+ level + "(" + levelNum + ")");
		}

	}

	private void bindGalleryHolder(ReplyViewHolder holder, View view) {
		holder.layout = (LinearLayout) view.findViewById(R.id.post_detail_content);
		holder.titleView = (TextView) view.findViewById(R.id.post_page_name);
		holder.iconView = (ImageView) view.findViewById(R.id.post_detail_avatar);
	}

	/**
	 * Fills a floor row from posts[position]: rich content, avatar, level line, floor number, time
	 * and name. For moderators it also sets up the like, comment and share buttons, tagged with
	 * position for OperationClickListener.
	 */
	private void bindItem(PostViewHolder holder, int position) {

		String headerUrl = posts.get(position).avatar;
		int floor = posts.get(position).position;
		String title = posts.get(position).authorName;
		String author = posts.get(position).authorId;
		String state = posts.get(position).avatarStatus;
		String levelCode = posts.get(position).levelCode;
		String levelNum = posts.get(position).levelNumber;
		String replyTime = posts.get(position).dateline;
		ContentList contents = posts.get(position).contents;

		LinearLayout floorView = buildRichContentLayout(context, contents, contents);

		// Content is appended, so getView empties contentLayout of a recycled row before this
		// call; otherwise the old floor's content would stack above the new one.
		holder.contentLayout.addView(floorView);

		// A remote avatar is loaded only for a non-empty URL whose status is not "0", and only
		// when the context is a PostFinalActivity. An empty URL or a status of "0" shows the
		// bundled default instead.
		if (!"".equals(headerUrl) && !"0".equals(state)) {
			if (context instanceof PostFinalActivity) {
			AppState.getInstance().imageLoader.loadImageNoDefault(headerUrl, new ImageViewAware(holder.roundAvatarView));
			}
		} else {
			// The default bitmap is decoded again on each such bind, and the new one replaces the
			// reference held in defaultAvatar.
			defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.post_adapter_009c);
			if (defaultAvatar != null) {
				holder.roundAvatarView.setImageBitmap(defaultAvatar);
			}
		}

		
		levelCode = CoolYouUtils.getLocalizedText(context, levelCode);
		if (levelCode.equals("") && levelNum.equals("")) {
			holder.contentView.setText(null);
		} else {
			holder.contentView.setText(context.getResources().getString(
					R.string.post_adapter_013a)
					+ levelCode + "(" + levelNum + ")");
		}
		holder.roundAvatarView.setOnClickListener(new UserClickListener(this, author));
		holder.floorView.setOnClickListener(new ReplyClickListener(this, position));
		holder.replyView.setText(replyTime);
		// The floor number is followed by a suffix string from resources.
		holder.dateView.setText(floor
				+ context.getResources().getString(R.string.post_adapter_0138));
		holder.nameView.setText(title);
		// Only moderators get the operation buttons made visible, tagged with the row position and
		// wired to the shared listener.
		if (CoolYouUtils.isModerator(context)) {
			holder.shareView.setVisibility(View.VISIBLE);
			holder.likeView.setVisibility(View.VISIBLE);
			holder.commentView.setVisibility(View.VISIBLE);
			holder.shareView.setTag(position);
			holder.likeView.setTag(position);
			holder.commentView.setTag(position);
			holder.commentView.setOnClickListener(operationClickListener);
			holder.likeView.setOnClickListener(operationClickListener);
			holder.shareView.setOnClickListener(operationClickListener);
			// A hidden floor shows no comment button.
			if (posts.get(position).isHidden) {
				holder.commentView.setVisibility(View.GONE);
			} else {
				holder.commentView.setVisibility(View.VISIBLE);
			}
		}
	}

	
	/**
	 * Fills the header from the first post and caches that post in firstPost. The letter icon is
	 * hidden when the first post's author equals the stored uid, which defaults to "1" when
	 * absent.
	 */
	private void bindHeader(HeaderHolder holder) {
		firstPost = posts.get(0);
		SharedPreferences preferences = context.getSharedPreferences("myinfo",
				Activity.MODE_PRIVATE);
		String currentUserId = preferences.getString("uid", "1");
		if (firstPost.authorId.equals(currentUserId)) {
			holder.letterIcon.setVisibility(View.GONE);
		} else {
			holder.letterIcon.setVisibility(View.VISIBLE);
		}

		String imgUrl = firstPost.avatar;
		String state = firstPost.avatarStatus;
		// This uses the same URL and status rule as floor avatars, but with no fallback image
		// here.
		if (!"".equals(imgUrl) && !"0".equals(state)) {
			AppState.getInstance().imageLoader.loadImageNoDefault(imgUrl, new ImageViewAware(holder.avatarView));
		}

		holder.nameView.setText(firstPost.authorName);
		holder.replyTextView.setText(firstPost.dateline);

		CoolYouUtils.setTextSizeByLevel(true, viewMode, holder.headerTextView);
		holder.headerTextView.setText(firstPost.subject);
		ContentUtils.setTypeIcon(firstPost.iconType,
				firstPost.iconValue, holder.typeIcon, levelIcons);
		holder.userLayout.setOnClickListener(new HeaderUserClickListener(this));

		holder.sendPostIcon.setOnClickListener(new SendPostClickListener(this));
		holder.letterIcon.setOnClickListener(new LetterClickListener(this));

		// A reservation state of 0 gives a clickable button. States -1, 1 and 3 get a fixed
		// background with clicks disabled, and any other state hides the button.
		if (firstPost.reservationState == 0) {
			holder.reservationButton.setVisibility(View.VISIBLE);
			holder.reservationButton.setClickable(true);
			holder.reservationButton.setOnClickListener(new ReservationClickListener(this));
		} else {
			holder.reservationButton.setVisibility(View.VISIBLE);
			holder.reservationButton.setOnClickListener(null);
			holder.reservationButton.setClickable(false);

			switch (firstPost.reservationState) {
			case -1:
				holder.reservationButton.setBackgroundResource(R.drawable.post_adapter_0125);
				break;
			case 1:
				holder.reservationButton
						.setBackgroundResource(R.drawable.post_adapter_0124);
				break;
			case 3:
				holder.reservationButton.setBackgroundResource(R.drawable.post_adapter_01d6);
				break;
			default:
				holder.reservationButton.setVisibility(View.GONE);
				break;
			}
		}


	}

	/**
	 * Stores the holder as the tag so that getView can recognize a recycled header view.
	 */
	private void bindHeaderHolder(HeaderHolder holder, View view) {
		holder.userLayout = (RelativeLayout) view.findViewById(R.id.user_layout);
		holder.avatarView = (RoundAngleImageView) view
				.findViewById(R.id.louzhu_iamge);
		holder.nameView = (TextView) view.findViewById(R.id.louzhu_username);
		holder.levelView = (TextView) view.findViewById(R.id.post_collection);
		holder.replyTextView = (TextView) view
				.findViewById(R.id.post_Time);
		holder.headerTextView = (TextView) view.findViewById(R.id.post_detail_content_head);
		holder.letterIcon = (ImageView) view.findViewById(R.id.post_mail);
		holder.sendPostIcon = (ImageView) view.findViewById(R.id.post_send);
		holder.typeIcon = (ImageView) view.findViewById(R.id.type_icon);

		holder.headerTextView.setTextIsSelectable(false);
		holder.reservationButton = (ImageView) view.findViewById(R.id.game_reservation);
		view.setTag(holder);
	}



	/**
	 * Returns the total row count: the floors plus the header and gallery rows. For example, take
	 * 10 floors and a first post with 5 images that ends in text. countPages gives 2, replyOffset
	 * becomes 3, and the count is 10 + 3 - 1 = 12. The first floor fills the header and gallery
	 * rows instead of a floor row, which is why 1 is subtracted.
	 */
	private int countItems(List<FloorInfo2> list, boolean moreImages) {
		int count = 0;
		if (list != null && list.size() > 0) {
			if (pageNumber == 1 && !moreImages) {
				replyOffset = countPages(list.get(0)) + 1;
			}
			// When replyOffset is 0 (after resetReplyOffset, or before any page 1 count), each
			// floor is exactly one row.
			if (replyOffset == 0) {
				count = list.size();
			} else {
				count = list.size() + replyOffset - 1;
			}
		}
		return count;
	}

	// number of gallery rows needed for the images of a post, four per row
	public int countPages(FloorInfo2 post) {
		int count = 0;
		if (post != null) {
			ContentList contentlist = post.contents;
			int images = contentlist.countImages();
			count = images / 4;
			int mod = images % 4;
			// One extra row is added unless there are at least four images, their number is a
			// multiple of four and the last item is an image. For example, 8 images ending in an
			// image give 2, 8 images followed by text give 3, and 0 images give 1.
			if (images >= 4 && contentlist.getItem(contentlist.size()-1) instanceof ImageContent && mod == 0) {
				
			} else {
				count++;
			}
		}
		return count;
	}

	
	/**
	 * The context must be a PostFinalActivity. Header and gallery rows exist only when that
	 * activity's start page is 0.
	 */
	private boolean isSingleItemMode() {
		return ((PostFinalActivity) context).getStartPage() == 0;
	}


	@Override
	public int getCount() {
		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Row 0 is type 3 and rows 1 to countPages are type 2; all other rows, and every row
		// outside start page 0, are type 4. For example, with countPages 2, rows 0, 1 and 2 are
		// types 3, 2 and 2, and type 4 starts at row 3.
		int result = 0;
		if (!isSingleItemMode()) {
			result = 4;
		} else {
			if (position == 0) {
				result = 3;
			} else if (position > 0
					&& position <= countPages(posts.get(0))) {
				result = 2;
			} else {
				result = 4;
			}
		}

		return result;
	}

	@Override
	public int getViewTypeCount() {
		// The types used are 2, 3 and 4, and the list view requires each to be below this count.
		return 7;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused only when its tag holds the holder type the row needs;
		// otherwise the matching layout is inflated.
		int viewType = getItemViewType(position);
		View view = convertView;
		int galleryPages = 0;
		if (posts != null) {
			galleryPages = countPages(posts.get(0));
		}
		switch (viewType) {
		case 2:
			if (convertView == null || !(convertView.getTag() instanceof ReplyViewHolder)) {
				galleryHolder = new ReplyViewHolder();
				
				LinearLayout row = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.post_adapter_007c, null);
				bindGalleryHolder(galleryHolder, row);
				row.setTag(galleryHolder);
				view = row;
			} else {
				galleryHolder = (ReplyViewHolder) convertView.getTag();
				galleryHolder.layout.removeAllViews();
				view = convertView;
			}
			galleryHolder.iconView.setVisibility(View.VISIBLE);
			firstContent = posts.get(0).contents;
			List<ContentList> contentlistlist = ContentUtils
					.divideIntoGroups(firstContent);
			if (contentlistlist != null) {
				// Row n shows group n-1, which relies on divideIntoGroups giving at least
				// countPages groups.
				ContentList smallList = contentlistlist.get(position - 1);
				galleryHolder.layout.addView(buildContentLayout(context, smallList, firstContent));
			}

			// Only the last gallery row shows the icon and the level title.
			if (position == galleryPages ) {
				galleryHolder.iconView.setVisibility(View.VISIBLE);
				setFirstPostTitle(galleryHolder.titleView);
				galleryHolder.titleView.setVisibility(View.VISIBLE);
			} else {
				galleryHolder.iconView.setVisibility(View.GONE);
				galleryHolder.titleView.setVisibility(View.GONE);
			}
			
			break;
		case 3:
			LinearLayout header = null;
			if (convertView == null || !(convertView.getTag() instanceof HeaderHolder)) {
				headerHolder = new HeaderHolder();
				header = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.post_adapter_0061, null);
				bindHeaderHolder(headerHolder, header);
				view = header;
			} else {
				headerHolder = (HeaderHolder) convertView.getTag();
			}
			// The header is rebound on every call. When convertView is reused, view already refers
			// to it.
			bindHeader(headerHolder);
			break;
		case 4:
			if (convertView == null || !(convertView.getTag() instanceof PostViewHolder)) {
				itemHolder = new PostViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.post_adapter_007a, null);
				bindItemHolder(view, itemHolder);
			} else {
				itemHolder = (PostViewHolder) convertView.getTag();
				itemHolder.contentLayout.removeAllViews();
				view = convertView;
			}
			// At start page 0, floor rows shift back by galleryPages. Row galleryPages+1 binds
			// posts[1], because index 0 belongs to the header.
			if (isSingleItemMode() && position - galleryPages >= 0) {
				bindItem(itemHolder, position - galleryPages);
			} else {
				bindItem(itemHolder, position);
			}

			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		// At start page 0 the header row is disabled so that it cannot be selected like a floor
		// row.
		if (position == 0 && isSingleItemMode()) {
			return false;
		} else {
			return true;
		}
	}

	final void showToast(final int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * Works like buildContentLayout but adds no dividers. Floor rows use it with list set to the
	 * floor's own content.
	 */
	private LinearLayout buildRichContentLayout(Context ctx,
			ContentList contentlist, ContentList list) {
		LinearLayout contentHolder = new LinearLayout(ctx);
		contentHolder.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentHolder.setOrientation(LinearLayout.VERTICAL);
		for (Object item : contentlist) {
			Content c = (Content) item;
			if (c instanceof TextContent) {
				contentHolder.addView(buildTextView(ctx, c));
			} else if (c instanceof ImageContent) {
				ImageView imageView = buildImageView(ctx, c.getText(), list);
				contentHolder.addView(imageView);
			}
		}
		return contentHolder;
	}

	/**
	 * Posts tid, fid and operation=reservation with the app cookie and a 30-second timeout. The
	 * response goes to the handler returned by createReservationHandler.
	 */
	final void sendReservation() {
		AsyncHttpClient client = HttpClientFactory.createClient(true);
		client.addHeader("cookie", AppUtils.getCookieString());
		RequestParams params = new RequestParams();
		params.put("tid", threadId);
		params.put("fid", forumId);
		params.put("operation", "reservation");
		client.setTimeout(30 * 1000);
		client.post("https://bbs.forum.example/apkapi/reservation.php", params,
				createReservationHandler());
	}

	/**
	 * Because this method is protected, a subclass can return a different response handler.
	 */
	protected AsyncHttpResponseHandler createReservationHandler() {
		return new ReservationResponseHandler(this);
	}

	/**
	 * Once the bitmap has been recycled and cleared, further calls do nothing.
	 */
	public void recycleDefaultAvatar() {
		if (defaultAvatar != null && !defaultAvatar.isRecycled()) {
			defaultAvatar.recycle();
			defaultAvatar = null;
		}
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setPosts(List<FloorInfo2> posts) {
		this.posts = posts;
	}

	/**
	 * getCount returns this cached total, so callers must call this after setPosts or
	 * setPageNumber.
	 */
	public void updateCount(List<FloorInfo2> posts, boolean moreImages) {
		this.totalCount = countItems(posts, moreImages);
	}


	/**
	 * With enabled set to true, this makes the last bound header's reservation button unclickable
	 * and gives it the same background as state 3. With false, the button is left unchanged.
	 */
	public void setPageButtonEnabled(boolean enabled) {
		if (headerHolder != null && headerHolder.reservationButton != null && enabled) {
			headerHolder.reservationButton.setClickable(false);
			headerHolder.reservationButton.setBackgroundResource(R.drawable.post_adapter_01d6);
		}
	}

	public int getReplyOffset() {
		return replyOffset;
	}

	/**
	 * After this, countItems counts one row per floor until a page 1 count without moreImages
	 * recomputes the offset.
	 */
	public void resetReplyOffset() {
		this.replyOffset = 0;
	}
	
}
