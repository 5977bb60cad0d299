/*
 * One-shot global layout listener. Once the XListView's header content is not GONE, it records
 * that content's measured height as headerHeight and then unregisters itself.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;
import android.view.ViewTreeObserver;

class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final XListView listView;
	
	XListViewLayoutListener (XListView view) {
		listView = view;
	}

	@Override
	public void onGlobalLayout() {
		// While the content is GONE the listener stays registered and checks again on the next
		// layout pass.
		if(View.GONE != listView.headerContent.getVisibility()) {
			listView.headerHeight = listView.headerContent.getHeight();
			@SuppressWarnings("deprecation")
			ViewTreeObserver obs = listView.getViewTreeObserver();
			// removeGlobalOnLayoutListener is the deprecated name of the removal call, hence the
			// suppression.
			obs.removeGlobalOnLayoutListener(this);
		}
	}

}
