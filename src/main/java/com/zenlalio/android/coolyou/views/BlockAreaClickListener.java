/*
 * Calls the layout's callback when the view with id v_block_option is tapped; any other id, or a
 * null callback, does nothing.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;

import com.zenlalio.android.coolyou.R;

class BlockAreaClickListener implements View.OnClickListener {

    final BlockAreaLayout layout;
    
    BlockAreaClickListener(BlockAreaLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_block_option:
                if (null != layout.callback) {
                    layout.callback.onAction();
                }
                break;
        }
    }
}
