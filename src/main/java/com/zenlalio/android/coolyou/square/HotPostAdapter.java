/*
 * Binds a list of HotPostInfo rows to the hot_list_item layout and wires each row's taps to the
 * listener classes in this package. getView reuses a HotPostViewHolder through the view tag.
 * bindViewHolder then attaches fresh listeners carrying the row position, and fillItem copies the
 * post's text, counts and images into the views. Avatars and attachments are loaded only when the
 * host activity is a MainActivity or FansInfomationActivity, through that activity's image loader.
 * The package-private fields are the state the listeners read and write, so a reply or recommend
 * click changes tid, fid or recommendUrl for the whole adapter.
 */
package com.zenlalio.android.coolyou.square;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.HotPostInfo;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.personal.FansInfomationActivity;
import com.zenlalio.android.coolyou.post.PostFinalActivity;
import com.zenlalio.android.coolyou.sector.SubBlockActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;

import java.util.ArrayList;

public class HotPostAdapter extends BaseAdapter{
	/**
	 * The host activity; its class decides how images load, how a post opens and which row parts
	 * are hidden.
	 */
	Context context;
	/**
	 * Shared with the listeners, and RecommendClickListener2 edits entries in place. When it is
	 * null, getCount returns 0.
	 */
	ArrayList<HotPostInfo> posts;
	com.zenlalio.android.coolyou.AppState appState;
	private String subject;
	private int selectedPosition;
	private String threadUrl;
	/**
	 * When true, fillItem sets the bitmap the loader returns itself and falls back to a
	 * placeholder when that result is null.
	 */
	private boolean useCache = false;
	/**
	 * Decoded once in the constructor and shared by every row.
	 */
	private Bitmap avatarPlaceholder;
	private Bitmap imagePlaceholder;
	
	// 回复与推荐时使用的帖子信息
	String tid;
	/**
	 * tid and fid hold the post last opened, replied to or recommended. openPost and
	 * ReplyClickListener write both fields, and RecommendClickListener2 writes tid.
	 */
	String fid;
	/**
	 * Built by RecommendClickListener2 just before a RecommendTask is created, because the task
	 * copies the value in its constructor.
	 */
	String recommendUrl;
	/**
	 * Passed on to SquareRequest by RecommendTask.
	 */
	Handler handler;
	
	/**
	 * appState comes from the AppState singleton, while fillItem loads images through the appState
	 * of the host activity.
	 */
	public HotPostAdapter(Context context, ArrayList<HotPostInfo> posts ,Handler handler) {
		this.context = context;
		this.handler = handler;
		this.appState = com.zenlalio.android.coolyou.AppState.getInstance();
		this.posts = posts;
		// 获取默认头像和图片占位资源
		this.avatarPlaceholder = com.zenlalio.android.coolyou.views.ImageUtils.decodeResource(context, R.drawable.post_list_default_img);
		this.imagePlaceholder = com.zenlalio.android.coolyou.views.ImageUtils.decodeResource(context, R.drawable.default_splash_failed_img);
	}
	
    public HotPostInfo getPost(int position) {
        // A null list gives null; a position outside the list throws IndexOutOfBoundsException.
        return (posts != null) ? posts.get(position) : null;
    }
	
	public ArrayList<HotPostInfo> getPosts() {
        return this.posts;
    }
	
	public void setPosts(ArrayList<HotPostInfo> posts) {
        // Replaces the reference only and does not call notifyDataSetChanged, so visible rows keep
        // their old content until they are rebound.
        this.posts = posts;
    }
	
	public void setUseCache(boolean useCache) {
        // Affects only rows bound after the change.
        this.useCache = useCache;
    }
	
