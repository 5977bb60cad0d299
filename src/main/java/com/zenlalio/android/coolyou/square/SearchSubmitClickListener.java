/*
 * Starts a search from the input box. With no network it shows a centred net_error toast. With an
 * empty keyword it shows a centred search_words_null toast. Otherwise it shows the loading GIF,
 * hides the hint and history, marks loading and clears focus. It then records the keyword, resets
 * to page 1, calls loadData(true, false) and hides the keyboard. SearchMessageHandler hides the
 * GIF again when a result message arrives.
 */
package com.zenlalio.android.coolyou.square;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

class SearchSubmitClickListener implements View.OnClickListener {

    final SearchActivityNew searchActivity;

    SearchSubmitClickListener(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(searchActivity)) {
            searchActivity.keyword = searchActivity.searchInput
                    .getText().toString();
            // Only a zero-length string counts as empty; spaces-only input is searched as it is.
            if (!searchActivity.keyword.isEmpty()) {
                SearchActivityNew.loadingGif
                        .setVisibility(View.VISIBLE);
                SearchActivityNew.hintText
                        .setVisibility(View.GONE);
                searchActivity.setHistoryVisible(false);
                searchActivity.setLoadingMore(true);
                searchActivity.searchInput.clearFocus();

                // History is recorded before loading, so the keyword is saved even if the request
                // fails.
                searchActivity.addSearchHistory(searchActivity.keyword);
                searchActivity.currentPage = 1;
                searchActivity.loadData(true, false);
                AppUtils.hideKeyboard(searchActivity.searchInput);
            } else {
                {
                    Toast toast;
                    toast = Toast.makeText(searchActivity
                            .getApplicationContext(),
                            R.string.search_words_null,
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        } else {
            Toast toast;
            toast = Toast
                    .makeText(
                            searchActivity.getApplicationContext(),
                            R.string.net_error, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
