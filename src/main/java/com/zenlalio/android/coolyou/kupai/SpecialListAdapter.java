/*
 * List adapter for special albums backed by an ArrayList of KupaiSpecialInfo. getView reuses rows
 * through ViewHolder2, fills the banner and a description shortened to 30 characters, and tags the
 * banner, description and link with the row position. Each of those views gets a
 * SpecialItemClickListener that reports clicks to the handler given to the constructor. A null
 * list gives zero rows.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiSpecialInfo;
import com.zenlalio.android.coolyou.utils.StringUtils;

import java.util.ArrayList;

public class SpecialListAdapter extends ListDataAdapter {
    /**
     * Appended after the first 30 characters of a long description.
     */
    private String ellipsis;
    private com.zenlalio.android.coolyou.AppState appState;
    Context context;
    /**
     * Written by SpecialItemClickListener on each click; the adapter itself does not read it.
     */
    int selectedPosition;
    /**
     * Also read directly by SpecialItemClickListener to find the clicked album.
     */
    ArrayList<KupaiSpecialInfo> specials;
    Handler handler;

    public SpecialListAdapter(Context context, ArrayList<KupaiSpecialInfo> specials, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.specials = specials;
        // AppState singleton; its imageLoader is given the banner URLs.
        appState = com.zenlalio.android.coolyou.AppState.getInstance();
        ellipsis = this.context.getResources().getString(R.string.ellipsis);
    }

    /**
     * 填充每一行的内容
     *
     * @param position 表示当前所在行的位置
     */
    private void bindItem(ViewHolder2 holder, int position) {

        try {
            // Any exception while binding, such as a position outside the list, is caught and
            // logged, leaving the row partly filled.
            KupaiSpecialInfo item = (KupaiSpecialInfo) this.getItems().get(position);
            holder.banner.setRound(true);
            // A blank banner URL gets the placeholder directly. Otherwise the view is made visible
            // and the URL goes to imageLoader together with a SpecialImageLoadListener.
            if (!StringUtils.isBlank(item.banner)) {
                holder.banner.setVisibility(View.VISIBLE);
                appState.imageLoader.a(item.banner, new ImageViewAware(holder.banner), new SpecialImageLoadListener(this));
            } else {
                holder.banner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.banner.setImageResource(R.drawable.kuaipai_photo_defaut);
            }
            //小于等于30个字显示，否则显示30字加省略号
            if (!StringUtils.isBlank(item.description)) {
                String value = null;
                // Example: a 45-character description shows its first 30 characters plus the
                // ellipsis; one of exactly 30 is shown whole.
                if (item.description.length() > 30) {
                    value = item.description.substring(0, 30) + this.ellipsis;
                    holder.description.setText(value);
                } else {
                    holder.description.setText(item.description);
                }
            } else {
                // A blank description clears the text, so a reused row does not show the previous
                // album's text.
                holder.description.setText("");
            }
        } catch (Exception e) {
            Log.d("SpecialListAdapter", "result of server back is failure.");
            e.printStackTrace();
        }
    }

    /**
     * Returns null only when the list itself is null; a bad position still throws.
     */
    public KupaiSpecialInfo getSpecial(int position) {
        if (specials != null) {
            return specials.get(position);
        } else {
            return null;
        }
    }

    @Override
    public ArrayList<KupaiSpecialInfo> getItems() {
        return this.specials;
    }

    /**
     * A new listener is attached on every bind, replacing the view's previous one.
     */
    void bindClick(final View view) {
        view.setOnClickListener(new SpecialItemClickListener(this));
    }

    /**
     * 设置每个元素的点击响应标记
     */
    void bindTags(ImageView imageView, TextView link, TextView description, int position) {


        // The position is boxed into the tag so the listener can tell which row was clicked after
        // views are recycled.
        imageView.setTag(Integer.valueOf(position));
        link.setTag(Integer.valueOf(position));
        description.setTag(Integer.valueOf(position));

        bindClick(imageView);
        bindClick(description);
        bindClick(link);
    }

    @Override
    public void setItems(@SuppressWarnings("rawtypes") ArrayList items) {
        // The unchecked cast accepts any ArrayList; the elements are cast to KupaiSpecialInfo only
        // when a row is bound or clicked.
        specials = (ArrayList<KupaiSpecialInfo>) items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of throwing.
        if (this.getItems() != null) {
            return this.getItems().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return this.getSpecial(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder2 holder;
        // A new row is inflated only when there is no view to reuse; otherwise the holder is read
        // back from the view's tag.
        if (view == null) {
            holder = new ViewHolder2();
            // Inflating with a null parent drops the layout params from the row's root.
            view = LayoutInflater.from(context).inflate(R.layout.kupai_special_listitem, null);
            holder.banner = (ScaleImageView) view.findViewById(R.id.listitem_banner);
            holder.description = (TextView) view.findViewById(R.id.listitem_description);
            holder.link = (TextView) view.findViewById(R.id.listitem_link);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }
        // Both steps run for reused rows too, so content and position tags always match the
        // current position.
        this.bindItem(holder, position);
        this.bindTags(holder.banner, holder.link, holder.description, position);
        return view;
    }
}
