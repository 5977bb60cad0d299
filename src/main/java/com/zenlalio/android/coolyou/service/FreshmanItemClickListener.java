/*
 * Opens the tapped freshman article by sending an implicit intent with its URL and a fixed title.
 */
package com.zenlalio.android.coolyou.service;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.coolyou.R;

class FreshmanItemClickListener implements AdapterView.OnItemClickListener {
    final FreshmanListFragment fragment;

    FreshmanItemClickListener(FreshmanListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Positions at or past the article count belong to the list's footer, which has no
        // article, so those clicks do nothing.
        if (fragment.articles.size() > pos) {
            String url = fragment.articles.get(pos).url;
            Intent intent = new Intent("com.zenlalio.android.coolyou.guide.commproblem");
            intent.putExtra("url", url);
            intent.putExtra("title", fragment.getResources().getString(R.string.freshman_title));
            fragment.getActivity().startActivity(intent);
        }
    }
}
