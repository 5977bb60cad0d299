/*
 * Dispatches the drawing screen's toolbar buttons by view id: closing the screen, sending code 2
 * to the drawing view's saveHandler, resetting the canvas bitmap, toggling the color popup and
 * opening the gallery picker.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Intent;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenlalio.android.coolyou.R;

class ToolbarClickListener implements OnClickListener {
	
	final TuyaActivity activity;
	
	ToolbarClickListener(TuyaActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tool_panel:
			activity.finish();
			break;
		case R.id.canvas_layer:
			Message msg = new Message();
			// Message.obtain sets saveHandler as the target and 2 as what, and the work is done in
			// that handler.
			msg = Message.obtain(activity.tuyaView.saveHandler, 2);
			activity.tuyaView.saveHandler.sendMessage(msg);
			break;
		case R.id.type_button:
			activity.tuyaView.resetBitmap();
			break;
		case R.id.select_color_button:
			// An open popup is dismissed; otherwise it is shown.
			if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
				activity.dismissPopup(activity.popupWindow);
			}else {
				activity.showPopup(activity.popupWindow);
			}
			break;
		case R.id.select_image_button:
			Intent intent = new Intent("android.intent.action.PICK",MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			try {
				// Request code 2 identifies the gallery result when it returns. If no app can
				// handle the pick intent, the exception is printed and nothing else happens.
				activity.startActivityForResult(intent, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
	}
	
}
