package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

/**
 * VIP check: the phone's IMEI and serial number go to vip.php through VipVerifyTask.
 */
public class VipVerifyActivity extends TitleBarActivity {
	Context baseContext;
	EditText nameEdit;
	EditText serialEdit;
	String requestType = "verify";
	String inputName;
	String serialNumber;
	/** Told (60008) when the check succeeds, so the Me tab can show the new VIP state. */
	Handler badgeHandler;
	/** False once the screen is paused, so a late answer does not close it. */
	boolean active;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_verify);
		initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.vip_verify_title));
		baseContext = getBaseContext();
		badgeHandler = AppState.getInstance().getBadgeHandler();
		nameEdit = (EditText) findViewById(R.id.vip_name_edit);
		serialEdit = (EditText) findViewById(R.id.vip_serial_edit);
		findViewById(R.id.vip_submit).setOnClickListener(new VipVerifyClickListener(this));
	}

	final void submitVerify(boolean showLoading) {
		inputName = nameEdit.getText().toString().trim();
		serialNumber = serialEdit.getText().toString().trim();
		if (showLoading) {
			CoolYouUtils.showLoadingDialog(this, R.string.vip_verify_loading);
		}
		new VipVerifyTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
	}

	@Override
	protected void onPause() {
		active = false;
		super.onPause();
	}
}
