package com.zenlalio.android.coolyou.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Put between the window and the screen's content: a swipe to the right drags the content along
 * and, past a third of the width, finishes the activity. Swipes that start in one of the given
 * ViewPagers stay with the pager.
 */
public class SwipeBackLayout extends FrameLayout {

	private Activity activity;
	private View content;
	private List<ViewPager> viewPagers = new ArrayList<ViewPager>();
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View child = decor.getChildAt(0);
		if (child == null) {
			return;
		}
		decor.removeView(child);
		addView(child);
		content = child;
		decor.addView(this);
	}

	public void setViewPager(List<ViewPager> pagers) {
		viewPagers = pagers == null ? new ArrayList<ViewPager>() : pagers;
	}

	private boolean inViewPager(MotionEvent ev) {
		Rect rect = new Rect();
		for (ViewPager pager : viewPagers) {
			if (pager != null && pager.isShown() && pager.getGlobalVisibleRect(rect)
					&& rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			dragging = false;
			if (inViewPager(ev)) {
				downX = -1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - downX;
			float dy = Math.abs(ev.getRawY() - downY);
			if (content != null && downX >= 0 && dx > touchSlop && dx > dy * 2) {
				dragging = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging && content != null && downX >= 0) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				return true;
			}
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				float moveX = ev.getRawX() - downX;
				float moveY = Math.abs(ev.getRawY() - downY);
				if (moveX > touchSlop && moveX > moveY * 2) {
					dragging = true;
				}
			}
		}
		if (!dragging || content == null) {
			return super.onTouchEvent(ev);
		}
		float dx = Math.max(0, ev.getRawX() - downX);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			content.setTranslationX(dx);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (dx > getWidth() / 3) {
				activity.finish();
			} else {
				content.animate().translationX(0).setDuration(200).start();
			}
			break;
		}
		return true;
	}
}
