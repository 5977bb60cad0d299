/*
 * Click handler for one function-operation row that opens the guide screen for the item at the
 * captured position.
 */
package com.zenlalio.android.coolyou.service;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class FunctionOperateItemClickListener implements View.OnClickListener {

    final FunctionOperateAdapter adapter;
    final int pos;

    FunctionOperateItemClickListener(FunctionOperateAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        // The item's code goes out as the url extra with a localized title through an implicit
        // intent action; pos must still index items when the click arrives.
        String url = adapter.fragment.items.get(pos).code;
        Log.d("FunctionOperateFragment", "pos = " + pos + " ; url = " + url);

        Intent intent = new Intent("com.zenlalio.android.coolyou.guide.commproblem");
        intent.putExtra("url", url);
        intent.putExtra("title", adapter.fragment.getResources().getString(R.string.guide_function_operate));
        adapter.fragment.getActivity().startActivity(intent);
    }
}
