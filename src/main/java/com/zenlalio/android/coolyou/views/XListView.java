package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.LoadState;

/**
 * ListView with a pull-down header that asks the PullRefreshListener to refresh, and a footer
 * that asks it to load more (pulled up, tapped, or newly reached while auto-load is on: a layout
 * that leaves the list where it is asks for nothing). The owner ends each with stopRefresh /
 * stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final float OFFSET_RATIO = 1.8f;

	Scroller scroller;
	HeaderView headerView;
	/** The header rows; its height is the full header height. */
	View headerContent;
	int headerHeight;
	boolean refreshing = false;
	/** False while a load-more runs; the owner may also set it. */
	public boolean loadFinished = true;

	private TextView headerHint;
	private TextView headerTime;
	private ProgressBar headerProgress;
	private LinearLayout footerView;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;

	private int scrollBack;
	private float lastY = -1;
	private int totalItemCount;
	private int pullLoadDelta;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean loading;
	private boolean autoLoadEnabled;
	/** The item count when the last onScroll showed the end, -1 when it didn't. */
	private int endShownAt = -1;
	private boolean footerAdded;
	private OnScrollListener scrollListener;
	private PullRefreshListener listener;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int dip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		super.setOnScrollListener(this);
		pullLoadDelta = dip(50);

		headerView = new HeaderView(context);
		LinearLayout content = new LinearLayout(context);
		content.setId(R.id.xlistview_header_content);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerProgress.setId(R.id.xlistview_header_progressbar);
		headerProgress.setVisibility(View.INVISIBLE);
		content.addView(headerProgress, new LinearLayout.LayoutParams(dip(24), dip(24)));

		LinearLayout refreshRow = new LinearLayout(context);
		refreshRow.setId(R.id.pulldown_refresh_layout);
		refreshRow.setOrientation(LinearLayout.VERTICAL);
		refreshRow.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setId(R.id.xlistview_header_hint_textview);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		refreshRow.addView(headerHint);
		headerTime = new TextView(context);
		headerTime.setId(R.id.xlistview_header_time);
		refreshRow.addView(headerTime);
		content.addView(refreshRow);

		LinearLayout previousRow = new LinearLayout(context);
		previousRow.setId(R.id.pulldown_load_layout);
		previousRow.setGravity(Gravity.CENTER);
		previousRow.setVisibility(View.GONE);
		TextView previousText = new TextView(context);
		previousText.setText(R.string.xlistview_header_previous);
		previousRow.addView(previousText);
		content.addView(previousRow);

		headerContent = content;
		headerView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip(60)));
		addHeaderView(headerView);
		headerHeight = dip(60);

		footerView = new LinearLayout(context);
		LinearLayout fContent = new LinearLayout(context);
		fContent.setId(R.id.xlistview_footer_content);
		fContent.setGravity(Gravity.CENTER);
		fContent.setPadding(0, dip(10), 0, dip(10));
		footerProgress = new ProgressBar(context);
		footerProgress.setId(R.id.xlistview_footer_progressbar);
		footerProgress.setVisibility(View.GONE);
		fContent.addView(footerProgress, new LinearLayout.LayoutParams(dip(24), dip(24)));
		footerHint = new TextView(context);
		footerHint.setId(R.id.xlistview_footer_hint_textview);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
		fContent.addView(footerHint);
		footerContent = fContent;
		footerView.addView(fContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		footerView.setOnClickListener(new XListViewClickListener(this));
		showFooter(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The own footer goes last, after the footers the owner added.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(PullRefreshListener l) {
		listener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	public View getHeaderContent() {
		return headerContent;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!enable) {
			loading = false;
		}
		setFooterState(STATE_NORMAL);
		showFooter(enable);
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnabled = enable;
	}

	/**
	 * New rows fade in when enabled.
	 */
	public void setAnimationEnabled(boolean enable) {
		setLayoutAnimation(enable ? new LayoutAnimationController(
				AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in)) : null);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/**
	 * FAILED offers a retry in the footer; the other states put it back to normal.
	 */
	public void setLoadStatus(LoadState state) {
		loading = false;
		loadFinished = true;
		setFooterState(state == LoadState.FAILED ? STATE_FAILED : STATE_NORMAL);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			setFooterState(STATE_NORMAL);
		}
		loadFinished = true;
	}

	/**
	 * Shows the header in its refreshing state without calling onRefresh: the owner has started
	 * the load itself.
	 */
	public void startRefresh() {
		if (!pullRefreshEnabled) {
			return;
		}
		refreshing = true;
		setHeaderState(STATE_REFRESHING);
		headerView.setVisiableHeight(headerHeight);
		setSelection(0);
	}

	public void showRefreshing() {
		startRefresh();
	}

	void startLoadMore() {
		if (loading) {
			return;
		}
		loading = true;
		loadFinished = false;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_LOADING = 2;
	private static final int STATE_FAILED = 3;

	private void setHeaderState(int state) {
		headerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_REFRESHING) {
			headerHint.setText(R.string.xlistview_header_hint_loading);
		} else if (state == STATE_READY) {
			headerHint.setText(R.string.xlistview_header_hint_ready);
		} else {
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(int state) {
		footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_LOADING) {
			footerHint.setText(R.string.xlistview_footer_hint_loading);
		} else if (state == STATE_READY) {
			footerHint.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_FAILED) {
			footerHint.setText(R.string.xlistview_footer_hint_failed);
		} else {
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private void showFooter(boolean show) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.height = show ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;
		footerContent.setLayoutParams(lp);
		footerContent.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private int getFooterMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		if (margin < 0) {
			return;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = margin;
		footerContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			setHeaderState(headerView.getVisiableHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		// A refreshing header that is no taller than its rows keeps its height (startRefresh sets it).
		if (refreshing && headerView.getVisiableHeight() <= headerHeight) {
			return;
		}
		scrollBack = SCROLLBACK_HEADER;
		new ScrollBackRunnable(this).run();
	}

	private void updateFooterHeight(float delta) {
		int height = getFooterMargin() + (int) delta;
		if (pullLoadEnabled && !loading) {
			setFooterState(height > pullLoadDelta ? STATE_READY : STATE_NORMAL);
		}
		setFooterMargin(height);
	}

	private void resetFooterHeight() {
		int margin = getFooterMargin();
		if (margin > 0) {
			scrollBack = SCROLLBACK_FOOTER;
			scroller.startScroll(0, margin, 0, -margin, 400);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnabled && getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			} else if (pullLoadEnabled && getLastVisiblePosition() == totalItemCount - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled && !refreshing && headerView.getVisiableHeight() > headerHeight) {
					refreshing = true;
					setHeaderState(STATE_REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled && getFooterMargin() > pullLoadDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLLBACK_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				setFooterMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		// The end counts once for each item count: scrolled to, or shown again by added rows.
		int end = visibleItemCount > 0 && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount ? totalItemCount : -1;
		if (autoLoadEnabled && pullLoadEnabled && !loading && loadFinished && end != -1 && end != endShownAt) {
			startLoadMore();
		}
		endShownAt = end;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Holds the header rows; its own height is the visible part of the header.
	 */
	static class HeaderView extends LinearLayout {

		private boolean laidOut;

		HeaderView(Context context) {
			super(context);
			setGravity(Gravity.BOTTOM);
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}

		/**
		 * ListView measures a child of height 0 as unspecified: the rows keep their full height and
		 * the header takes only its own.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(getMeasuredWidth(), getVisiableHeight());
		}

		/** The list takes the header's height in the layout pass that first lays the header out. */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			if (!laidOut && getParent() instanceof XListView) {
				laidOut = true;
				getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener((XListView) getParent()));
			}
		}

		void setVisiableHeight(int height) {
			if (height < 0) {
				height = 0;
			}
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) getLayoutParams();
			lp.height = height;
			setLayoutParams(lp);
		}

		int getVisiableHeight() {
			return getLayoutParams().height;
		}
	}
}
