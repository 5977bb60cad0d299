/*
 * Captures the row position when it is created but reads showImages on every click. A mode change
 * applies at once, while a recycled row keeps its old position until it gets a new listener.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

/**列表项点击：showImages 为真时通知该位置，否则打开帖子*/
class ItemClickListener implements View.OnClickListener {
    private final MyThreadListAdapter host;
    private final int position;

    ItemClickListener(MyThreadListAdapter host, int position) {
        super();
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (host.showImages) {
            host.notifyPosition(position);
        } else {
            host.openThread(v);
        }
    }
}
