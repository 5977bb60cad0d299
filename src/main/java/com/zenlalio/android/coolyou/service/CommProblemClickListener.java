/*
 * Opens a detail screen for a tapped article. It looks up the article at the tapped position in
 * the fragment's items list, then starts an activity through a custom intent action. The intent
 * carries the article's url and a fixed title taken from string resources.
 */
package com.zenlalio.android.coolyou.service;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.coolyou.R;

class CommProblemClickListener implements AdapterView.OnItemClickListener {
    final OnlineCommFragment fragment;

    CommProblemClickListener(OnlineCommFragment guide) {
        fragment = guide;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        String url = fragment.items.get(pos).url;
        Log.d("OnlineCommFragment", "pos = " + pos + " ; arg3 = " + arg3 + " ; url = " + url);

        Intent intent = new Intent("com.zenlalio.android.coolyou.guide.commproblem");
        intent.putExtra("url", url);
        intent.putExtra("title", fragment.getResources().getString(R.string.tab_comm_cn));
        fragment.getActivity().startActivity(intent);


    }
}