	/**
	 * 释放占位图片资源
	 */
	public void recycleBitmaps() {
		// Nulling each field after recycling keeps fillItem from putting a recycled bitmap on a
		// view, since every placeholder use checks for null first.
		if (avatarPlaceholder != null && !avatarPlaceholder.isRecycled()) {
			avatarPlaceholder.recycle();
			avatarPlaceholder = null;
		}
		if (imagePlaceholder != null && !imagePlaceholder.isRecycled()) {
			imagePlaceholder.recycle();
			imagePlaceholder = null;
		}
	}

	@SuppressLint("NewApi")
	public boolean isLoadingMore(){
		return false;
	}
	
	public boolean isBusy(){
		return false;
	}
	
	
	@Override
	public int getCount() {
		// Reads through getPosts, so a list set to null makes the view empty instead of failing.
		return (getPosts() != null) ? getPosts().size() : 0;
    }

	
	@Override
	public Object getItem(int position) {
		return getPost(position);
	}
	
	
	@Override
	public long getItemId(int position) {
        // Every row reports the same id, so row identity comes only from the position.
        return 0;
    }
	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int position, View convertView, ViewGroup parent) {
		HotPostViewHolder holder;
		if (convertView == null) {
			holder = new HotPostViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.hot_list_item, null);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.list_item_level_level);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_icon);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.dateLine = (TextView) convertView.findViewById(R.id.note_time);
			holder.title = (TextView) convertView.findViewById(R.id.note_title);
			holder.abstractText = (TextView) convertView.findViewById(R.id.note_abstract);
			holder.contentImage1 = (ImageView) convertView.findViewById(R.id.note_content_img1);
			holder.contentImage2 = (ImageView) convertView.findViewById(R.id.note_content_img2);
			holder.viewCount = (TextView) convertView.findViewById(R.id.note_scan_number);
			holder.commentIcon = (ImageView) convertView.findViewById(R.id.note_comment_icon);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
			holder.commentCount = (TextView) convertView.findViewById(R.id.note_comments_number);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.note_comment_click_layout);
			holder.replyIcon = (ImageView) convertView.findViewById(R.id.square_note_comment_img);
			holder.recommendCount = (TextView) convertView.findViewById(R.id.note_recommend_number);
			holder.recommendIcon = (ImageView) convertView.findViewById(R.id.note_new_recommend_img);
			holder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.note_recommend_click_layout);
			holder.dividerLine = (ImageView) convertView.findViewById(R.id.line_before_item);
			holder.newLabel = (TextView) convertView.findViewById(R.id.note_new);
			holder.replyOrCommentIcon = (ImageView) convertView.findViewById(R.id.square_re_or_com_img);
			convertView.setTag(holder);
		} else {
			holder = (HotPostViewHolder) convertView.getTag();
		}
		// Listeners are rebuilt on every bind, not only on inflate, so a recycled row never keeps
		// the position of the post it showed before.
		bindViewHolder(convertView, holder, position);
		// 主页中隐藏回复或评论图标
		if(context instanceof MainActivity){
			holder.replyOrCommentIcon.setVisibility(View.GONE);
		}
		this.fillItem(holder, position);
		// Hidden on every row, whatever the post data.
		holder.levelIcon.setVisibility(View.INVISIBLE);
		if(context instanceof FansInfomationActivity){
			// On a profile host the reply area is removed from each row.
			holder.replyLayout.setVisibility(View.GONE);
		}
		// 第一项不显示分隔线
		if(position == 0){
			// Both branches are set because a recycled view may come from the first row or from a
			// later one.
			holder.dividerLine.setVisibility(View.GONE);
		}else{
			holder.dividerLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Attaches four handlers: avatar to the author page, whole row to the post, reply area to the
	 * input box and recommend area to the recommend action. Each handler captures the position at
	 * this moment.
	 */
	void bindViewHolder(View convertView, HotPostViewHolder patient, int position) {
		setAuthorClick(patient.avatar, position);
		bindItemClick(convertView, position);
		setReplyClick(patient.replyLayout, position);
		setRecommendClick(patient.recommendLayout, patient.recommendIcon, patient.recommendCount, position);
	}
	
	/// 作者信息点击事件
	private void setAuthorClick(ImageView avatar, int position){
		// Read at bind time, so a later change to this post's uid does not reach an already bound
		// listener until the row is rebound.
		String uid = getPosts().get(position).uid;
		avatar.setOnClickListener(new AuthorClickListener(this, uid));
	}
	
	/// 回复点击事件
	private void setReplyClick(LinearLayout replay, int position){
		replay.setOnClickListener(new ReplyClickListener(this, position));
	}
	
	/// 推荐点击事件
	private void setRecommendClick(LinearLayout recommend, ImageView recommend_icon,
			TextView recommend_number, int position){
		recommend.setOnClickListener(new RecommendClickListener2(this, position, recommend_icon, recommend_number));
	}
	
	/// 列表项点击事件
	void bindItemClick(View convertView, int position) {
        // openPost reads the position back from this id, not from the listener's own position
        // field.
        convertView.setId(position);
        convertView.setOnClickListener(new ItemClickListener(this, position));
    }
	/// 填充列表项内容
	public void fillItem(HotPostViewHolder holder, int position) {
		// All fields are read first, images are handled next, and text is set last. Any exception
		// skips the remaining steps, such as a null attachment string reaching startsWith or a
		// position outside the list. The views then keep whatever the recycled row held before.
		try{
			String avatarStatus = getPosts().get(position).avatarstatus;
			String authorImage = getPosts().get(position).authorimg;
			String userName  = getPosts().get(position).username;
			String dateLine  = getPosts().get(position).dateline;
			String
			title = AppUtils.unescapeHtml(getPosts().get(position).subject);
			// The message is HTML-unescaped first and then passed through removeWhitespace before
			// expressions are parsed.
			String abstractsShow = AppUtils.removeWhitespace(AppUtils.unescapeHtml(getMessage(position)));

			// 转换表情文字
			SpannableString expressionAbstracts =
					FaceManager.parseExpressions(context, abstractsShow,FaceManager.expressionRegex);
			String attachmentShow1 = getAttachmentImage1(position);
			String attachmentShow2 = getAttachmentImage2(position);
			// views, replies and recommend_add that are not decimal integer strings are shown
			// as empty text.
			String viewNumber = CoolYouUtils.formatCountText(getPosts().get(position).views);
			String commmentNumber  = CoolYouUtils.formatCountText(getPosts().get(position).replies);
			String recommendStatus = CoolYouUtils.formatCountText(getPosts().get(position).recommend_add);
			
			// RecommendClickListener2 sets this to 1 after a recommend; here it only picks the
			// recommend icon.
			int recomment_flag = getPosts().get(position).recomment_flag;
			
			// The avatar is loaded only when authorimg is non-empty and avatarstatus is anything
			// but "0"; otherwise the default avatar is shown. A null authorimg passes this check
			// and is handed to the loader.
			if (!"".equals(authorImage) && !"0".equals(avatarStatus)) {
				if(context instanceof MainActivity){
					// With useCache, a null result from loadImageNoDefault is replaced by the
					// default avatar; without it, the return value is ignored.
					if (useCache) {
						Bitmap cachedImage = ((MainActivity) this.context).appState.imageLoader
								.loadImageNoDefault(authorImage, new ImageViewAware(holder.avatar));
						if (cachedImage == null) {
							if (avatarPlaceholder != null) {
								holder.avatar.setImageBitmap(avatarPlaceholder);
							}
						} else {
							holder.avatar.setImageBitmap(cachedImage);
						}
					} else {
						((MainActivity) this.context).appState.imageLoader.loadImageNoDefault(authorImage,
								new ImageViewAware(holder.avatar));
					}
				}
                // Same loading for a FansInfomationActivity host. A host of any other class leaves
                // the avatar view unchanged.
                if(context instanceof FansInfomationActivity){
                	if (useCache) {
                		Bitmap cachedImage = ((FansInfomationActivity) context).appState.imageLoader
								.loadImageNoDefault(authorImage, new ImageViewAware(holder.avatar));
						if (cachedImage == null) {
							if (avatarPlaceholder != null) {
								holder.avatar.setImageBitmap(avatarPlaceholder);
							}
						} else {
							holder.avatar.setImageBitmap(cachedImage);
						}
					} else {
		                ((FansInfomationActivity) context).appState.imageLoader.loadImageNoDefault(authorImage,
		                        new ImageViewAware(holder.avatar));
					}
                }
		
			} else {
				if (avatarPlaceholder != null) {
					holder.avatar.setImageBitmap(avatarPlaceholder);
				}

			}
			
			// Made visible first because a recycled row may have hidden it. It is hidden again
			// when defaultCount ends in "0" or the attachment is empty or starts with "#".
			holder.contentImage1.setVisibility(View.VISIBLE);
			// 判断是否为有图模式
			if ((CoolYouUtils.defaultCount != null
					&& CoolYouUtils.defaultCount.endsWith("0"))
					|| "".equals(attachmentShow1) || attachmentShow1.startsWith("#")) {
				// 无图或空时不显示图片
				holder.contentImage1.setVisibility(View.GONE);
			} else if (!"".equals(attachmentShow1)
					&& attachmentShow1.indexOf("#") != 0
					&& AppUtils.isImageFile(attachmentShow1)) {
				// Here the attachment is non-empty, does not start with "#" and passes
				// isImageFile. Without useCache, the placeholder-loading call is used.
				if(context instanceof MainActivity){
					if (useCache) {
						Bitmap cachedImage = ((MainActivity) this.context).appState.imageLoader
								.loadImageNoDefault(attachmentShow1, new ImageViewAware(holder.contentImage1));
						if (cachedImage == null) {
							if (imagePlaceholder != null) {
								holder.contentImage1.setImageBitmap(imagePlaceholder);
							}
						} else {
							holder.contentImage1.setImageBitmap(cachedImage);
						}
					} else {
						((MainActivity) this.context).appState.imageLoader.loadImageWithPlaceholder(attachmentShow1,
								new ImageViewAware(holder.contentImage1));
					}
				}
                if(context instanceof FansInfomationActivity){
			        if (useCache) {
						Bitmap cachedImage = ((FansInfomationActivity) context).appState.imageLoader
								.loadImageNoDefault(attachmentShow1, new ImageViewAware(holder.contentImage1));
						if (cachedImage == null) {
							if (imagePlaceholder != null) {
								holder.contentImage1.setImageBitmap(imagePlaceholder);
							}
						} else {
							holder.contentImage1.setImageBitmap(cachedImage);
						}
					} else {
		                ((FansInfomationActivity) context).appState.imageLoader.loadImageWithPlaceholder(attachmentShow1,
		                        new ImageViewAware(holder.contentImage1));
					}
                }
		
			} else if (!"".equals(attachmentShow1) && AppUtils.isImageFile(attachmentShow1)) {
				if (context instanceof MainActivity) {
					if (useCache) {
						Bitmap cachedImage = ((MainActivity) this.context).appState.imageLoader
								.loadImageWithPlaceholder(attachmentShow1.substring(1), new ImageViewAware(holder.contentImage1));
						if (cachedImage == null) {
							if (imagePlaceholder != null) {
								holder.contentImage1.setImageBitmap(imagePlaceholder);
							}
						} else {
							holder.contentImage1.setImageBitmap(cachedImage);
						}
					} else {
						((MainActivity) this.context).appState.imageLoader.loadImageWithPlaceholder(attachmentShow1
								.substring(1), new ImageViewAware(holder.contentImage1));
					}
				}
                if (context instanceof FansInfomationActivity) {
					if (useCache) {
						Bitmap cachedImage = ((FansInfomationActivity) context).appState.imageLoader
								.loadImageWithPlaceholder(attachmentShow1.substring(1),
										new ImageViewAware(holder.contentImage1));
						if (cachedImage == null) {
							if (imagePlaceholder != null) {
								holder.contentImage1.setImageBitmap(imagePlaceholder);
							}
						} else {
							holder.contentImage1.setImageBitmap(cachedImage);
						}
					} else {
                        ((FansInfomationActivity) context).appState.imageLoader.loadImageWithPlaceholder(
                                attachmentShow1.substring(1), new ImageViewAware(holder.contentImage1));

					}
                }
			} else {
				// Reached for a non-empty attachment that isImageFile rejects; the row shows the
				// failed-image placeholder instead.
				if (imagePlaceholder!= null) {
					holder.contentImage1.setImageBitmap(imagePlaceholder);
				}

			}
			
			// 处理第二张图片
			holder.contentImage2.setVisibility(View.VISIBLE);
			// 判断是否为有图模式
			if ((CoolYouUtils.defaultCount != null
					&& CoolYouUtils.defaultCount.endsWith("0"))
					|| "".equals(attachmentShow2) || attachmentShow2.startsWith("#")) {
				// 无图或空时不显示图片
				holder.contentImage2.setVisibility(View.GONE);
			} else if (!"".equals(attachmentShow2)
					&& attachmentShow2.indexOf("#") != 0
					&& AppUtils.isImageFile(attachmentShow2)) {
				// The second attachment follows the same rules as the first, using attachmentimg_2
				// and contentImage2.
				if(context instanceof MainActivity){
					if (useCache) {
						Bitmap cachedImage = ((MainActivity) this.context).appState.imageLoader
								.loadImageNoDefault(attachmentShow2, new ImageViewAware(holder.contentImage2));
						if (cachedImage == null) {
							if (imagePlaceholder != null) {
								holder.contentImage2.setImageBitmap(imagePlaceholder);
							}
						} else {
							holder.contentImage2.setImageBitmap(cachedImage);
						}
					} else {
						((MainActivity) this.context).appState.imageLoader.loadImageWithPlaceholder(attachmentShow2,
								new ImageViewAware(holder.contentImage2));
					}
				}
                if(context instanceof FansInfomationActivity){
			        if (useCache) {
						Bitmap cachedImage = ((FansInfomationActivity) context).appState.imageLoader
								.loadImageNoDefault(attachmentShow2, new ImageViewAware(holder.contentImage2));
						if (cachedImage == null) {
							if (imagePlaceholder != null) {
								holder.contentImage2.setImageBitmap(imagePlaceholder);
							}
						} else {
							holder.contentImage2.setImageBitmap(cachedImage);
						}
					} else {
		                ((FansInfomationActivity) context).appState.imageLoader.loadImageWithPlaceholder(attachmentShow2,
		                        new ImageViewAware(holder.contentImage2));
					}
                }
		
			} else if (!"".equals(attachmentShow2) && AppUtils.isImageFile(attachmentShow2)) {
				if (context instanceof MainActivity) {
					if (useCache) {
						Bitmap cachedImage = ((MainActivity) this.context).appState.imageLoader
								.loadImageNoDefault(attachmentShow2.substring(1),
										new ImageViewAware(holder.contentImage2));
						if (cachedImage == null) {
							if (imagePlaceholder != null) {
								holder.contentImage2.setImageBitmap(imagePlaceholder);
							}
						} else {
							holder.contentImage2.setImageBitmap(cachedImage);
						}
					} else {
						((MainActivity) this.context).appState.imageLoader.loadImageWithPlaceholder(attachmentShow2
								.substring(1), new ImageViewAware(holder.contentImage2));
					}
                }
                if (context instanceof FansInfomationActivity) {
					if (useCache) {
						Bitmap cachedImage = ((FansInfomationActivity) context).appState.imageLoader
								.loadImageNoDefault(attachmentShow2.substring(1),
										new ImageViewAware(holder.contentImage2));
						if (cachedImage == null) {
							if (imagePlaceholder != null) {
								holder.contentImage2.setImageBitmap(imagePlaceholder);
							}
						} else {
							holder.contentImage2.setImageBitmap(cachedImage);
						}
					} else {
                        ((FansInfomationActivity) context).appState.imageLoader.loadImageWithPlaceholder(
                                attachmentShow2.substring(1), new ImageViewAware(holder.contentImage2));
					}
                }
			} else {
				if (imagePlaceholder!= null) {
					holder.contentImage2.setImageBitmap(imagePlaceholder);
				}
			}
			// The background is set in both branches so a recycled row does not keep the icon of
			// the post it showed before.
			if(recomment_flag == 1){
				holder.recommendIcon.setBackground(context.getResources().getDrawable(R.drawable.new_recommend_listview));
			}else{
				holder.recommendIcon.setBackground(context.getResources().getDrawable(R.drawable.recommend_listview));
			}
			holder.userName.setText(userName);
			holder.dateLine.setText(dateLine);
			holder.title.setText(title);
			holder.abstractText.setText(expressionAbstracts);
			holder.viewCount.setText(viewNumber);
			holder.commentCount.setText(commmentNumber);
			holder.recommendCount.setText(recommendStatus);
		}catch(Exception e){
			Log.d("HotPostListAdapter", "result of server back is failure.");
			e.printStackTrace();
		}
	}
	
	private String getMessage(int position) {
        return getPosts().get(position).message;
    }
	private String getAttachmentImage1(int position) {
        return getPosts().get(position).attachmentimg_1;
    }
	private String getAttachmentImage2(int position){
		return getPosts().get(position).attachmentimg_2;
	}
	/// 打开帖子页面
	void openPost(View v) {
		// The row index comes from the clicked view's id, set by bindItemClick. If that id is not
		// a valid index, posts.get throws and the catch below only logs it.
		selectedPosition = Integer.valueOf(v.getId());
		try {
			// The post's tid and fid stay stored on the adapter after the post is opened.
			this.threadUrl = posts.get(selectedPosition).thread_url;
			this.subject = posts.get(selectedPosition).subject;
			this.tid = posts.get(selectedPosition).tid;
			this.fid = posts.get(selectedPosition).fid;
			Intent intent = new Intent();
			intent.putExtra("urladdress", threadUrl);
			intent.putExtra("blockname", subject);
			intent.putExtra("tid", this.tid);
			intent.putExtra("fid", this.fid);
			// Only a thread_url containing threadtype=0 opens PostFinalActivity; any other URL,
			// including null, opens StartWebViewActivity.
			if(threadUrl != null && threadUrl.contains("threadtype=0")){
				if(context instanceof MainActivity) {
					// From a MainActivity or SubBlockActivity host the post opens for a result
					// with request code 105 and the row index in putPosition. Other hosts start it
					// plainly, without the index.
					intent.putExtra("putPosition",selectedPosition);
					intent.setClass(this.context, PostFinalActivity.class);
					((MainActivity)context).startActivityForResult(intent, 105);
				}
                else if(context instanceof SubBlockActivity) {
					intent.putExtra("putPosition",selectedPosition);
					intent.setClass(this.context, PostFinalActivity.class);
					((SubBlockActivity)context).startActivityForResult(intent, 105);
				}else{
					intent.setClass(this.context, PostFinalActivity.class);
					this.context.startActivity(intent);
				}
			}else{
				// 判断为非文章时进入网页版
				intent.setClass(this.context, StartWebViewActivity.class);
				this.context.startActivity(intent);
			}
		}catch (Exception e) {
			e.printStackTrace();
			Log.d("out of bound", "exception");
		}
	}
}
