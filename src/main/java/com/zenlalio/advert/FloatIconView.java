/*
 * Shows a draggable icon in its own window, placed through a WindowManager.LayoutParams object
 * obtained from FloatViewService and changed in place here. The constructor sets those params so
 * the icon starts at the top right, half a screen height down. onTouchEvent records the press
 * point, calls updatePosition once the finger is more than 5 pixels from it, and on release
 * repositions once more and fires the stored click listener if the finger stayed under 5 pixels on
 * both axes. updatePosition pushes the params to the window manager, so the view must already be
 * added to that window manager before it is touched.
 */
package com.zenlalio.advert;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.zenlalio.advert.recommend.RecommendConfig;

/**
 * 类名：FloatIconView
 * 描述：浮动View组件,实现浮动View组件的移动和点击
 */
@SuppressWarnings("deprecation")
public final class FloatIconView extends ImageView {

	private float startTouchX;// 触碰屏幕时x轴的位置
	private float startTouchY;// 触碰屏幕时y轴的位置
	private float rawX;// 离x轴原点的距离
	private float rawY;// 离y轴原点的距离
	/**
	 * Raw press position, already shifted by the status bar height; the move and click thresholds
	 * measure distance from it.
	 */
	private float downRawX;
	private float downRawY;
	private WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	private View.OnClickListener clickListener;
	private WindowManager.LayoutParams layoutParams;//视图属性
	private Context context;

	public FloatIconView(Context context) {
		super(context);
		layoutParams = FloatViewService.getLayoutParams();
		this.context = context;
        layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;//设置窗口的类型:设置屏幕类型为总是显示状态 需要申明才可以
        layoutParams.format = PixelFormat.RGBA_8888;//设置屏幕模式,必须与浮动视图界面的背景一致,否则影响用户体验
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE//使用不需要获取焦点
                | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;//设置浮动视图处于屏幕的右上角
        layoutParams.x = 0;//设置离X轴的初始距离
        // The initial y is half the display height, so on a 1920-pixel-tall screen the icon starts
        // 960 pixels from the top.
        layoutParams.y = this.context.getResources().getDisplayMetrics().heightPixels / 2;//设置离Y轴的初始距离
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // A shared placeholder drawable takes priority; the loaded "download_icon" drawable is
        // used only when no placeholder is set.
        if (RecommendConfig.placeholderDrawable != null) {
			setImageDrawable(RecommendConfig.placeholderDrawable);
		} else {        
			setImageDrawable(ResourceLoader.getInstance(this.context).getDrawable("download_icon", false));
		}
	}

	/**
	 * 触碰浮动视图时调用该方法
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// 获取状态栏高度
		Rect frame = new Rect();
		// The top of the visible display frame is taken as the status bar height, and raw Y is
		// reduced by it so window y values line up with the touch.
		getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// 获取离x轴原点的距离
		rawX = event.getRawX();
		// 获取离y轴原点的距离
		rawY = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取触碰屏幕时x轴的位置
			startTouchX = event.getX();
			// 获取触碰屏幕时y轴的位置
			startTouchY = event.getY();
			downRawX = rawX;
			downRawY = rawY;
			break;
		case MotionEvent.ACTION_MOVE:
			// The strict > 5 check ignores small jitter: a press at rawX 100 that moves to 104
			// does nothing, while 106 starts dragging.
			if (Math.abs(rawX - downRawX) > 5 || Math.abs(rawY - downRawY) > 5) {
				updatePosition();// 更新参数
			}
			break;
		case MotionEvent.ACTION_UP:
			// The final position is applied even on a tap, and the touch offsets are reset
			// afterwards.
			updatePosition();// 在窗口上重新绘制当前view
			startTouchY = startTouchX = 0;
			// A release exactly 5 pixels away on either axis is not a click, even though it was
			// also too small to drag.
			if (Math.abs(rawX - downRawX) < 5 && Math.abs(rawY - downRawY) < 5
					&& (clickListener != null)) {
				Log.i("tag", "up---onclick");
				clickListener.onClick(this);
			}
			break;
		}
		return true;
	}

	/**
	 * 更新浮动视图的位置
	 */
	private void updatePosition() {
		// Gravity changes from TOP|RIGHT to LEFT|TOP, so after the first move x is measured from
		// the left edge instead of the right.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 以当前view左上角作为坐标位置
		layoutParams.x = (int) (rawX - startTouchX);
		// 以当前view左上角作为坐标位置
		layoutParams.y = (int) (rawY - startTouchY);
		windowManager.updateViewLayout(this, layoutParams);// 更新视图参数
	}

	@Override
	public final void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	/**
	 * The listener is kept in a field instead of being passed to super; onTouchEvent always
	 * returns true without calling super, so it only fires through the release check above.
	 */
	@Override
	public final void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
