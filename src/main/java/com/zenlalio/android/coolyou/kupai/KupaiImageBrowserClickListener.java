/*
 * Handles the image browser's back button and its title text. When a logged-in user taps the
 * title, one of three things happens. If the progress bar is showing, it is hidden. Otherwise, if
 * the browser came from a post, the current image is downloaded directly. In any other case a
 * shared FileUploader is prepared and KupaiImageSaveTask runs with it. A user who is not logged in
 * gets a relogin toast.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;
import android.widget.Toast;

import com.cloud.upload.FileUploader;
import com.nostra15.universalimageloader.utils.StorageUtils;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class KupaiImageBrowserClickListener implements View.OnClickListener {

	final KupaiImageBroser broser;

	KupaiImageBrowserClickListener(KupaiImageBroser broser) {
		super();
		this.broser = broser;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (R.id.button_back == id) {
			this.broser.finish();
		} else if (R.id.text_image_title == id) {
			if (CoolYouUtils.isLoggedIn(this.broser)) {
				// 0 is View.VISIBLE; a tap while the bar shows only hides it and shows the title
				// again, and starts no task.
				if (this.broser.progressBar.getVisibility() == 0) {
					this.broser.progressBar.setVisibility(View.GONE);
					this.broser.titleText.setVisibility(View.VISIBLE);
				} else if (this.broser.fromPost) {
					KupaiImageDownloadTask downloadTask = new KupaiImageDownloadTask(
							this.broser);
					// Post images are fetched with KupaiImageDownloadTask, which reads from
					// imageUrlList.
					downloadTask.execute(new Void[0]);
				} else {
					// uid and userId reach the uploader only when it is first created; later taps
					// reuse the stored shareHelper.
					String uid = KupaiApi.getUid(this.broser);
					String userId = AppUtils.getUserIdFromCookie(this.broser);
					// The uploader is built once and reused. If the log directory fails, the error
					// is only logged and initClient still runs.
					if (this.broser.shareHelper == null) {
						this.broser.shareHelper = new FileUploader(uid, userId,
								"coolpai");

						try {
							String logDir = String.valueOf(StorageUtils.a(
									this.broser.context, "coolyou/log/"));
							this.broser.shareHelper.setStoragePath(logDir);
						} catch (Exception e) {
							e.printStackTrace();
						}

						this.broser.shareHelper.setStorageName("cfsClient.log");
						this.broser.shareHelper.initClient();
						this.broser.shareHelper.setContext(this.broser.context);
					}

					KupaiImageSaveTask saveTask = new KupaiImageSaveTask(
							this.broser);
					// The uploader goes in as the task's parameter, and KupaiImageSaveTask stores
					// it back on shareHelper in the background.
					FileUploader[] uploaders = new FileUploader[] { this.broser.shareHelper };
					saveTask.execute(uploaders);
				}
			} else {
				Toast.makeText(this.broser, R.string.need_relogin, Toast.LENGTH_SHORT).show();
			}
		}

	}
}
