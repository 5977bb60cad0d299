/*
 * Shows a list of mention entries (mythreadInfo). getView reuses or inflates a row. bindClick
 * writes the position into the ids of the row and its flag view and attaches a
 * MentionClickListener. bindView fills the texts, with the message unescaped, stripped of
 * whitespace and parsed into expression spans. On click, onMentionClicked reads the position back
 * from the view id and opens the thread in PostFinalActivity or StartWebViewActivity.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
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
import com.zenlalio.android.coolyou.utils.FaceManager;

import java.util.ArrayList;

public class MentionListAdapter extends BaseAdapter {

	private ArrayList<mythreadInfo> items;
	/**
	 * This field, tid, pid and selectedPosition hold the last clicked item's values; only
	 * onMentionClicked writes them.
	 */
	private String threadUrl;
	private String tid;
	private String pid;

	private Context context;
	private int selectedPosition;
	
	

	public MentionListAdapter(Context context,
			ArrayList<mythreadInfo> items) {
		super();
		this.context = context;
		this.items = items;
	}

	void onMentionClicked(View v) {
		// The view id carries the position that bindClick stored.
		selectedPosition = Integer.valueOf(v.getId());
		try {
			threadUrl = items.get(selectedPosition).thread_url;
			tid = items.get(selectedPosition).tid;
			pid = items.get(selectedPosition).pid;
			Log.d("MyNewsMentionListAdapter", "mTid:"+tid+"mUrl:"+threadUrl);
			
			Intent intent = new Intent();
			intent.putExtra("urladdress", threadUrl);
			intent.putExtra("tid", tid);
			// A null or non-numeric pid throws here, before any activity starts, and the catch
			// below only logs it.
			intent.putExtra("pid", Integer.valueOf(pid));
			// Urls containing threadtype=0 open the native post screen; every other url opens in
			// the web view activity. A null url throws and nothing is started.
			if (threadUrl.contains("threadtype=0")) {
		
				intent.setClass(context,
						PostFinalActivity.class);
			} else {
				
				intent.setClass(context,
						StartWebViewActivity.class);
			}
			context.startActivity(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("out of bound", "exception");
		}

	}

	public mythreadInfo getItemAt(int position) {
		if (items != null) {
			return items.get(position);
		}
		return null;
	}

	public ArrayList<mythreadInfo> getItems() {
		return items;
	}

	void bindClick(View v,TextView newFlag, int position) {
		v.setId(position);
		newFlag.setId(position);
		v.setOnClickListener(new MentionClickListener(this, newFlag));
	}

	public void bindView(MentionViewHolder holder, int position) {
		// An exception partway through skips the remaining setText calls, so a recycled row can
		// keep some texts from its previous item.
		try {
			String username = getItems().get(position).username;
			String label = context.getResources().getString(R.string.mention);
			String subject = getItems().get(position).subject;
			String dateline = getItems().get(position).dateline;
			String isNew = getItems().get(position).isnew;
			String html = AppUtils.removeWhitespace(AppUtils.unescapeHtml(getItems().get(position).message));
			SpannableString str = FaceManager.parseExpressions(this.context, html, FaceManager.expressionRegex); 
			String text = AppUtils.unescapeHtml(subject);
			holder.username.setText(username);
			holder.label.setText(label);
			holder.subject.setText(text);
			holder.message.setText(str);
			holder.dateline.setText(dateline);
			// Only "1" turns the flag red; other values set it black. A
			// null isnew throws and is logged.
			if(isNew.equals("1")){
				holder.newFlag.setTextColor(Color.RED);
			} else {
				holder.newFlag.setTextColor(Color.BLACK);
			}
		} catch (Exception e) {
			Log.d("MyNewsMentionListAdapter", "result of server back is failure.");
			e.printStackTrace();
		}
	}

	public void setItems(ArrayList<mythreadInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return getItems() != null ? getItems().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MentionViewHolder holder;

		if (convertView == null) {
			holder = new MentionViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mention_list_item, null);
			holder.username = (TextView) convertView
					.findViewById(R.id.mention_user_name);
			holder.label = (TextView) convertView
					.findViewById(R.id.mention_label);
			holder.subject = (TextView) convertView
					.findViewById(R.id.mention_subject);
			holder.message = (TextView) convertView
					.findViewById(R.id.mention_description);
			
			holder.newFlag = (TextView) convertView
					.findViewById(R.id.mention_new);
			
			holder.dateline = (TextView) convertView
					.findViewById(R.id.mention_datetime);
			convertView.setTag(holder);

		} else {
			holder = (MentionViewHolder) convertView.getTag();
		}
		// bindClick runs first, so ids and the listener are set even when bindView fails.
		bindClick(convertView,holder.newFlag, position);
		bindView(holder, position);
		return convertView;
	}

}
