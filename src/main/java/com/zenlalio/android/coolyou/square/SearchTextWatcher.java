package com.zenlalio.android.coolyou.square;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the search box only while it holds text.
 */
class SearchTextWatcher implements TextWatcher {

    final SearchActivityNew searchActivity;

    SearchTextWatcher(SearchActivityNew searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (searchActivity.clearContainer != null) {
            searchActivity.clearContainer.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
