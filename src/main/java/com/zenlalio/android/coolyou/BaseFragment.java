package com.zenlalio.android.coolyou;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the tab and message fragments. The host activity and the app state are set when the
 * fragment is attached, before the subclass onCreate runs. The edit-mode and list hooks do nothing
 * here; the fragments that support them override them.
 */
public class BaseFragment extends Fragment {
	public Activity context;
	public Activity activity;
	public Context prefsContext;
	public AppState appState;
	protected SelectionManager selectionManager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		this.activity = activity;
		this.prefsContext = activity.getApplicationContext();
		appState = AppState.getInstance();
	}

	public void setSelectionManager(SelectionManager manager) {
		this.selectionManager = manager;
	}

	public void scrollToTop() {
	}

	public void resetAdapter() {
	}

	public void onPageSelected() {
	}

	public void enterEditMode() {
	}

	public void exitEditMode() {
	}

	public void cancelEditMode() {
		exitEditMode();
	}

	public void selectAll() {
	}

	public void deselectAll() {
	}

	public void selectNone() {
		deselectAll();
	}

	public void deleteSelected() {
	}

	public void deleteSelectedSystem() {
	}

	public void markSelectedRead() {
	}
}
