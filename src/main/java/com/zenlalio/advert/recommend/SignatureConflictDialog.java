/*
 * Activity shown as a confirm dialog when an installed app's signature differs from a downloaded
 * update. It reads the package name from the extra_packagename extra and looks up that package's
 * download task to get the app name for the message. On confirm it asks ApkInstaller to delete
 * that package. Every click finishes the activity, so cancel only closes it.
 */
package com.zenlalio.advert.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

import com.zenlalio.advert.ResourceLoader;
import com.zenlalio.advert.download.DownloadManagerImpl;
import com.zenlalio.advert.download.DownloadTask;
import com.zenlalio.advert.download.install.ApkInstaller;

public class SignatureConflictDialog extends Activity implements View.OnClickListener{
	private ApkInstaller downloadManager;
	private Button confirmButton;
	private Button cancelButton;
	private TextView titleView;
	private TextView messageView;
	private LinearLayout middleLayout ;
	private LinearLayout bottomLayout ;
	private LinearLayout topLayout ;
	private String packageName = "";
	private Context context;
	private ResourceLoader resources;

	@Override
	public void onClick(View view) {
		// Any click closes the screen; only the confirm button triggers the deletion first.
		int viewId = view.getId();
		if (viewId == R.id.confirm) {
			if(downloadManager != null){
				//此处删除signature不一致的apk
				downloadManager.deletePackage(packageName);
			}
		}
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = ResourceLoader.getInstance(this);
		setContentView(R.layout.dialog_custom_alert);
		context = this;
		String appName = "";
		downloadManager = new ApkInstaller(context);
		
		Intent intent = getIntent();
		packageName = intent.getStringExtra("extra_packagename");
		// With no package name it returns before finding views or setting listeners, so the bare
		// layout stays up and its buttons have no click handling.
		if(TextUtils.isEmpty(packageName)) {
			return;
		}
		DownloadTask task = DownloadManagerImpl.getInstance(context).findTaskByPackageName(packageName);
		// A missing link anywhere in task, entry or app info (including no task for this package)
		// leaves appName empty, and the message is still shown.
		try {
			appName = task.getEntry().getAppInfo().appName;
		} catch (Exception e) {
		}
		topLayout = (LinearLayout)findViewById(R.id.top_layout);
		middleLayout = (LinearLayout)findViewById(R.id.middle_layout);
		bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
		// The top, middle and bottom backgrounds are loaded by name through ResourceLoader, not
		// taken from the layout file.
		topLayout.setBackgroundDrawable(resources.getDrawable("yl_alert_dialog_top", true));
		middleLayout.setBackgroundDrawable(resources.getDrawable("yl_alert_dialog_middle", true));
		bottomLayout.setBackgroundDrawable(resources.getDrawable("yl_alert_dialog_bottom", true));
		confirmButton = (Button)findViewById(R.id.confirm);
		cancelButton = (Button)findViewById(R.id.cancel);
		titleView = (TextView)findViewById(R.id.title);
		messageView = (TextView)findViewById(R.id.message);
		titleView.setText("尊敬的用户");
		// With an empty appName the sentence still reads, just without the app's name.
		messageView.setText("您原有的"+appName+"软件与新版本签名不一致，需要卸载后才能安装。原有数据可能会丢失，是否立即卸载?");
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
