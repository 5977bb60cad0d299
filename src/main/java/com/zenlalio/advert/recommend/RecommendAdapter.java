/*
 * Shows recommended apps as list rows built in code: icon, title, rating, size and download count,
 * an action button, and an optional collapsible recommendation reason. Rows are recycled through a
 * RecommendViewHolder kept as the row tag. Each bind refills the views and attaches fresh
 * listeners: DetailClickListener on the row body, DownloadClickListener on the button, and
 * ExpandClickListener on a long reason. Those listeners read this adapter's package-visible
 * context, config, queryType, homeTitle and download manager. The button status is decided from
 * the shared download manager by web URL and from installed packages.
 */
package com.zenlalio.advert.recommend;

import com.zenlalio.android.coolyou.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.advert.ResourceLoader;
import com.zenlalio.advert.util.device.DeviceUtils;
import com.zenlalio.advert.image.core.DisplayOptionsBuilder;
import com.zenlalio.advert.image.core.ImageLoader2;
import com.zenlalio.advert.image.core.assist.ImageScaleType2;
import com.zenlalio.advert.image.core.display.RoundedBitmapDisplayer;
import com.zenlalio.advert.download.DownloadManagerImpl;
import com.zenlalio.advert.download.DownloadTask;
import com.zenlalio.advert.format.SizeFormatter;
import com.zenlalio.advert.recommend.model.AppInfo;
import com.zenlalio.advert.view.CustomProgress;
import com.zenlalio.advert.view.InstallStatus;

import java.util.ArrayList;

public final class RecommendAdapter extends ArrayAdapter {
    /**
     * Tag values for the reason text: SMALL marks the collapsed preview and BIG the full text;
     * both getView and ExpandClickListener compare them ignoring case.
     */
    static final String SMALL = "small";
    static final String BIG = "big";
    Context context;
    ResourceLoader config;
    /**
     * Sent to the detail screen as extra_querytype, with homeTitle as extra_hometitle.
     * DetailClickListener reads both at tap time, so a setter call affects every later tap,
     * including taps on rows already shown.
     */
    String queryType = "1";
    boolean homeTitle = true;
    DownloadManagerImpl downloadManager;
    /**
     * Raw list of AppInfo objects, shared with the ArrayAdapter superclass.
     */
    private ArrayList items;

    public RecommendAdapter(Context context, ArrayList items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        config = ResourceLoader.getInstance(this.context);
        downloadManager = DownloadManagerImpl.getInstance(this.context);
    }

    /**
     * A position equal to the list size yields null; any other out-of-range position throws from
     * the list.
     */
    private AppInfo getItemAt(int position) {
        return position == items.size() ? null : (AppInfo) items.get(position);
    }

    /**
     * Static so DownloadClickListener can redraw a button; if either argument is null, the button
     * is left untouched.
     */
    static void updateProgress(CustomProgress progress, DownloadTask task) {
        if (progress != null && task != null) {
            progress.setProgress(task.getProgress());
        }
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setHomeTitle(boolean homeTitle) {
        this.homeTitle = homeTitle;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }


    @Override
    public long getItemId(int position) {
        // The app's resId serves as the row id, and 0 is used for the one-past-end position.
        return position == items.size() ? 0 : getItemAt(position).resId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Requires a position below the list size; a null item would throw at the first field
        // access below.
        final AppInfo item = getItemAt(position);
        RecommendViewHolder holder;
        // Only views tagged with a RecommendViewHolder are reused; any other view is replaced by a
        // freshly built row.
        if (convertView != null
                && convertView.getTag() instanceof RecommendViewHolder) {
            holder = (RecommendViewHolder) convertView.getTag();
        } else {
            convertView = new RelativeLayout(context);
            RelativeLayout itemLayout = new RelativeLayout(context);
            StateListDrawable sd = new StateListDrawable();
            // The first matching state set wins, so the pressed background goes before the
            // catch-all empty set.
            sd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, config.getDrawable("recommend_list_item_select_bg", true));
            sd.addState(new int[]{}, config.getDrawable("recommend_list_item_bg", true));
            itemLayout.setBackgroundDrawable(sd);

            itemLayout.setId(R.id.recommend_item_layout);
            RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    DeviceUtils.dip2px(context, 72));
            itemLayoutParams.setMargins(DeviceUtils.dip2px(context, 9), DeviceUtils.dip2px(context, 4), DeviceUtils.dip2px(context, 9),
                    0);
            ((RelativeLayout) convertView).addView(itemLayout, itemLayoutParams);

            // icon
            ImageView icon = new ImageView(context);
            icon.setId(R.id.recommend_icon);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(context, 54),
                    DeviceUtils.dip2px(context, 54));
            iconLayout.setMargins(DeviceUtils.dip2px(context, 9), 0, 0, 0);
            iconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            itemLayout.addView(icon, iconLayout);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            contentLayout.addRule(RelativeLayout.RIGHT_OF, R.id.recommend_icon);
            contentLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            // LEFT_OF points at the button added later; RelativeLayout resolves sibling rules at
            // layout time.
            contentLayout.addRule(RelativeLayout.LEFT_OF, R.id.recommend_btn);
            contentLayout.setMargins(DeviceUtils.dip2px(context, 16), 0, 0, 0);
            itemLayout.addView(content, contentLayout);

