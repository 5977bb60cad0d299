package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

/**
 * Title row of a screen: a back icon (or text) on the left, the title in the middle and an icon
 * (or text) on the right. Clicks go to the TitleBarListener through TitleBarClickListener.
 */
public class TitleBar extends RelativeLayout {

	ImageView leftIcon;
	TextView leftText;
	ImageView rightIcon;
	TextView rightText;
	TextView titleText;
	TitleBarListener listener;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		int height = dip(48);
		setMinimumHeight(height);
		setBackgroundColor(getResources().getColor(R.color.title_bar_color_red));
		TitleBarClickListener clickListener = new TitleBarClickListener(this);

		leftIcon = new ImageView(context);
		leftIcon.setId(R.id.title_back);
		leftIcon.setImageResource(R.drawable.titlebar_left_button);
		leftIcon.setScaleType(ImageView.ScaleType.CENTER);
		leftIcon.setContentDescription("back");
		LayoutParams lp = new LayoutParams(height, height);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(leftIcon, lp);

		leftText = new TextView(context);
		leftText.setId(R.id.title_left_text);
		leftText.setVisibility(View.GONE);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		leftText.setGravity(Gravity.CENTER_VERTICAL);
		addView(leftText, lp);

		titleText = new TextView(context);
		titleText.setId(R.id.titlebar_title);
		titleText.setTextColor(getResources().getColor(R.color.white));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setGravity(Gravity.CENTER);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_VERTICAL);
		lp.addRule(RIGHT_OF, R.id.title_back);
		lp.addRule(LEFT_OF, R.id.title_right_icon);
		addView(titleText, lp);

		rightIcon = new ImageView(context);
		rightIcon.setId(R.id.title_right_icon);
		rightIcon.setScaleType(ImageView.ScaleType.CENTER);
		rightIcon.setMinimumWidth(height);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(rightIcon, lp);

		rightText = new TextView(context);
		rightText.setId(R.id.title_right_text);
		rightText.setVisibility(View.GONE);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		rightText.setGravity(Gravity.CENTER_VERTICAL);
		addView(rightText, lp);

		leftIcon.setOnClickListener(clickListener);
		leftText.setOnClickListener(clickListener);
		rightIcon.setOnClickListener(clickListener);
		rightText.setOnClickListener(clickListener);
	}

	private int dip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setTitleBarIconLister(TitleBarListener listener) {
		this.listener = listener;
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	public void setTitleColor(int color) {
		titleText.setTextColor(color);
	}

	public void setBGColor(int color) {
		setBackgroundColor(color);
	}

	public void setTitleLeftIcon(Drawable drawable) {
		leftIcon.setImageDrawable(drawable);
	}

	/**
	 * A null drawable hides the right icon.
	 */
	public void setTitleRightIcon(Drawable drawable) {
		rightIcon.setImageDrawable(drawable);
		rightIcon.setVisibility(drawable == null ? View.INVISIBLE : View.VISIBLE);
	}

	public void setTitleRightIconVisitable(int visibility) {
		rightIcon.setVisibility(visibility);
	}

	public ImageView getRightTitleIcon() {
		return rightIcon;
	}
}
