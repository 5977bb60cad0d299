/*
 * Opens the floor management screen for one reply, passing the operation type, thread id, the
 * reply's pid and its author id.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class OperationClickListener implements View.OnClickListener {
    private final PostAdapter adapter;

    OperationClickListener(PostAdapter postAdapter) {
        adapter = postAdapter;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, FloorManagerActivity.class);
        // Type 2 is kept for any other view, such as the share button; the comment button gives 1
        // and the like button gives 0.
        int oeprationType = 2;
        switch (view.getId()) {
        case R.id.comment:
            oeprationType = 1;
            break;
        case R.id.like:
            oeprationType = 0;
            break;
        }
        // The tag holds the row position set by bindItem and is used directly as an index into
        // posts.
        int pos = Integer.valueOf(view.getTag().toString());
        intent.putExtra("operatontype", oeprationType);
        intent.putExtra("tid", adapter.threadId);
        intent.putExtra("floortid", ((FloorInfo2) adapter.posts.get(pos)).pid);
        intent.putExtra("authorid", ((FloorInfo2) adapter.posts.get(pos)).authorId);
        adapter.context.startActivity(intent);
    }
}
