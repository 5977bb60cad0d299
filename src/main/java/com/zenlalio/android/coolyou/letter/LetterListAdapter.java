/*
 * Feeds a conversation's messages to a ListView using two row layouts. Messages whose senderUserId
 * equals the current user's id use the "me" layout, and all others use the "friend" layout.
 * getView picks the type, reuses or inflates the matching row, caches its views in a holder tag
 * and hands the holder to bindSelfMessage or bindOtherMessage. Each bind method loads an avatar,
 * renders the content through Html.fromHtml with a network image getter and a tag handler, and
 * sets a click movement method. The user's id and avatar URL are read once, in the constructor.
 */
package com.zenlalio.android.coolyou.letter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.ClickMovementMethod;
import com.zenlalio.android.coolyou.post.NetWorkImageGetter;
import com.zenlalio.android.coolyou.post.PostTagHandler;

import java.util.ArrayList;

public class LetterListAdapter extends BaseAdapter {

    /**
     * These view type ids must stay below getViewTypeCount, because the list sizes its per-type
     * recycling from that count.
     */
    private static final int MSG_TYPE_MINE = 1;

    private static final int MSG_TYPE_OTHER = 2;

    private Context context;

    /**
     * Holds the caller's list reference without copying it. setLetters swaps the reference but
     * does not call notifyDataSetChanged itself.
     */
    private ArrayList<LetterEntity> letters = null;

    private Boolean isLoading = false;

    private String myUid = "";

    private String myHeadUrl = "";

    private NetWorkImageGetter htmlGetter;

    private SharedPreferences prefs;

    private Handler handler;

    public LetterListAdapter(Context context, ArrayList<LetterEntity> letters, Handler handler) {
        this.context = context;
        this.letters = letters;
        this.handler = handler;
        // Both values default to the string "1" when the preference is absent. With myUid "1",
        // only messages whose senderUserId is "1" count as the user's own.
        prefs = context.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
        myUid = prefs.getString("uid", "1");
        myHeadUrl = prefs.getString("myheadurl", "1");
    }

    /**
     * Always shows the stored avatar of the current user, never the entry's avatarUrl. Exceptions
     * are logged and the row's avatar, text and date are cleared.
     */
    public void bindSelfMessage(SelfMessageHolder holder, int position) {
        try {
            // Any non-empty URL, including the "1" fallback, goes to the image loader. The cast
            // requires the context to be a LetterContentActivity; any other context throws, and
            // the catch then clears the row.
            if (!"".equals(myHeadUrl)) {
                ((LetterContentActivity) context).appState.imageLoader.loadImageWithPlaceholder(
                        myHeadUrl, new ImageViewAware(holder.avatar));
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_head_letter);
                // If the resource cannot be decoded, decodeResource returns null and the avatar
                // keeps whatever image the recycled row last showed.
                if (bitmap != null)
                    holder.avatar.setImageBitmap(bitmap);
            }
            String content = letters.get(position).content;
            // Html.fromHtml calls the getter for each img tag and the tag handler for each tag it
            // does not recognise itself.
            htmlGetter = new NetWorkImageGetter(context, holder.content, content);
            holder.content.setText(Html.fromHtml(content, htmlGetter, new PostTagHandler(
                    context)));
            holder.content.setMovementMethod(ClickMovementMethod.getInstance());
            String date = letters.get(position).dateLine;
            holder.date.setText(date);
        } catch (Exception e) {
            // Clearing all three views keeps a recycled row from still showing the previous
            // message after a failure.
            e.printStackTrace();
            holder.avatar.setImageDrawable(null);
            holder.content.setText("");
            holder.date.setText("");
        }
    }

    /**
     * Like bindSelfMessage, but uses the sender's avatarUrl. Exceptions are logged and the row's
     * avatar, text and date are cleared.
     */
    public void bindOtherMessage(OtherMessageHolder holder, int position) {
        try {
            String headUrl = letters.get(position).avatarUrl;
            if (!"".equals(headUrl)) {
                ((LetterContentActivity) context).appState.imageLoader.loadImageWithPlaceholder(
                        headUrl, new ImageViewAware(holder.avatar));
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_head_letter);
                if (bitmap != null) {
                    holder.avatar.setImageBitmap(bitmap);
                }
            }
            String content = letters.get(position).content;
            htmlGetter = new NetWorkImageGetter(context, holder.content, content);
            holder.content.setText(Html.fromHtml(content, htmlGetter, new PostTagHandler(context)));
            holder.content.setMovementMethod(ClickMovementMethod.getInstance());
            String date = letters.get(position).dateLine;
            holder.date.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
            holder.avatar.setImageDrawable(null);
            holder.content.setText("");
            holder.date.setText("");
        }
    }

    public void setLetters(ArrayList<LetterEntity> letters) {
        this.letters = letters;
    }

    @Override
    public int getCount() {
        return letters.size();
    }

    @Override
    public Object getItem(int position) {
        return letters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a row's id changes whenever entries are inserted before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Only types 1 and 2 are returned, and a count of 3 keeps both below the count as the list
        // requires.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // This calls equals on senderUserId, so each entry needs a non-null sender id. For
        // example, senderUserId "42" with myUid "42" gives MSG_TYPE_MINE (1), and any other id
        // gives MSG_TYPE_OTHER (2).
        if (letters.get(position).senderUserId.equals(myUid)) {
            type = MSG_TYPE_MINE;
        } else {
            type = MSG_TYPE_OTHER;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
        case MSG_TYPE_MINE:
            SelfMessageHolder myHolder = null;
            // The list recycles views per type, so a non-null convertView has this position's type
            // and its tag is the matching holder.
            if (convertView == null) {
                myHolder = new SelfMessageHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_letter_content_me,
                        null);
                myHolder.avatar = (ImageView) convertView.findViewById(R.id.head);
                myHolder.content = (TextView) convertView.findViewById(R.id.content);
                myHolder.date = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(myHolder);
            } else {
                myHolder = (SelfMessageHolder) convertView.getTag();
            }
            bindSelfMessage(myHolder, position);

            break;
        case MSG_TYPE_OTHER:
            OtherMessageHolder friendHolder = null;
            if (convertView == null) {
                friendHolder = new OtherMessageHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_letter_content_friend, null);
                friendHolder.avatar = (ImageView) convertView.findViewById(R.id.head);
                friendHolder.content = (TextView) convertView.findViewById(R.id.content);
                friendHolder.date = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(friendHolder);
            } else {
                friendHolder = (OtherMessageHolder) convertView.getTag();
            }
            bindOtherMessage(friendHolder, position);

            break;

        default:
            break;
        }

        return convertView;
    }

}
