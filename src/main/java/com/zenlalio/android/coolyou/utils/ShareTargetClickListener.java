/*
 * Handles taps on the second panel built by buildTargetList; subject holds the title and text
 * holds the share URL. Each app entry launches its ACTION_SEND activity explicitly with subject
 * and body, then closes the dialog. The final entry, the copy item, calls showMainPanel instead.
 */
package com.zenlalio.android.coolyou.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.coolyou.views.ShareDialog;

import java.util.List;

final class ShareTargetClickListener implements AdapterView.OnItemClickListener{
	final Context context;
	final String subject;
	final List targets;
	final String text;
	final ShareDialog dialog;
	final ShareHelper owner;
	ShareTargetClickListener(ShareHelper owner, Context context,String subject, List targets, String text, ShareDialog dialog){
		this.owner=owner;
		this.context = context;
		this.subject = subject;
		this.targets = targets;
		this.text = text;
		this.dialog = dialog;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String subjec=ShareHelper.getSubject(context, subject);
		Intent intent = new Intent(Intent.ACTION_SEND);
		String body=null;
		AppInfo appInfo = (AppInfo)targets.get(position);
		String packageName = appInfo.getName();
		// Bluetooth gets the bare URL; every other app gets the URL with share_target_suffix
		// appended.
		if(packageName!=null && packageName.equals("com.android.bluetooth")){
			body =text;
		}else{
			body = ShareHelper.appendSuffix(context, text);
		}
		String activity = appInfo.getSummary();
		// the last entry is the copy item
		if(position!=targets.size()-1){
			intent.setComponent(new ComponentName(packageName, activity));
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subjec);
			intent.putExtra(Intent.EXTRA_TEXT,body);
			// NEW_TASK lets startActivity run from a context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			if(dialog.isShowing())
				dialog.dismiss();
		}else{
			dialog.showMainPanel();
		}
		
	}
		
}
