/*
 * Handles taps on a search history row. If the row equals the activity's defaultKeyword, it
 * toggles the keyboard and shows the activity's dialog. Otherwise it reruns the search for that
 * keyword from the first page.
 */
package com.zenlalio.android.coolyou.square;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.coolyou.utils.AppUtils;

class SearchHistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SearchActivityNew searchActivity;

    SearchHistoryItemClickListener(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes searchHistory directly, so the list shown must be in the same order
        // as searchHistory.
        if (((String) searchActivity.searchHistory.get(position)).equals(searchActivity.defaultKeyword)) {
            AppUtils.toggleKeyboard();
            searchActivity.showDialog();
        } else {
            searchActivity.setLoadingMore(true);
            searchActivity.setHistoryVisible(false);
            // The keyword is set before the input text, history and load, because all three read
            // it.
            searchActivity.keyword = (String) searchActivity.searchHistory.get(position);
            searchActivity.searchInput.setText(searchActivity.keyword);
            CharSequence etable = searchActivity.searchInput.getText();
            // Moves the cursor to the end of the restored text.
            if (etable instanceof Spannable) {
                Selection.setSelection((Spannable) etable, etable.length());
            }
            searchActivity.addSearchHistory(searchActivity.keyword);
            // Resets to page 1 so that loadData starts the new keyword from its first page.
            searchActivity.currentPage = 1;
            searchActivity.loadData(true, false);
            AppUtils.hideKeyboard(searchActivity.searchInput);
        }
    }
}
