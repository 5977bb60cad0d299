/*
 * Caches the child views of one thread list row. They are looked up once in
 * ThreadListAdapter.getView and stored on the row's tag, so bindViewHolder can refill them without
 * further lookups.
 */
package com.zenlalio.android.coolyou.square;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ThreadViewHolder {

    final ThreadListAdapter adapter;
    LinearLayout replyLayout;
    LinearLayout infoLayout;
    ImageView avatar;
    ImageView badge;
    TextView subjectText;
    TextView authorText;
    TextView dateText;
    TextView replyText;


    ThreadViewHolder(ThreadListAdapter adapter) {
        this.adapter = adapter;
    }
}
