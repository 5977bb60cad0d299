/*
 * Context-menu callback that adds no items, so a view it is attached to gets an empty menu.
 */
package com.zenlalio.android.coolyou.square;

import android.view.ContextMenu;
import android.view.View;

class EmptyContextMenuListener implements View.OnCreateContextMenuListener {
    final StartWebViewActivity activity;

    EmptyContextMenuListener(StartWebViewActivity a0) {
        this.activity = a0;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }
}
