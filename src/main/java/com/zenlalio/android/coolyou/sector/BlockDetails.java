/*
 * Shows one block's details, taken from the intent extra "block_detail": icon, name, post and
 * favourite counts, follow state and moderators. onCreate sets up the title bar, looks up the
 * views, then calls bindBlockInfo to fill them. The views must be found before binding, because
 * binding writes into them. Follow-button clicks go to a DetailFavoriteClickListener given this
 * activity and the button.
 */
package com.zenlalio.android.coolyou.sector;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.TitleBar;

import java.util.List;

public class BlockDetails extends BaseActivity {

    BlockInfo blockInfo = null;
    AppState appState;
    boolean subscribed = false;
    private TextView nameView;
    private TitleBar titleBar;
    private ImageView iconView;
    private ListView moderatorList;
    private TextView statsView;
    private ImageView followButton;
    private List<BlockInfo.Moderator> moderators;
    private TextView moderatorLabel;

    /**
     * Does nothing when no BlockInfo arrived, leaving the layout's defaults. The subscribed flag
     * picks the followed or unfollowed drawable. A null or empty moderator list hides both the
     * label and the list instead of setting an adapter.
     */
    private void bindBlockInfo() {
        if (blockInfo != null) {
            subscribed = blockInfo.isSubscribed;
            appState = AppState.getInstance();

            appState.imageLoader.d(blockInfo.icon,
                    new ImageViewAware(iconView));
            nameView.setText(blockInfo.name);
            // The post count is passed through CoolYouUtils.formatCount, while favtimes goes into
            // the format string as is.
            String times = getResources().getString(R.string.block_subscribe_times,
                    CoolYouUtils.formatCount(blockInfo.posts), blockInfo.favtimes);
            statsView.setText(times);
            if (subscribed) {
                followButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.followed_image_button));

            } else {
                followButton.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unfollowed_image_button));
            }
            moderators = blockInfo.moderators;
            if (moderators != null && moderators.size() > 0) {
                ModeratorAdapter moderAdapter = new ModeratorAdapter(this, this, moderators);
                moderatorList.setAdapter(moderAdapter);
            } else {
                moderatorLabel.setVisibility(View.GONE);
                moderatorList.setVisibility(View.GONE);

            }
        }
    }

    private void setFollowClickListener(ImageView imageButton) {
        imageButton.setOnClickListener(new DetailFavoriteClickListener(this, imageButton));
    }

    private void initTitleBar() {
        titleBar = (TitleBar) this.findViewById(R.id.block_details_title_bar);
        titleBar.setTitleRightIconVisitable(View.INVISIBLE);
        titleBar.setTitleText(getString(R.string.block_details));
        titleBar.setTitleBarIconLister(new BlockDetailsFinishListener(this));
    }

    @SuppressLint("NewApi")
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.block_detail);

        initTitleBar();
        Intent intent = this.getIntent();
        if (intent != null) {
            // Stays null when the extra is absent, which bindBlockInfo treats as nothing to show.
            blockInfo = (BlockInfo) intent.getSerializableExtra("block_detail");
        }
        iconView = (ImageView) findViewById(R.id.block_picture);
        nameView = (TextView) findViewById(R.id.block_name_text);
        statsView = (TextView) findViewById(R.id.block_stats_text);
        followButton = (ImageView) findViewById(R.id.subscribe_button);
        moderatorLabel = (TextView) findViewById(R.id.moderator_text);
        moderatorList = (ListView) findViewById(R.id.moderator_list);

        bindBlockInfo();
        setFollowClickListener(followButton);
    }

}
