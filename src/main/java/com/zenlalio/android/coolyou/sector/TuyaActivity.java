/*
 * Drawing screen that hosts a TuyaView canvas sized from the display, a toolbar, and a popup grid
 * of tuya icons. Choices reach the canvas as messages: a grid pick sends its index to the canvas's
 * save handler, and destruction sends a recycle message. An image returned from the system picker
 * goes to the canvas's image load handler and is also decoded here to centre the canvas by aspect
 * ratio. Canvas size lives in static fields set in onCreate, so they hold the values from the most
 * recently created instance.
 */
package com.zenlalio.android.coolyou.sector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.TuyaView;

import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class TuyaActivity extends BaseActivity {
	TuyaView tuyaView = null;
	public static int canvasWidth; // 画布宽度
	public static int canvasHeight; // 画布高度

	private FrameLayout toolPanel;
	private FrameLayout canvasLayer = null;

	private Bitmap bitmap;
	private RelativeLayout penBar; // 笔类型按钮
	private RelativeLayout topBar; // 功能菜单
	private RelativeLayout colorBar; // 颜色按钮
	private LinearLayout bottomBar; // 保存按钮

	PopupWindow popupWindow;
	private LinearLayout popupView; // 弹出菜单
	private GridView popupGrid; // 弹出菜单选项列表

	ImageView previewImage; // 选中颜色预览
	/**
	 * Static, so this flag is shared by every instance of the activity.
	 */
	public static Boolean isSaving = false; // 是否正在保存
	public Handler saveHandler; // 画图结果回调handler
	private LinearLayout titleBar;

	private Context context;

	private View.OnClickListener clickListener = new ToolbarClickListener(this); // 工具栏监听

	public void initSaveHandler() {
		saveHandler = new ImageResultHandler(this); // 创建画板回调
	}

	// 发送选取的颜色到画板
	public void sendSelection(int index) {
		Message msg = new Message();
		// The chosen index travels as obj on a what-1000 message to the canvas's save handler; the
		// popup is closed afterwards.
		msg = Message.obtain(tuyaView.saveHandler, 1000);
		msg.obj = index;
		tuyaView.saveHandler.sendMessage(msg);
		dismissPopup(popupWindow);
	}

	// 弹出选择颜色窗体
	public void showPopup(PopupWindow window) {
		// With Gravity.BOTTOM, the y offset of the bottom bar's height places the popup just above
		// that bar once the bar has been laid out.
		window.showAtLocation(bottomBar, Gravity.BOTTOM, 0, bottomBar.getHeight());
	}

	// 隐藏弹出选择颜色窗体
	public void dismissPopup(PopupWindow window) {
		// Does nothing for a null or already hidden window.
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}

	// 等待调用系统图片选择组件结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int left = 0;
		int top = 0;
		// Only RESULT_OK is handled and the request code is not checked, so any child result
		// carrying a data URI reaches the canvas.
		switch (resultCode) {
		case RESULT_OK:
			Uri uri = null;
			if (data != null) {
				uri = data.getData();
				if (uri != null) {
					Message msg = new Message();
					// The URI goes to the canvas's image load handler as a what-1000 message
					// before this activity decodes its own copy.
					msg = Message.obtain(tuyaView.imageLoadHandler, 1000);
					msg.obj = uri;
					tuyaView.imageLoadHandler.sendMessage(msg);
				}
			}

			if (uri != null) {
				try {
					// Decoded only to read its dimensions for centring; if decoding throws, left
					// and top stay 0 and the canvas sits at the top-left.
					bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
					int imageWidth = bitmap.getWidth();
					// scale is height over width. Above the canvas ratio the image is fitted to canvas height
					// and centred horizontally; otherwise it is fitted to width and centred
					// vertically.
					float scale = (float) bitmap.getHeight() / imageWidth;

					// 按图片高宽比居中画板
					if (scale > (float) canvasHeight / canvasWidth) {
						// Example: a 1080 by 1600 canvas and a 1000 by 2000 image give scale 2.0,
						// above 1.48, so the width becomes 800 and left is (1080 - 800) / 2 = 140.
						float scaledWidth = canvasHeight / scale;
						left = (int) ((canvasWidth - scaledWidth) / 2.0F);
					} else {
						// Example: the same canvas with a 2000 by 1000 image gives scale 0.5, so
						// the height becomes 540 and top is (1600 - 540) / 2 = 530.
						float scaledHeight = scale * canvasWidth;
						top = (int) ((canvasHeight - scaledHeight) / 2.0F);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The margins are applied even when no URI came back, which resets the canvas to the
			// top-left.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(left, top, 0, 0);
			tuyaView.setLayoutParams(params);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tuya_activity);
		// Kept for the content resolver lookup in onActivityResult.
		context = this;
		// Must run before setSaveHander below so the canvas receives a non-null handler.
		initSaveHandler();
		titleBar = (LinearLayout) findViewById(R.id.title_bar);
		CoolYouUtils.setTranslucentStatusBar(this, titleBar);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics); // 获取屏幕尺寸
		canvasWidth = metrics.widthPixels;
		// Example: at density 3.0 and 2340 pixels of screen height, 357 pixels are taken off,
		// leaving a canvas height of 1983.
		canvasHeight = metrics.heightPixels - (int) (metrics.density * 119);

		tuyaView = (TuyaView) findViewById(R.id.tuya_view);
		tuyaView.setSaveHander(saveHandler);

		toolPanel = (FrameLayout) findViewById(R.id.tool_panel);
		canvasLayer = (FrameLayout) findViewById(R.id.canvas_layer);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		topBar = (RelativeLayout) findViewById(R.id.select_image_button);
		colorBar = (RelativeLayout) findViewById(R.id.select_color_button);
		penBar = (RelativeLayout) findViewById(R.id.type_button);
		previewImage = (ImageView) findViewById(R.id.image_preview);

		toolPanel.setOnClickListener(clickListener);
		canvasLayer.setOnClickListener(clickListener);
		topBar.setOnClickListener(clickListener);
		colorBar.setOnClickListener(clickListener);
		penBar.setOnClickListener(clickListener);

		// 创建popupWindow
		popupView = (LinearLayout) getLayoutInflater().inflate(R.layout.tuya_popup, null);
		popupGrid = (GridView) popupView.findViewById(R.id.popup_grid);

		// Fills the popup grid with one cell per tuya_icons drawable.
		FaceGridAdapter faceGridAdapter = new FaceGridAdapter(TuyaActivity.this);
		popupGrid.setAdapter(faceGridAdapter); // 为grid添加颜色
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Focusable, so the popup takes key input while it is shown.
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw); // 点击窗体意外的地方，弹出窗体消失。

		popupWindow.setOutsideTouchable(true);

		popupWindow.getContentView().setOnTouchListener(new DismissOnTouchListener(TuyaActivity.this));
		popupGrid.setOnItemClickListener(new ColorItemClickListener(TuyaActivity.this));
	}

	// 释放本activity对象
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 隐藏弹出颜色选择菜单
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		// 回收图片临时对象
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// 通知画板回收资源
		Message msg = new Message();
		// The what-2000 message goes to the canvas's recycle handler last, after the popup and
		// this activity's bitmap have been handled.
		msg = Message.obtain(tuyaView.recycleHandler, 2000);
		tuyaView.recycleHandler.sendMessage(msg);
	}

}
