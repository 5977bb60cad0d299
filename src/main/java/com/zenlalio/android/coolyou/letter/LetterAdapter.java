/*
 * Binds a list of LetterEntity conversation rows to list item views for a screen whose context
 * must be a MyNewsActivity. getView inflates a row or reuses a recycled one, keeping its child
 * views in a LetterItemHolder stored as the view tag. It then rebinds the click listener and calls
 * bindItem for the current position. bindItem fills the avatar, name, date, a shortened HTML
 * preview and the unread marker, and matches each checkbox to the shared SelectionManager.
 */
package com.zenlalio.android.coolyou.letter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.SelectionManager;
import com.zenlalio.android.coolyou.personal.MyNewsActivity;
import com.zenlalio.android.coolyou.post.NetWorkImageGetter;
import com.zenlalio.android.coolyou.post.PostTagHandler;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class LetterAdapter extends BaseAdapter
{
	/**
	 * Backing list read by getCount, getItem and bindItem; the constructor or setLetters must
	 * supply a non-null list, because getCount calls size() on it directly.
	 */
	ArrayList<LetterEntity> letters = null;
	Context context;
	private NetWorkImageGetter iGetter;
	/**
	 * Selection state shared with the rest of the screen; bindItem both reads and changes it for
	 * each visible row.
	 */
	final SelectionManager selectionState;
	private ArrayList<LetterEntity> selectedLetters = new ArrayList<LetterEntity>();
	
	public LetterAdapter(Context context, ArrayList<LetterEntity> letters,  SelectionManager selection)
	{
		this.context = context;
		this.letters = letters;
		this.selectionState = selection;
		if(selectedLetters.size() > 0){
			selectedLetters.clear();
		}
	}

	/**
	 * Called on every getView because a recycled row may now show another position; the listener
	 * captures the position, user id and name as they are at bind time.
	 */
	void bindClickListener(View convertView, LetterItemHolder holder, int position)
	{
		String userId = letters.get(position).commUserId;
		String name = letters.get(position).commName;
		convertView.setOnClickListener(new LetterItemClickListener(this, holder, position, userId, name));
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void bindItem(LetterItemHolder holder, int position)
	{
		// Any exception in binding is printed and swallowed, so a failure partway through leaves
		// the rest of the row showing values from its previous use.
		try{
			  //作者头像
	        String avatar = letters.get(position).avatarUrl;
	        // The image loader is reached by casting context to MyNewsActivity; under any other
	        // context the cast throws and the catch below abandons the row.
	        if (!"".equals(avatar)) 
	        {
	        	((MyNewsActivity)context).appState.imageLoader.loadImageWithPlaceholder(avatar,
	        	        new ImageViewAware(holder.avatar));            	
	        }			
	        else
	        {
	        	// decodeResource returns null when decoding fails, in which case the avatar keeps
	        	// whatever image it already had.
	        	Bitmap defaultImageBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.logo);
				if (defaultImageBitmap != null)
				{
					holder.avatar.setImageBitmap(defaultImageBitmap);
				}
	        }
	        
			// In the holder, date receives commName and content receives dateLine, matching the
			// view ids assigned in getView.
			String dialogName = letters.get(position).commName;
			holder.date.setText(dialogName);
			
			String msgCount = letters.get(position).dateLine;
			holder.content.setText(msgCount);
			
			String msgContent = letters.get(position).content;
			
			// Previews longer than 17 characters become 14 characters plus "...": a 20-character
			// message shows its first 14 characters and then the dots, 17 in all; a message of
			// exactly 17 characters is left whole.
			if(msgContent.length() > 17)
			{
				msgContent = msgContent.substring(0, 14) + "...";
			}

			// A new image getter is built for each bind, aimed at holder.name, so inline images in
			// the HTML load into this row's preview view.
			iGetter = new NetWorkImageGetter(context, holder.name, msgContent);
			holder.name.setText(Html.fromHtml(msgContent, iGetter, new PostTagHandler(context)));
			
			// Any non-zero unread value counts as unread; the read case uses INVISIBLE rather than
			// GONE, so the dot keeps its space and row layouts line up.
			if(letters.get(position).unread != 0)
			{
				holder.name.setTextColor(context.getResources().getColor(R.color.unread));
				holder.unreadDot.setVisibility(View.VISIBLE);
				holder.unreadDot.setText(context.getResources().getString(R.string.dot));
			}
			else
			{
				holder.name.setTextColor(context.getResources().getColor(R.color.topic_text));
				holder.unreadDot.setVisibility(View.INVISIBLE);
			}
			
			// Checkboxes are shown only while the selection manager reports the all-selected
			// state; otherwise they take no space.
			if (selectionState.isAllSelected())
			{
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.checkBox.setVisibility(View.GONE);
			}

			int state = selectionState.getState();
			
			if (state == 3)
			{
				selectionState.selectEntity(letters.get(position));	
				holder.checkBox.setChecked(true);
			}
			if(state == 4)
			{
				selectionState.deselectEntity(letters.get(position));	
				holder.checkBox.setChecked(false);
			}
			else {
				boolean isSelected = selectionState.isSelected(letters.get(position));
				holder.checkBox.setChecked(isSelected);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the backing list without notifying the list view; the caller follows this with
	 * notifyDataSetChanged.
	 */
	public void setLetters(ArrayList<LetterEntity> letters) 
	{
		this.letters = letters;
		if(selectedLetters.size() > 0){
			selectedLetters.clear();
		}
	}

	public int getCount() 
	{
		return letters.size();
	}

	public Object getItem(int position) 
	{
		return letters.get(position);
	}

	/**
	 * Row ids are plain positions, so they change whenever the list is reordered or replaced.
	 */
	public long getItemId(int position) 
	{
		return position ;
	}

	/**
	 * Uses the view-holder pattern: findViewById runs only when a row is first inflated, and
	 * recycled rows get their holder back from the tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LetterItemHolder holder = null;
		
		if (convertView == null)
		{
			// Inflated with no parent, so layout parameters from the item root are not resolved
			// against the list.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.letterbox_item, null);
			
			holder = new LetterItemHolder();
			holder.avatar = ( ImageView )convertView.findViewById(R.id.letter_item_avatar);
			holder.unreadDot = ( TextView )convertView.findViewById(R.id.letterbox_item_unread);
			holder.date = ( TextView )convertView.findViewById(R.id.letterbox_item_date);
			holder.content = ( TextView )convertView.findViewById(R.id.letterbox_item_count);
			holder.name = ( TextView )convertView.findViewById(R.id.letterbox_item_name);
			holder.checkBox = ( CheckBox )convertView.findViewById(R.id.letterbox_item_checkbox);
			convertView.setTag(holder);
		}
		else
		{
			holder = (LetterItemHolder) convertView.getTag();
		}

		bindClickListener(convertView, holder, position);	
		bindItem(holder, position);
		return convertView;

	}
}
