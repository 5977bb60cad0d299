/*
 * Handles a tap in the block list. It stores the row index on the activity, returns it to the
 * caller as the blockNameBack extra with result code 3, highlights that row in the adapter and
 * closes the screen.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BlockItemClickListener implements AdapterView.OnItemClickListener {

    final SelecteBlockAndClassifyActivity activity;

    BlockItemClickListener(SelecteBlockAndClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        activity.position = position;
        Intent intent = new Intent();
        intent.putExtra("blockNameBack", activity.position);
        activity.setResult(3, intent);

        activity.adapter.setSelectedPosition(activity.position);
        activity.adapter.notifyDataSetChanged();
        activity.finish();

    }

}
