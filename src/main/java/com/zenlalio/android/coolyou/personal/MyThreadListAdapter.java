/*
 * List adapter over a user's threads (mythreadInfo). Each row shows the date, subject, message
 * text with face expressions parsed, and view count. Row views are reused through a ViewHolder2
 * kept in the view tag. Each bound row gets its position as its view id, which openThread reads
 * back to find the thread and open PostFinalActivity. showImages decides whether each row's avatar
 * is visible.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.mythreadInfo;
import com.zenlalio.android.coolyou.post.PostFinalActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;

import java.util.ArrayList;

public class MyThreadListAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    /**
     * getView reads this on every bind, so a change shows only on rows bound after it.
     */
    boolean showImages;
    private String threadId;
    /**
     * May be null; getCount then reports 0 and getThreadInfo returns null.
     */
    private ArrayList<mythreadInfo> threads;
    private int clickedPosition;
    private String threadUrl;

    public MyThreadListAdapter(Context ctx, ArrayList<mythreadInfo> threads, Handler handler) {
        this.context = ctx;
        this.threads = threads;
        this.handler = handler;
    }

    /**
     * Takes the position from the view id that setupItem gave the row, so only views bound by
     * getView work here. A position past the end throws; the exception is caught and logged, and
     * nothing opens.
     */
    void openThread(View v) {
        clickedPosition = Integer.valueOf(v.getId()).intValue();
        try {
            threadUrl = ((mythreadInfo) this.threads.get(clickedPosition)).thread_url;
            threadId = ((mythreadInfo) this.threads.get(clickedPosition)).tid;
            Log.d("myThreadListAdapter", "mTid:" + threadId + "mUrl:" + threadUrl);
            Intent bigIntent = new Intent();
            // PostFinalActivity receives the thread URL, the thread id and the list position under
            // the extras urladdress, tid and putPosition.
            bigIntent.putExtra("urladdress", threadUrl);
            bigIntent.putExtra("tid", threadId);
            bigIntent.putExtra("putPosition", clickedPosition);
            bigIntent.setClass(this.context, PostFinalActivity.class);
            this.context.startActivity(bigIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("out of bound", "exception");
        }
    }

    public mythreadInfo getThreadInfo(int position) {
        return this.threads != null ? (mythreadInfo) this.threads.get(position) : null;
    }

    public ArrayList<mythreadInfo> getThreads() {
        return this.threads;
    }

    /**
     * Runs on every bind, so a reused row gets its new position as id and a fresh listener instead
     * of keeping the previous row's.
     */
    void setupItem(View item, int position) {
        item.setId(position);
        item.setOnClickListener(new ItemClickListener(this, position));
    }

    /**
     * All values are read and formatted before any setText. If an exception occurs, such as a
     * position past the end, it is logged and all four texts keep their old values, which for a
     * reused row are the previous row's.
     */
    public void bindView(ViewHolder2 holder, int position) {
        try {
            String dateline = ((mythreadInfo) getThreads().get(position)).dateline;
            String subject = ((mythreadInfo) getThreads().get(position)).subject;
            String message = AppUtils.unescapeHtml(((mythreadInfo) getThreads().get(position)).message);
            // Whitespace is removed before expression parsing, because the returned spans are tied
            // to the exact text they were built from.
            message = AppUtils.removeWhitespace(message);
            SpannableString spannableString = FaceManager.parseExpressions(this.context, message,
                    FaceManager.expressionRegex);
            String views = ((mythreadInfo) getThreads().get(position)).views;
            subject = AppUtils.unescapeHtml(subject);
            holder.secondaryText.setText(dateline);
            holder.primaryText.setText(subject);
            holder.tertiaryText.setText(spannableString);
            holder.quaternaryText.setText(views);
        } catch (Exception e) {
            Log.d("myThreadListAdapter", "result of server back is failure.");
            e.printStackTrace();
        }
    }

    public void setThreads(ArrayList<mythreadInfo> thread) {
        this.threads = thread;
    }

    public void setShowImages(boolean showImages) {
        this.showImages = showImages;
    }

    /**
     * Posts code 4 with the position in arg1 to the constructor's handler, which must not be null.
     */
    void notifyPosition(int position) {
        Message message = new Message();
        message.arg1 = position;
        message.what = 4;
        this.handler.sendMessage(message);
    }

    @Override
    public int getCount() {
        return getThreads() != null ? getThreads().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getThreadInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;

        if (convertView == null) {
            holder = new ViewHolder2();

            // Inflated with a null parent, so layout parameters declared on the layout's root
            // element are not applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.thread_col_layout, null);
            holder.primaryText =  (TextView) convertView.findViewById(R.id.thread_name);
            holder.tertiaryText = (TextView) convertView.findViewById(R.id.thread_desc);
            holder.secondaryText = (TextView) convertView.findViewById(R.id.msg_time);
            holder.quaternaryText = (TextView) convertView.findViewById(R.id.txtViews);
            holder.avatar = (ImageView) convertView.findViewById(R.id.thread_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        if (this.showImages) {
            holder.avatar.setVisibility(View.VISIBLE);
        } else {
            holder.avatar.setVisibility(View.GONE);
        }
        setupItem(convertView, position);
        bindView(holder, position);

        return convertView;
    }
}
