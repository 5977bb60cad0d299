/*
 * Turns a list of thread entries into reply rows that show user, a fixed action text, the
 * unescaped subject, the date and a mark that is coloured while the entry is new. getView inflates
 * a row or reuses one through a ReplyViewHolder, stores the row position as the view id and
 * attaches a ReplyItemClickListener. A tap reads that id back in handleReplyClick and opens the
 * thread: PostFinalActivity when the URL contains "threadtype=0", a web-view activity otherwise.
 * The list is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.mythreadInfo;
import com.zenlalio.android.coolyou.post.PostFinalActivity;
import com.zenlalio.android.coolyou.square.StartWebViewActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.util.ArrayList;

public class MyNewsReplyListAdapter extends BaseAdapter {

    Context context;

    ArrayList<mythreadInfo> threadInfos;
    /**
     * tid, pid, threadUrl and position hold only the values of the last tapped row.
     */
    private String tid;
    private String pid;
    private String threadUrl;
    private int position;

    public MyNewsReplyListAdapter(Context context,
            ArrayList<mythreadInfo> mthreadInfos) {
        super();
        this.context = context;
        this.threadInfos = mthreadInfos;
    }

	/**
	 * The view id is the position that bindItemClick stored. Any exception, such as an index out
	 * of range, a null URL or a non-numeric pid, is logged, and no activity starts.
	 */
	void handleReplyClick(View v) {
		position = Integer.valueOf(v.getId());
		try {
			threadUrl = threadInfos.get(position).thread_url;
			tid = threadInfos.get(position).tid;
			pid = threadInfos.get(position).pid;
			Log.d("MyNewsReplyListAdapter", "mTid：" + tid + "mUrl:"
					+ threadUrl);
			Intent intent = new Intent();
			intent.putExtra("urladdress", threadUrl);
			intent.putExtra("tid", tid);
			// Sent as an Integer, so a pid like "123" becomes 123 and a non-numeric pid aborts the
			// tap.
			intent.putExtra("pid", Integer.valueOf(pid));
			if (threadUrl.contains("threadtype=0")) {
				intent.setClass(context, PostFinalActivity.class);
			} else {
				intent.setClass(context, StartWebViewActivity.class);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("out of bound", "exception");
		}
	}
    
    /**
     * Returns null only when there is no list; an index out of range throws.
     */
    public mythreadInfo getThreadInfo(int index ){
        if(threadInfos != null)
            return threadInfos.get(index);
        else
            return null;
    }
    
    public ArrayList<mythreadInfo> getThreadInfos() {
        return threadInfos;
    }

	/**
	 * Recycled rows get new positions, so both the ids and the listener are set again on every
	 * bind.
	 */
	void bindItemClick(View view,TextView textView,int position){
        view.setId(position);
        textView.setId(position);
        view.setOnClickListener(new ReplyItemClickListener(this, position,textView));
    }
    
    /**
     * Any exception, such as a null isnew, is logged and leaves the row partly filled.
     */
    public void bindView(ReplyViewHolder holder, int position) {
        try {
            String nameStr = threadInfos.get(position).username;
			String timeStr = threadInfos.get(position).dateline;
			String contenttext = threadInfos.get(position).subject;
			String isnew = threadInfos.get(position).isnew;
			String actionStr = context.getResources().getString(R.string.my_news_reply_list_adapter_00f3);
			String content = AppUtils.unescapeHtml(contenttext);
			holder.nameView.setText(nameStr);
			holder.actionView.setText(actionStr);
			holder.contentView.setText(content);
			holder.timeView.setText(timeStr);
			if (isnew.equals("1")) {
				holder.newMarkView.setTextColor(-65536);
			} else {
				// recycled rows must not keep the "new" colour
				holder.newMarkView.setTextColor(-16777216);
			}
        } catch (Exception e) {
            Log.d("MyNewsReplyListAdapter", "result of server back is failure.");
            e.printStackTrace();
        }
    }

    public void setThreadInfos(ArrayList<mythreadInfo> mthreadInfos) {
        this.threadInfos = mthreadInfos;
    }

	@Override
	public int getCount() {
		// Zero rows when no list is set.
		return getThreadInfos() != null ? getThreadInfos().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getThreadInfo(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; positions travel through view ids instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder = null;
		// A new row is inflated and its views cached in the tag; a recycled row reuses the cached
		// holder.
		if (convertView == null) {
			holder = new ReplyViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_replyme_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.username);
			holder.actionView = (TextView) convertView
					.findViewById(R.id.actiontext);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.threadsubject);
			holder.newMarkView = (TextView) convertView
					.findViewById(R.id.newmark);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.threaddateline);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		bindItemClick(convertView, holder.newMarkView, position);
		bindView(holder, position);

		return convertView;
	}

}
