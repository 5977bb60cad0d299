/*
 * Opens the guide item at a fixed list position, sending its code field as the URL in an implicit
 * intent with the guide title.
 */
package com.zenlalio.android.coolyou.service;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class GuideItemClickListener implements View.OnClickListener {
    final GuideListAdapter adapter;
    final int position;

    GuideItemClickListener(GuideListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is captured when GuideListAdapter binds the row; items are only appended,
        // so it still indexes the same entry.
        String url = adapter.fragment.articles.get(position).code;
        Log.d("SoftwareInstallFragment", "pos = " + position + " ; url = " + url);
        Intent intent = new Intent("com.zenlalio.android.coolyou.guide.commproblem");
        intent.putExtra("url", url);
        intent.putExtra("title", adapter.fragment.getResources().getString(R.string.guide_title));
        adapter.fragment.getActivity().startActivity(intent);

    }

}