            TextView title = new TextView(context);
            title.setId(R.id.recommend_title);
            title.setSingleLine(true);
            title.setEllipsize(TruncateAt.END);
            title.setTextSize(DeviceUtils.scaleTextSize(context, 16));
            title.setTextColor(Color.parseColor("#0d0d0d"));
            content.addView(title);

            MyRatingBar rating = new MyRatingBar(context, 5);
            rating.setId(R.id.recommend_score);
            content.addView(rating);

            TextView size = new TextView(context);
            size.setId(R.id.recommend_size);
            size.setSingleLine(true);
            size.setTextSize(DeviceUtils.scaleTextSize(context, 12));
            size.setTextColor(Color.parseColor("#7b7b7b"));
            content.addView(size);

            // control
            CustomProgress progress = new CustomProgress(context);
            progress.setId(R.id.recommend_btn);
            RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(context, 51),
                    DeviceUtils.dip2px(context, 23));
            btnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btnLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            btnLayout.setMargins(0, 0, DeviceUtils.dip2px(context, 9), 0);
            itemLayout.addView(progress, btnLayout);

            // desc
            RelativeLayout descLayout = new RelativeLayout(context);
            descLayout.setBackgroundDrawable(new ColorDrawable(0xfff8f8f8));
            descLayout.setId(R.id.recommend_desc_layout);
            RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // The reason strip is placed below the row body by its id and shares the body's 9dp
            // side margins.
            descLayoutParams.addRule(RelativeLayout.BELOW, R.id.recommend_item_layout);
            descLayoutParams.setMargins(DeviceUtils.dip2px(context, 9), 0, DeviceUtils.dip2px(context, 9), 0);
            descLayout.setPadding(DeviceUtils.dip2px(context, 2), DeviceUtils.dip2px(context, 5), 0, DeviceUtils.dip2px(context, 5));
            ((RelativeLayout) convertView).addView(descLayout, descLayoutParams);

            ImageView arrow = new ImageView(context);
            arrow.setId(R.id.recommend_arrow);
            arrow.setBackgroundDrawable(config.getDrawable("advert_arrow_down", false));
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            descLayout.addView(arrow, imgParams);

            TextView descText = new TextView(context);
            descText.setId(R.id.recommend_desc);
            descText.setTextColor(Color.parseColor("#7b7b7b"));
            descText.setTextSize(DeviceUtils.scaleTextSize(context, 14));
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            textParams.setMargins(DeviceUtils.dip2px(context, 5), 0, DeviceUtils.dip2px(context, 9), 0);
            textParams.addRule(RelativeLayout.RIGHT_OF, R.id.recommend_arrow);
            descText.setGravity(Gravity.LEFT);

            descLayout.addView(descText, textParams);

            holder = new RecommendViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.recommend_icon);
            holder.title = (TextView) convertView
                    .findViewById(R.id.recommend_title);
            holder.progress = (CustomProgress) convertView
                    .findViewById(R.id.recommend_btn);
            holder.ratingBar = (MyRatingBar) convertView
                    .findViewById(R.id.recommend_score);
            holder.downloadCount = (TextView) convertView
                    .findViewById(R.id.recommend_size);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.recommend_item_layout);
            holder.descLayout = (RelativeLayout) convertView
                    .findViewById(R.id.recommend_desc_layout);
            holder.arrow = (ImageView) convertView
                    .findViewById(R.id.recommend_arrow);
            holder.descText = (TextView) convertView
                    .findViewById(R.id.recommend_desc);
            convertView.setTag(holder);
        }
        // Status order: a tracked task for the URL (completed shows Paused, otherwise
        // Downloading), then a finished download (Installing when RecommendConfig.listener is set,
        // else Install), then an installed app (Update or Open by version code), else Default.
        if (downloadManager.hasUrl(item.webUrl)) {
            if (downloadManager.isUrlCompleted(item.webUrl)) {
                holder.progress.setStatus(InstallStatus.Paused);
            } else {
                holder.progress.setStatus(InstallStatus.Downloading);
            }
        } else if (downloadManager.hasDownloadUrl(item.webUrl)) {
            if (RecommendConfig.listener != null) {
                holder.progress.setStatus(InstallStatus.Installing);
            } else {
                holder.progress.setStatus(InstallStatus.Install);
            }
        } else if (DeviceUtils.isInstalled(context,
                item.packageName)) {
            if (DeviceUtils.needsUpdate(context,
                    item.packageName, item.versionCode)) {
                if (downloadManager.hasDownloadUrl(item.webUrl)) {
                    if (RecommendConfig.listener != null) {
                        holder.progress.setStatus(InstallStatus.Installing);
                    } else {
                        holder.progress.setStatus(InstallStatus.Install);
                    }
                } else {
                    holder.progress.setStatus(InstallStatus.Update);
                }
            } else {
                holder.progress.setStatus(InstallStatus.Open);
            }
        } else {
            holder.progress.setStatus(InstallStatus.Default);
        }
        // Progress comes from the task matched by web URL, the same key DownloadClickListener
        // uses.
        DownloadTask task = downloadManager.findTaskByUrl(item.webUrl);
        updateProgress(holder.progress, task);
        // New listeners on every bind tie taps to the item shown now, not to the one a recycled
        // row held.
        holder.progress.setOnClickListener(new DownloadClickListener(this, item));

        holder.title.setText(item.appName);
        // Scores below 3 are drawn as 3: a score of 1.5 draws 3, and a score of 4 draws 4.
        holder.ratingBar.setRating(item.score < 3 ? (float) 3 : item.score);
        // The text is the formatted size and the formatted download count, joined by a bar.
        String downloadCount = SizeFormatter.formatSize(item.size) + " | 下载次数: "
                + SizeFormatter.formatCount(item.downloadTimes);
        holder.downloadCount.setText(downloadCount);
        try {
            ImageLoader2
                    .getInstance()
                    .displayImage(item.iconUrl,
                            holder.icon,
                            new DisplayOptionsBuilder()
                                    .cacheInMemory(true)
                                    .cacheOnDisc(true)
                                    .showStubImage(config.getDrawable("recommend_icon_bg", true))
                                    .imageScaleType(ImageScaleType2.EXACTLY)
                                    .displayer(new RoundedBitmapDisplayer(10)).considerExifParams(true)
                                    .build(), null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Tapping the row body opens the detail screen.
        holder.itemLayout.setOnClickListener(new DetailClickListener(this, item));
        // An empty or null reason hides the whole strip.
        if (TextUtils.isEmpty(item.recommendReason)) {
            holder.descLayout.setVisibility(View.GONE);
        } else {
            holder.descLayout.setVisibility(View.VISIBLE);

            // Reasons under 40 characters show in full with no arrow and get no expand listener; a
            // 39-character reason shows whole.
            if (item.recommendReason.length() < 40) {
                holder.arrow.setVisibility(View.GONE);
                holder.descText.setText(item.recommendReason);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
                // Longer reasons follow the state held in the text's tag: BIG shows all of it with
                // the up arrow, anything else shows the first 40 characters plus "...". A
                // 55-character reason collapses to 43 characters. The tag belongs to the view, so
                // it travels with the row when the row is recycled.
                if (BIG.equalsIgnoreCase(String.valueOf(holder.descText
                        .getTag()))) {
                    holder.arrow.setBackgroundDrawable(config.getDrawable("advert_arrow_up", false));
                    holder.descText.setText(item.recommendReason);
                } else {
                    // 收起状态，只显示前40个字符
                    holder
                            .arrow
                            .setBackgroundDrawable(config
                                    .getDrawable("advert_arrow_down", false));
                    holder.descText.setText(item.recommendReason
                            .substring(0, 40) + "...");
                }
                // The listener gets the holder so it can flip the same tag and views this bind
                // just set.
                holder.descLayout.setOnClickListener(new ExpandClickListener(this, holder, item));
            }
        }
        return convertView;
    }


}
