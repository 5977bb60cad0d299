/*
 * Saves the current non-post image to shared external storage through a FileUploader instead of a
 * direct connection. The background step builds a download URL with the browser's
 * buildDownloadUrl, hashes that URL into a file name and has the uploader write the file. The UI
 * step shows the title again and shows a toast, and it asks the media scanner to index the file
 * unless the uploader returned -1.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.cloud.upload.FileUploader;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiPostContentInfo;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

class KupaiImageSaveTask extends AsyncTask<FileUploader, Void, Integer>
{

	/**
	 * Written in the background step and read by showResult to build the media scan URI.
	 */
	private String savedPath;
	final KupaiImageBroser activity;

	KupaiImageSaveTask(KupaiImageBroser activity)
	{
		super();
		this.activity = activity;
	}

	protected Integer saveImage(FileUploader... uploaders)
	{
		int currentItem = this.activity.viewPager.getCurrentItem();
		String imageUrl = ((
				(KupaiPostContentInfo.ImageInfoClass) this.activity.imageInfoList
						.get(currentItem)).ImageUrl);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// params goes to buildDownloadUrl and then, as that call leaves it, to downloadToFile.
		String downloadUrl = this.activity.buildDownloadUrl(imageUrl, params);
		if (downloadUrl == null)
		{
			// A null URL yields null, which showResult reports with the no-image toast.
			return null;
		}
		else
		{
			String fileName = KupaiApi.hashString(downloadUrl);
			// Stores the uploader given to execute back on the browser, so shareHelper refers to
			// the one used for this download.
			this.activity.shareHelper = uploaders[0];
			File dir = new File(Environment.getExternalStorageDirectory(),
					"coolyou/CYImage/");
			if (!dir.exists())
			{
				dir.mkdirs();
			}

			this.savedPath = dir.toString() + "/" + fileName + ".jpg";
			File imageFile = new File(this.savedPath);
			// An existing file also yields null, so saving the same URL a second time shows the
			// no-image toast instead of downloading again.
			if (downloadUrl == null || imageFile.exists())
				return null;
			else
				return Integer.valueOf(this.activity.shareHelper.downloadToFile(
						downloadUrl, params, this.savedPath));
		}
	}

	protected void showResult(Integer result)
	{
		super.onPostExecute(result);
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.titleText.setVisibility(View.VISIBLE);
		if (result != null)
		{
			// Any value except -1 counts as success: 0 and any positive number both show the
			// success toast and send a scan.
			if (result.intValue() != -1)
			{
				Toast.makeText(this.activity, R.string.download_success, Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(
						"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				intent.setData(Uri.parse("file://" + this.savedPath));
				this.activity.sendBroadcast(intent);
			}
			else
			{
				Toast.makeText(this.activity, R.string.download_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
		else
		{
			Toast.makeText(this.activity, R.string.download_noimage, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Integer doInBackground(FileUploader... uploaders)
	{
		return this.saveImage(uploaders);
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		this.showResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// 8 is View.GONE; only a bar in that state is shown, and the title is hidden.
		if (this.activity.progressBar.getVisibility() == 8)
		{
			this.activity.progressBar.setVisibility(View.VISIBLE);
			this.activity.titleText.setVisibility(View.GONE);
		}

	}
}
