/*
 * Dialog callbacks for clearing search history. Cancel only dismisses the dialog. Confirm deletes
 * the "search_history" file through appState and then updates the list and the dialog. Check and
 * uncheck do nothing.
 */
package com.zenlalio.android.coolyou.square;

import com.zenlalio.android.coolyou.views.InputDialogListener;

class SearchHistoryListener implements InputDialogListener {

    final SearchActivityNew searchActivity;

    SearchHistoryListener(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public void onCancel() {
        if (searchActivity.dialog != null)
            searchActivity.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        boolean clrSuc = searchActivity.appState
                .deleteFile("search_history");
        // If the delete fails, the dialog stays open and the in-memory list and its visibility are
        // left untouched.
        if (clrSuc) {
            if (searchActivity.searchHistory != null)
                searchActivity.searchHistory.clear();
            if (searchActivity.dialog != null)
                searchActivity.dialog.dismiss();
            searchActivity.setHistoryVisible(false);
        }
    }

    @Override
    public void onChecked() {
    }

    @Override
    public void onUnchecked() {
    }
}
