package com.zenlalio.android.coolyou.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.InputDialog;

import java.util.ArrayList;

/**
 * Edit profile, opened from the Me tab's avatar or name: a new avatar picked and cropped in
 * ImageBrowserNewActivity is uploaded by AvatarUploadTask; the nickname is changed through the
 * rename dialog and RenameUserTask, while renameFlag is "0".
 */
public class UserInfoEditActivity extends TitleBarActivity {
	/** The name typed in the rename dialog, read by RenameUserTask. */
	static String newUserName;
	String userId;
	String renameFlag;
	String headUrl;
	TextView nameView;
	ImageView avatarView;
	/** The avatar address the upload answered with, shown by handler. */
	String sessionLabel;
	Bitmap defaultAvatar;
	Context appContext;
	AppState appState;
	/** The rename dialog. */
	InputDialog progressDialog;
	ArrayList<Uri> selectedUris = new ArrayList<Uri>();
	/** Receives the upload result (10000 ok, 10001 failed). */
	Handler handler = new UserInfoHandler(this);
	private AvatarUploadTask avatarTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_edit);
		initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.user_info_edit_title));
		appContext = getApplicationContext();
		appState = AppState.getInstance();

		Intent intent = getIntent();
		userId = intent.getStringExtra("uid");
		headUrl = intent.getStringExtra("myheadurl");
		renameFlag = intent.getStringExtra("renameflag");
		if (renameFlag == null) {
			renameFlag = "1";
		}
		String userName = intent.getStringExtra("username");
		// The header shows the theme of the Me tab; values outside 0..11 fall back to 0.
		int themeIndex = intent.getIntExtra("bgvalue", 0);
		if (themeIndex < 0 || themeIndex >= 12) {
			themeIndex = 0;
		}
		findViewById(R.id.editinfo_header).setBackgroundResource(PersonThemesActivity.themeIconsDark[themeIndex]);

		avatarView = (ImageView) findViewById(R.id.editavatar_image);
		nameView = (TextView) findViewById(R.id.editnickname_text);
		nameView.setText(getResources().getString(R.string.rename_notice) + "\t"
				+ (userName == null ? "" : userName));
		if (headUrl != null && !headUrl.equals("")) {
			appState.imageLoader.displayImage(headUrl, avatarView);
		} else {
			defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.head_user);
			avatarView.setImageBitmap(defaultAvatar);
		}

		View.OnClickListener clickListener = new UserInfoClickListener(this);
		findViewById(R.id.editavatar_editbtn).setOnClickListener(clickListener);
		findViewById(R.id.editnickname_btn).setOnClickListener(clickListener);
	}

	/**
	 * Opens the rename dialog; RenameDialogListener checks the name and starts RenameUserTask.
	 */
	final void showAvatarDialog() {
		progressDialog = new InputDialog(this, R.style.Input_Dialog_Style);
		progressDialog.setListener(new RenameDialogListener(this));
		progressDialog.show();
		progressDialog.setInputVisibility(View.VISIBLE);
		progressDialog.setTitle(getResources().getString(R.string.rename_dialog_title));
		progressDialog.setSubtitle(getResources().getString(R.string.exceed_length));
		progressDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Request code 3 brings back the cropped image under "mOutPutFileUri"; it is uploaded as the
	 * new avatar.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
			Uri uri = data.getParcelableExtra("mOutPutFileUri");
			if (uri != null) {
				selectedUris.clear();
				selectedUris.add(uri);
				CoolYouUtils.showLoadingDialog(this, R.string.loading);
				avatarTask = new AvatarUploadTask(this);
				avatarTask.execute();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (avatarTask != null) {
			avatarTask.cancel(true);
		}
		super.onDestroy();
	}
}
