/*
 * Handles a choice in the dialog opened by CopyTextLongClickListener: position 0 copies the
 * owner's TextView text to the clipboard and shows a toast, and any other position does nothing.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
class CopyTextClickListener implements DialogInterface.OnClickListener {
	final CopyTextLongClickListener owner;
	
	CopyTextClickListener(CopyTextLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positions follow the item array built in CopyTextLongClickListener; its second item has
		// no case here.
		switch (which) {
		case 0:
			// 复制
			String src = owner.textView.getText().toString();
			Log.d("COPY_TEXT", src);

			ClipboardManager cmb = (ClipboardManager) owner.context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(src);
			Toast.makeText(owner.context,
					R.string.copy_text_click_listener_002b,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
}
