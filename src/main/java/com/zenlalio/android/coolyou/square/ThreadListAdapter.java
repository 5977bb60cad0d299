/*
 * Binds a list of ThreadItem objects to thread_list_item rows for a list view. getView inflates
 * each row once and caches its views in a ThreadViewHolder stored on the row tag; bindViewHolder
 * fills the row on every call. Row 0 also shows a header whose text depends on showTotal,
 * blockName and totalCount, so these must be set before the list draws. Avatars come from the
 * shared AppState image loader, with a placeholder bitmap decoded here that recyclePlaceholder
 * frees.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.ListDataAdapter;
import com.zenlalio.android.coolyou.utils.StringUtils;

import java.util.ArrayList;

public class ThreadListAdapter extends ListDataAdapter {

    private Context context;

    /**
     * Backing list, held by reference: setItems swaps it and getItems returns it, so getCount and
     * binding see any outside changes to it.
     */
    private ArrayList<ThreadItem> threads;

    private AppState appState;

    private Handler handler;
    private String blockName;
    private int totalCount;

    /**
     * Default avatar, decoded once from a resource. It is null after recyclePlaceholder, and every
     * use checks for null first.
     */
    private Bitmap pLaceholder;
    /**
     * When true, avatars come from loadImageNoDefault with the placeholder as fallback; when
     * false, loadImageWithPlaceholder handles the view.
     */
    private boolean loadImages = false;
    /**
     * Resource text added to the end of subjects that bindViewHolder cuts short.
     */
    private String suffix;
    private boolean showTotal = false;
    public ThreadListAdapter(Context context, ArrayList<ThreadItem> threads, Handler mhandler) {
        super(context);

        this.context = context;
        this.handler = mhandler;
        this.threads = threads;
        appState = AppState.getInstance();
        suffix = this.context.getResources().getString(R.string.column_list_title1);
        pLaceholder = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.recommend_default_icon);
    }

    @Override
    public ArrayList<ThreadItem> getItems() {
        return threads;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void bindViewHolder(ThreadViewHolder holder, int position) {
        try {

            // Only the first row shows the header. Every other row hides it, which also removes a
            // header left on a recycled row.
            if (position == 0) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                if (showTotal) {
                    // With showTotal set, the block_title format is filled with blockName and
                    // totalCount; otherwise a fixed resource text is shown.
                    String title = String.format(context.getResources().getString(R.string.block_title), blockName, totalCount);
                    holder.replyText.setText(title);
                } else {
                    holder.replyText.setText(R.string.date_start_int);
                }

            } else {
                holder.replyLayout.setVisibility(View.GONE);

            }
            ThreadItem thread = getItems().get(position);

            String imageUrl = thread.authorImageUrl;
            // 设置是否显示头像
            if (holder.avatar.getVisibility() == View.VISIBLE) {
                // An empty URL goes straight to the placeholder; a null URL is not equal to "" and
                // is passed to the loader.
                if (!"".equals(imageUrl)) {
                    if (loadImages) {
                        Bitmap bitmap = appState.imageLoader.loadImageNoDefault(imageUrl,
                                new ImageViewAware(holder.avatar));
                        // A null bitmap from the loader leads to the placeholder instead.
                        if (bitmap == null) {
                            if (pLaceholder != null) {
                                holder.avatar.setImageBitmap(pLaceholder);
                            }
                        } else {
                            holder.avatar.setImageBitmap(bitmap);
                        }
                    } else {
                        appState.imageLoader.loadImageWithPlaceholder(imageUrl,
                                new ImageViewAware(holder.avatar));
                    }
                } else {
                    if (pLaceholder != null) {
                        holder.avatar.setImageBitmap(pLaceholder);
                    }
                }
            }
            if (!StringUtils.isBlank(thread.subject)) {
                // A subject over 30 characters is cut to its first 29 plus suffix before HTML
                // parsing, so a 40-character subject shows characters 0 to 28 followed by suffix.
                if (thread.subject.length() > 30) {
                    String strTrind = thread.subject.substring(0, 29) + suffix;
                    holder.subjectText.setText(Html.fromHtml(strTrind));
                } else {
                    holder.subjectText.setText(Html.fromHtml(thread.subject));
                }
            }
            if (!StringUtils.isBlank(thread.author)) {
                holder.authorText.setText(thread.author);
            }
            if (!StringUtils.isBlank(thread.date)) {
                holder.dateText.setText(thread.date);
            }
        } catch (Exception e) {
            // Any exception while binding, for example an out-of-range position, is printed, and
            // the row keeps whatever was set before the exception.
            e.printStackTrace();
        }
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    @Override
    public void setItems(ArrayList items) {
        this.threads = items;

    }

    public void setShowTotal(boolean showTotal) {
        this.showTotal = showTotal;
    }

    @Override
    public int getCount() {
        // Zero when no list is set, so an adapter built with null draws no rows.
        return getItems() != null ? getItems().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getThread(position);
    }

    public ThreadItem getThread(int position) {
        return threads != null ? threads.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThreadViewHolder holder;
        // For a new row, the layout is inflated without a parent, each view is looked up once and
        // the holder is stored in the tag; a recycled row reuses its holder.
        if (convertView == null) {
            holder = new ThreadViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.thread_list_item, null);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.lin_thread_list_item);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_thread_list_item);
            holder.subjectText = (TextView) convertView.findViewById(R.id.txt_thread_list_item);
            holder.authorText = (TextView) convertView.findViewById(R.id.txt_thread_list_user_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.txt_thread_list_date);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.lin_tv_start);
            holder.replyText = (TextView) convertView.findViewById(R.id.tv_start_nums);
            holder.badge = (ImageView) convertView.findViewById(R.id.img_thread_list_bagde);
            convertView.setTag(holder);
        } else {
            holder = (ThreadViewHolder) convertView.getTag();
        }

        bindViewHolder(holder, position);

        return convertView;
    }

    /**
     * Frees the placeholder bitmap. This adapter never decodes it again, so rows bound afterwards
     * get no placeholder.
     */
    public void recyclePlaceholder() {
        if (pLaceholder != null && !pLaceholder.isRecycled()) {
            pLaceholder.recycle();
            pLaceholder = null;
        }
    }

    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }

}
