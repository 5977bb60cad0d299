/*
 * Feeds a forum thread list to a ListView, with a block header row on top when a block is given,
 * and hands clicks to small listener classes that share its package-private fields.
 * getItemViewType sorts rows into four kinds: header (0), thread item (1), top-post indicator (2)
 * and top-post indicator with an extra header_more area (3). getView inflates the matching layout,
 * shifts the position past the header and binds the row. Each clickable view's id is set to its
 * thread index, and the listeners read that id back to pick the thread. They store the choice in
 * currentPosition, tid and fid for later calls such as incrementReplies.
 */
package com.zenlalio.android.coolyou.sector;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.entity.SubBlockInfo;
import com.zenlalio.android.coolyou.post.PostFinalActivity;
import com.zenlalio.android.coolyou.square.StartWebViewActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SubBlockAdapter extends BaseAdapter {
	/**
	 * The adapter's own list: the constructor and updateThreads fill it with addAll, so adding or
	 * removing in the caller's list doesn't show here. Row view ids carry indices into this list,
	 * not adapter positions.
	 */
	ArrayList<SubBlockInfo> threads = new ArrayList<SubBlockInfo>();
	String text;
	private String threadUrl;
	/**
	 * Index of the thread last acted on; openThread and CommentToggleListener set it from a
	 * clicked view's id, and incrementPraise and incrementReplies read it.
	 */
	int currentPosition;
	String tid;
	String fid;
	Context context;
	private BlockInfo blockInfo;
	private AppState appState;
	private String blockName;
	Handler handler;

	/**
	 * Reply count label of the row whose comment area was clicked, set by CommentToggleListener;
	 * incrementReplies only updates when it is non-null.
	 */
	TextView replyCountView;
	TextView praiseCountView;

	// 是否从缓存下载
	private boolean loadFromCache = false;
	// 是否关注
	private boolean subscribed = false;

	/**
	 * When false, threads after the first three whose displayorder isn't "0" are dropped, and
	 * leading sticky rows get indicator view types; when true, every row after the header is a
	 * plain item.
	 */
	public boolean hideSticky;

	/**
	 * 置顶帖数量
	 */
	public int topPostCount;

	/**
	 * Needs a non-null context, used at once to decode the three placeholder bitmaps, and a
	 * non-null threads list for addAll. The bitmaps are held until recycleBitmaps.
	 */
	public SubBlockAdapter(Context context, ArrayList<SubBlockInfo> threads,
			BlockInfo blockInfo, Handler handler, boolean hideSticky) {
		this.context = context;
		this.handler = handler;
		appState = AppState.getInstance();
		this.threads.addAll(threads);
		this.blockInfo = blockInfo;
		this.hideSticky = hideSticky;
		if (!this.hideSticky) {
			removeNonNormalPosts();
		}
		avatarPlaceholder = BitmapFactory.decodeResource(
				this.context.getResources(),
				R.drawable.coolyou_loadpage_head_man);
		thumbPlaceholder = BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.coolyou_cydefault);
		defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.coolyou_cy_start_count);
	}

	private Bitmap avatarPlaceholder;
	private Bitmap thumbPlaceholder;
	private Bitmap defaultBitmap;

	/**
	 * 绑定用户头像点击事件
	 * 
	 * @param imageView
	 */
	private void bindUserClick(ImageView imageView, final int position) {
		String uid = getThreads().get(position).uid;
		imageView.setOnClickListener(new UserClickListener(this, uid));
	}

	/**
	 * 绑定评论点击事件
	 * 
	 * @param linearLayout
	 */
	private void bindCommentToggle(LinearLayout linearLayout) {
		linearLayout.setOnClickListener(new CommentToggleListener(this));
	}

	/**
	 * Only runs when there is a block. It casts context to SubBlockActivity for the type and sort
	 * names, rebinds both reply buttons on every call and copies blockInfo.isSubscribed into
	 * subscribed.
	 */
	private void updateHeader(BlockItemViewHolder holder) {
		if (blockInfo != null) {
			holder.bottomText.setText(((SubBlockActivity) context)
					.getTypeName());
			holder.bottomTextTwo.setText(context.getResources().getString(
					R.string.string_item_click_listener_021f,
					((SubBlockActivity) context).getSortName()));
			bindReplyButtons(holder);
			subscribed = blockInfo.isSubscribed;
		}
	}

	private String getAttachmentImage1(int index) {
		return getThreads().get(index).attachmentimg_1;
	}

	/**
	 * The view id is the thread index set by bindItemClicks or bindRow. The chosen thread's url,
	 * subject, tid and fid stay in fields afterwards, and shouldOpenPostEditor reads threadUrl and
	 * fid from them, so they must be assigned first.
	 */
	void openThread(View view) {
		currentPosition = Integer.valueOf(view.getId());

		if (null != threads && threads.size() > currentPosition) {
			try {
				threadUrl = threads.get(currentPosition).thread_url;
				blockName = threads.get(currentPosition).subject;
				tid = threads.get(currentPosition).tid;
				fid = threads.get(currentPosition).fid;

				Log.d("SubBlockListAdapter", "mTid：" + tid + "mFid：" + fid
						+ "mUrl:" + threadUrl);
				Intent intent = new Intent();
				intent.putExtra("urladdress", threadUrl);
				intent.putExtra("blockname", blockName);
				intent.putExtra("tid", tid);
				intent.putExtra("fid", fid);
				// Example: a url with threadtype=127 goes to PostFinalActivity when fid is "1153"
				// and to StartWebViewActivity when fid is "20".
				if (shouldOpenPostEditor()) {
					intent.setClass(context, PostFinalActivity.class);
				} else {
					// 打开web页面
					intent.setClass(context, StartWebViewActivity.class);
				}
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("out of bound", "exception");
			}
		}
	}

	/**
	 * 绑定加精点击事件
	 * 
	 * @param linearLayout
	 */
	private void bindTopPostClick(LinearLayout linearLayout) {
		linearLayout.setOnClickListener(new RecommendClickListener(this));
	}

	private void bindReplyButtons(BlockItemViewHolder holder) {
		if (holder != null) {
			holder.rightLayout.setOnClickListener(new ShowReplyClickListener(
					this, holder));
			holder.bottomLayout.setOnClickListener(new HideReplyClickListener(
					this, holder));
		}
	}

	private String getAttachmentImage2(int index) {
		return getThreads().get(index).attachmentimg_2;
	}

	private String getMessage(int index) {
		return getThreads().get(index).message;
	}

	/**
	 * Keeps the first three rows whatever their displayorder and removes every later row whose
	 * displayorder isn't "0". After a removal i steps back so the row that slides into slot i is
	 * checked too. Example with orders [1,1,1,1,0,2]: index 3 goes, the 0 moves to 3 and stays,
	 * then the 2 goes, leaving [1,1,1,0].
	 */
	private void removeNonNormalPosts() {
		for (int i = 3; i < threads.size(); i++) {
			if (!threads.get(i).displayorder.equals("0")) {
				threads.remove(i);
				--i;
			}
		}
	}

	/**
	 * True for a url containing "threadtype=0", or for one containing "threadtype=127" when fid
	 * parses to 1153. A null url gives false before fid is parsed; a non-numeric or null fid
	 * reaching parseInt throws NumberFormatException.
	 */
	private boolean shouldOpenPostEditor() {
		Log.i("SubBlockListAdapter", "mFid:" + fid + "--mUrl:" + threadUrl);
		return (null != threadUrl)
				&& (threadUrl.contains("threadtype=0") || (threadUrl
						.contains("threadtype=127") && Integer.parseInt(fid) == 1153));
	}

	/**
	 * Bounds-checked lookup: an index at or past the end gives null, while a negative index still
	 * reaches ArrayList.get and throws.
	 */
	public SubBlockInfo getThread(int index) {
		return (null != threads) && threads.size() > index ? threads
				.get(index) : null;
	}

	public ArrayList<SubBlockInfo> getThreads() {
		return threads;
	}

	/**
	 * 打开bbs网页或贴子详情
	 * 
	 * @param view
	 */
	void bindOpenThread(final View view) {
		view.setOnClickListener(new ContentClickListener(this));
	}

	/**
	 * getView passes footerLayout, extraLayout and leftLayout as linearLayout, bottomLayout and
	 * topLayout. All four views take the thread index as id for the listeners to read back;
	 * linearLayout gets only the id and no listener of its own.
	 */
	void bindItemClicks(final View view, ImageView imageView,
			LinearLayout linearLayout, LinearLayout bottomLayout,
			LinearLayout topLayout, int index) {
		view.setId(index);
		linearLayout.setId(index);
		bottomLayout.setId(index);
		topLayout.setId(index);
		bindUserClick(imageView, index);
		bindOpenThread(view);
		bindCommentToggle(bottomLayout);
		bindTopPostClick(topLayout);
	}

	/**
	 * Indicator rows only carry the id and open the thread on click.
	 */
	void bindRow(LinearLayout rowLayout, int index) {
		rowLayout.setId(index);
		bindOpenThread(rowLayout);
	}

	/**
	 * Any exception stops binding. The texts are set last, so the row then keeps what it showed
	 * before. Views, replies and recommend_add that are not decimal integer strings are shown as
	 * empty text.
	 */
	public void bindThread(BlockItemViewHolder holder, final int index) {
		try {
			String avatarStatus = getThreads().get(index).avatarstatus;
			String avatarUrl = getThreads().get(index).authorimg;
			String author = getThreads().get(index).username;
			String date = getThreads().get(index).dateline;
			String title = getThreads().get(index).subject;
			title = AppUtils.unescapeHtml(title);

			String content = getMessage(index);
			content = AppUtils.unescapeHtml(content);
			String newCont = AppUtils.removeWhitespace(content);
			SpannableString span = FaceManager.parseExpressions(this.context,
					newCont, FaceManager.expressionRegex);

			String attachmentImage1 = getAttachmentImage1(index);
			String attachmentImage2 = getAttachmentImage2(index);

			String views = CoolYouUtils.formatCountText(getThreads().get(index).views);
			String replies = CoolYouUtils.formatCountText(getThreads().get(index).replies);

			String addRecommendNumber = getThreads().get(index).recommend_add;
			int showstamp = getThreads().get(index).showstamp;
			String stampTag = getThreads().get(index).stamp_tag;

			String addRecommend = CoolYouUtils.formatCountText(addRecommendNumber);

			String faceUrl = avatarUrl;
			// An empty url or avatarstatus "0" shows the avatar placeholder; after recycleBitmaps
			// the null check leaves the old image in place.
			if ("".equals(avatarUrl) || "0".equals(avatarStatus)) {
				if (null != avatarPlaceholder) {
					holder.avatarImage.setImageBitmap((Bitmap) avatarPlaceholder);
				}
			} else {
				// With loadFromCache the loader's return value is used directly, falling back to
				// the placeholder on null; otherwise the return value is ignored.
				if (loadFromCache) {
					Bitmap bitmap = appState.imageLoader
							.loadImageNoDefault(faceUrl, new ImageViewAware(holder.avatarImage));
					if (null == bitmap) {
						if (null != avatarPlaceholder) {
							holder.avatarImage
									.setImageBitmap((Bitmap) avatarPlaceholder);
						}
					} else {
						holder.avatarImage.setImageBitmap(bitmap);
					}
				} else {
					appState.imageLoader.loadImageNoDefault(faceUrl,
							new ImageViewAware(holder.avatarImage));

				}
			}

			// Each thumbnail is first made visible again, since a reused row may have hidden it.
			// It is hidden when CoolYouUtils.defaultCount ends in "0" or the attachment is empty.
			// A url not starting with '#' loads only if AppUtils.isImageFile accepts it, else the
			// placeholder shows; a '#' url loads with the '#' cut off.
			holder.iconOne.setVisibility(View.VISIBLE);
			if ((CoolYouUtils.defaultCount != null && CoolYouUtils.defaultCount
					.endsWith("0")) || "".equals(attachmentImage1)) {
				holder.iconOne.setVisibility(View.GONE);
			} else if (!"".equals(attachmentImage1)
					&& 0 != attachmentImage1.indexOf("#")) {
				if (AppUtils.isImageFile(attachmentImage1)) {
					if (loadFromCache) {
						Bitmap bitmap = appState.imageLoader
								.loadImageNoDefault(attachmentImage1, new ImageViewAware(
										holder.iconOne));
						if (null == bitmap) {
							if (null != thumbPlaceholder) {
								holder.iconOne
										.setImageBitmap((Bitmap) thumbPlaceholder);
							}
						} else {
							holder.iconOne.setImageBitmap(bitmap);
						}
					} else {
						appState.imageLoader.loadImageWithPlaceholder(
								attachmentImage1,
								new ImageViewAware(holder.iconOne));
					}
				} else {
					if (null != thumbPlaceholder) {
						holder.iconOne.setImageBitmap((Bitmap) thumbPlaceholder);
					}
				}
			} else if (!("".equals(attachmentImage1))
					&& AppUtils.isImageFile(attachmentImage1)) {
				// 以#开头的地址去掉首字符再加载
				if (loadFromCache) {
					Bitmap bitmap = appState.imageLoader.loadImageWithPlaceholder(
							attachmentImage1.substring(1),
							new ImageViewAware(holder.iconOne));
					if (null == bitmap) {
						if (null != thumbPlaceholder) {
							holder.iconOne
									.setImageBitmap((Bitmap) thumbPlaceholder);
						}
					} else {
						holder.iconOne.setImageBitmap(bitmap);
					}
				} else {
					appState.imageLoader.loadImageWithPlaceholder(attachmentImage1
							.substring(1), new ImageViewAware(holder.iconOne));

				}
			} else {
				if (null != thumbPlaceholder) {
					holder.iconOne.setImageBitmap((Bitmap) thumbPlaceholder);
				}
			}

			holder.iconTwo.setVisibility(View.VISIBLE);
			if ((CoolYouUtils.defaultCount != null && CoolYouUtils.defaultCount
					.endsWith("0")) || "".equals(attachmentImage2)) {
				holder.iconTwo.setVisibility(View.GONE);
			} else if (!"".equals(attachmentImage2)
					&& 0 != attachmentImage2.indexOf("#")) {
				if (AppUtils.isImageFile(attachmentImage2)) {
					if (loadFromCache) {
						Bitmap bitmap = appState.imageLoader
								.loadImageNoDefault(attachmentImage2, new ImageViewAware(
										holder.iconTwo));
						if (null == bitmap) {
							if (null != thumbPlaceholder) {
								holder.iconTwo
										.setImageBitmap((Bitmap) thumbPlaceholder);
							}
						} else {
							holder.iconTwo.setImageBitmap(bitmap);
						}
					} else {
						appState.imageLoader
								.loadImageWithPlaceholder(attachmentImage2, new ImageViewAware(
										holder.iconTwo));
					}
				} else {
					if (null != thumbPlaceholder) {
						holder.iconTwo.setImageBitmap((Bitmap) thumbPlaceholder);
					}
				}
			} else if (!loadFromCache && !("".equals(attachmentImage2))
					&& AppUtils.isImageFile(attachmentImage2)) {
				// The second thumbnail handles a '#' url only when loadFromCache is off; with it
				// on, such a url falls through to the placeholder below.
				appState.imageLoader.loadImageWithPlaceholder(attachmentImage2
						.substring(1), new ImageViewAware(holder.iconTwo));
			} else {
				if (null != thumbPlaceholder) {
					holder.iconTwo.setImageBitmap((Bitmap) thumbPlaceholder);
				}
			}

			// Texts go into the holder views under their own names: author in titleText, date in
			// subtitleText, title in timeText and the message span in countText.
			holder.titleText.setText(author);
			holder.subtitleText.setText(date);
			holder.timeText.setText(title);
			holder.countText.setText(span);
			holder.badgeText.setText(views);
			holder.footerText.setText(replies);
			holder.extraText.setText(addRecommend);
			ContentUtils.setTypeIcon(showstamp, stampTag, holder.arrowImage,
					iconArray);
		} catch (Exception e) {
			Log.d("SubBlockListAdapter", "result of server back is failure.");
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the rows and filters them again as the constructor does; nothing here notifies the
	 * list, and topPostCount stays as it was.
	 */
	public void updateThreads(ArrayList<SubBlockInfo> threads) {
		this.threads.clear();
		this.threads.addAll(threads);
		if (!hideSticky) {
			removeNonNormalPosts();
		}
	}

	/**
	 * 设置是否仅从本地缓存下载图片
	 * 
	 * @param loadFromCache
	 */
	public void setLoadFromCache(boolean loadFromCache) {
		this.loadFromCache = loadFromCache;
	}

	/**
	 * Recycles and drops the placeholders; bindThread checks them for null and then leaves the
	 * image as it was. thumbPlaceholder is nulled only when it wasn't already recycled.
	 */
	public void recycleBitmaps() {
		if (null != this.avatarPlaceholder) {
			this.avatarPlaceholder.recycle();
			this.avatarPlaceholder = null;
		}
		if (null != this.thumbPlaceholder) {
			if (!this.thumbPlaceholder.isRecycled()) {
				this.thumbPlaceholder.recycle();
				this.thumbPlaceholder = null;
			}
		}
		if (null != this.defaultBitmap) {
			this.defaultBitmap.recycle();
			this.defaultBitmap = null;
		}
	}

	/**
	 * 点击加精红心处理
	 * 
	 * @return
	 */
	public boolean incrementPraise() {
		boolean r = false;
		if (getThreads() != null && getThreads().size() > 0
				&& currentPosition < getThreads().size()) {
			// Parses recommend_add at currentPosition and adds one; only when praiseCountView is
			// set does it show the new value and store it back, e.g. "7" becomes "8". A value that
			// isn't a decimal integer throws NumberFormatException to the caller, and false means
			// nothing changed.
			int count = Integer.valueOf(
					getThreads().get(currentPosition).recommend_add).intValue();
			count++;
			if (praiseCountView != null) {
				praiseCountView.setText(CoolYouUtils.formatCount(count));
				getThreads().get(currentPosition).recommend_add = String
						.valueOf(count);
				r = true;
				com.a.a.f.a(context, "praise",
						threads.get(currentPosition).subject, 1);
			}
		}
		return r;
	}

	/**
	 * 评论数加一
	 * 
	 * @return
	 */
	public boolean incrementReplies() {
		boolean r = false;
		if (getThreads() != null && getThreads().size() > 0
				&& currentPosition < getThreads().size()) {
			// Works like incrementPraise for replies, shown in the label CommentToggleListener
			// picked; e.g. "12" becomes "13" in both the label and the thread.
			int count = Integer.valueOf(
					getThreads().get(currentPosition).replies).intValue();
			count++;
			if (replyCountView != null) {
				replyCountView.setText(CoolYouUtils.formatCount(count));
				getThreads().get(currentPosition).replies = String
						.valueOf(count);
				r = true;
			}
		}
		return r;
	}

	@Override
	public int getCount() {
		// The header row, shown when a block is given, comes on top of the threads.
		return (getThreads() != null ? getThreads().size() : 0) + (blockInfo != null ? 1 : 0);
	}

	/**
	 * 帖子标记图标资源
	 */
	private final int[] iconArray = new int[] { R.drawable.coolyou_icon_top,
			R.drawable.coolyou_icon_elite, R.drawable.coolyou_icon_photo,
			R.drawable.coolyou_icon_vote };

	@Override
	public Object getItem(int position) {
		return getThread(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * With hideSticky off, a row is an indicator candidate when it is position 0 or
	 * threads.get(position - 1) isn't displayorder "0". Candidates become the header at 0 when a
	 * block exists. With topPostCount over 3, the next two rows are type 2 and the one after is
	 * type 3; otherwise the first topPostCount thread rows are type 2. All other rows are type 1.
	 * Example with no block and topPostCount 5: positions 0 and 1 give 2, 2 gives 3, 3 gives 1.
	 */
	@Override
	public int getItemViewType(int position) {
		int type;
		// 不隐藏置顶帖并且前一项非普通贴，那么作为分隔类型项
		if ((!hideSticky)
				&& (position <= 0 || !threads.get(position - 1).displayorder
						.equals("0"))) {
			if (null == this.blockInfo) {
				if (this.topPostCount > 3) {
					switch (position) {
					case 0:
					case 1:
						type = 2;
						break;
					case 2:
						type = 3;
						break;
					default:
						type = 1;
						break;
					}
				} else {
					if (position >= 0 && position <= topPostCount - 1) {
						type = 2;
					} else {
						type = 1;
					}
				}
			} else {
				if (this.topPostCount > 3) {
					switch (position) {
					case 0:
						type = 0;
						break;
					case 1:
					case 2:
						type = 2;
						break;
					case 3:
						type = 3;
						break;
					default:
						type = 1;
						break;
					}
				} else {
					if (position == 0) {
						type = 0;
					} else if (position > 0 && position <= topPostCount) {
						type = 2;
					} else {
						type = 1;
					}
				}
			}
		} else {
			// With hideSticky on, only the header at 0 with a block differs, and threads is not
			// read at all.
			type = (position == 0 && blockInfo != null ? 0 : 1);
		}
		return type;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View view, ViewGroup group) {
		// A reused view arrives with the holder built for the same type, since getViewTypeCount
		// reports all four types; each type fills only its own holder fields.
		BlockItemViewHolder holder;
		int type = getItemViewType(position);
		if (view == null) {
			holder = new BlockItemViewHolder();
			switch (type) {
			case 0:
				view = LayoutInflater.from(context).inflate(
						R.layout.coolyou_header, null);
				holder.rightLayout = (LinearLayout) view
						.findViewById(R.id.show_reply);
				holder.bottomLayout = (LinearLayout) view
						.findViewById(R.id.hide_reply);

				holder.bottomText = (TextView) view.findViewById(R.id.all_order);
				holder.bottomTextTwo = (TextView) view
						.findViewById(R.id.create_order);
				break;
			case 2:
				view = LayoutInflater.from(context).inflate(
						R.layout.coolyou_header_toppost_indicator, null);
				holder.headerLayout = ((LinearLayout) view
						.findViewById(R.id.header));
				holder.timeText = (TextView) view.findViewById(R.id.countOne);
				break;
			case 3:
				view = LayoutInflater.from(context).inflate(
						R.layout.coolyou_header_toppost_indicator_2, null);
				holder.headerLayout = ((LinearLayout) view
						.findViewById(R.id.header));
				holder.timeText = (TextView) view.findViewById(R.id.countOne);
				holder.contentLayout = (LinearLayout) view
						.findViewById(R.id.header_more);
				break;
			case 1:
				view = LayoutInflater.from(context).inflate(
						R.layout.coolyou_item, null);
				holder.iconThree = (ImageView) view.findViewById(R.id.more_top);

				holder.avatarImage = (ImageView) view.findViewById(R.id.icon);
				holder.titleText = (TextView) view.findViewById(R.id.titleOne);
				holder.subtitleText = (TextView) view.findViewById(R.id.countTwo);
				holder.timeText = (TextView) view.findViewById(R.id.countOne);
				holder.countText = (TextView) view.findViewById(R.id.countThree);
				holder.iconOne = (ImageView) view.findViewById(R.id.iconOne);
				holder.iconTwo = (ImageView) view.findViewById(R.id.iconTwo);
				holder.badgeText = (TextView) view.findViewById(R.id.textOne);
				holder.footerLayout = (LinearLayout) view
						.findViewById(R.id.comment);
				holder.footerText = (TextView) view.findViewById(R.id.textTwo);
				holder.extraLayout = (LinearLayout) view
						.findViewById(R.id.recomment_layout);
				holder.extraText = (TextView) view.findViewById(R.id.textThree);
				holder.extraImage = (ImageView) view.findViewById(R.id.recomment);
				holder.leftLayout = (LinearLayout) view
						.findViewById(R.id.layout_recomment);
				holder.arrowImage = (ImageView) view.findViewById(R.id.icon_more);

				break;
			default:
				view = LayoutInflater.from(context).inflate(
						R.layout.coolyou_header_toppost_indicator_2, null);
				holder.headerLayout = ((LinearLayout) view
						.findViewById(R.id.header));
				holder.timeText = (TextView) view.findViewById(R.id.countOne);
				holder.contentLayout = (LinearLayout) view
						.findViewById(R.id.header_more);
				break;

			}
			view.setTag(holder);
		} else {
			holder = (BlockItemViewHolder) view.getTag();
		}
		if (type == 0) {
			updateHeader(holder);
		} else if (type == 1) {
			if (this.blockInfo != null) {
				// Turns the adapter position into a thread index by skipping the header row: with
				// a block, position 4 binds thread 3.
				--position;
			}
			bindItemClicks(view, holder.avatarImage, holder.footerLayout,
					holder.extraLayout, holder.leftLayout, position);

			if (context instanceof MoreTopActivity) {
				holder.iconThree.setVisibility(View.VISIBLE);
			} else {
				holder.iconThree.setVisibility(View.INVISIBLE);
			}
			// recomment_flag 0 and 1 pick the two backgrounds; any other value keeps whatever the
			// reused view showed.
			if (getThreads().get(position).recomment_flag == 0) {
				holder.extraImage.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.coolyou_recomment_bg));
			} else if (getThreads().get(position).recomment_flag == 1) {
				holder.extraImage.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.coolyou_recommented_bg));
			}
			bindThread(holder, position);
		} else {
			// Indicator rows show the thread subject in timeText and open the thread on click;
			// type 3 also gets a TopPostClickListener on header_more.
			if (this.blockInfo != null) {
				--position;
			}
			bindRow(holder.headerLayout, position);
			holder.timeText.setText(getThreads().get(position).subject);
			if (type == 3) {
				holder.contentLayout.setOnClickListener(new TopPostClickListener(this));
			}
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the types 0 to 3 that getItemViewType returns, so ListView reuses views per
		// type.
		return 4;
	}
}
