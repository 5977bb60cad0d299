package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small mark at the top right corner of a target view, or just right of a target as wide as its
 * content. The target is wrapped in a FrameLayout that takes its place in the parent; the mark
 * starts hidden.
 */
public class BadgeView extends TextView {

	private boolean shown;

	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(View.GONE);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		setMinWidth(size);
		setMinHeight(size);
		if (target != null) {
			attachTo(context, target);
		}
	}

	private void attachTo(Context context, View target) {
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		ViewParent parent = target.getParent();
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		int index = group.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		group.removeView(target);
		FrameLayout container = new FrameLayout(context);
		group.addView(container, index, targetParams);
		FrameLayout.LayoutParams inner = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// A word as wide as its text keeps room for the mark at its right, so no letter is covered.
		if (targetParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			inner.rightMargin = getMinWidth();
		}
		container.addView(target, inner);
		container.addView(this, badgeParams);
	}

	public void show() {
		shown = true;
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		shown = false;
		setVisibility(View.GONE);
	}

	@Override
	public boolean isShown() {
		return shown;
	}
}
