/*
 * Click handler that makes the given BlockFragment reload its blocks with a false flag on every
 * click.
 */
package com.zenlalio.android.coolyou.menu;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BlockFragment dialog;
    
    DismissClickListener(BlockFragment dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.reloadBlocks(Boolean.valueOf(false));
    }
}
