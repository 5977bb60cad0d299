/*
 * Supplies the self-check grid: one cell per entry in the icon table, each with its icon, the
 * matching title from the activity, a colored frame chosen by group, and a click listener that
 * opens that check.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

public class PhoneSelfcheckAdapter extends BaseAdapter {
    final PhoneSelfcheckActivity activity;

    public PhoneSelfcheckAdapter(PhoneSelfcheckActivity activityValue) {
        this.activity = activityValue;
    }

    @Override
    public int getCount() {
        // The count comes from the icon table, so activity.itemTitles must have at least as many
        // entries.
        return SelfCheckIcons.iconResIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data object or id; the grid is driven by position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View viewItem = LayoutInflater.from(activity).inflate(R.layout.selfcheck_item, null);
        RelativeLayout relativeLayout = (RelativeLayout) viewItem.findViewById(R.id.itemLayout);
        ImageView iconView = (ImageView) viewItem.findViewById(R.id.itemIcon);
        iconView.setImageResource(SelfCheckIcons.iconResIds[position]);
        ((TextView) viewItem.findViewById(R.id.tvIconTitle)).setText(activity.itemTitles[position]);
        // Positions form groups of three: 0 to 2 blue, 3 to 5 orange, 6 to 8 red, 9 to 11 yellow;
        // position 7, for example, gets the red frame, and positions from 12 up get none.
        if (position < 3) {
            iconView.setBackgroundResource(R.drawable.blue_frame);
        } else if (position < 6) {
            iconView.setBackgroundResource(R.drawable.orange_frame);
        } else if (position < 9) {
            iconView.setBackgroundResource(R.drawable.red_frame);
        } else if (position < 12) {
            iconView.setBackgroundResource(R.drawable.yellow_frame);
        }
        // The view has not been laid out yet, so both logged heights are normally 0.
        Log.i("SelfCheckActivity", "convertView: height = " + viewItem.getHeight() + "; relativeLayout = " + relativeLayout.getHeight());
        iconView.setOnClickListener(new IconClickListener(this, position));
        return viewItem;
    }
}
