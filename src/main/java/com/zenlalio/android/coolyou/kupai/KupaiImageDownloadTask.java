/*
 * Saves the image on the browser's current page to shared external storage and reports the
 * outcome. The background step takes the URL from imageUrlList at the pager's current item, names
 * the file from a hash of that URL and streams the response body to disk. The UI step shows the
 * title again, shows a toast and asks the media scanner to index the new file. KupaiImageSaveTask
 * toggles the progress bar and title in the same way.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the current post image directly into coolyou/CYImage. The result is true only after a
 * 200 response. It is false for a null URL, an existing file, another status, or an I/O error when
 * opening the file or connection or reading the image. This method never returns null.
 */
class KupaiImageDownloadTask extends AsyncTask<Void, Void, Boolean>
{

	/**
	 * Written in the background step and read by showResult to build the media scan URI.
	 */
	private String savedPath;
	final KupaiImageBroser activity;

	KupaiImageDownloadTask(KupaiImageBroser activity)
	{
		super();
		this.activity = activity;
	}

	protected Boolean downloadImage(Void... params)
	{
		boolean saved = false;
		// The pager's current item must be a valid index into imageUrlList, or get throws.
		int currentItem = this.activity.viewPager.getCurrentItem();
		String imageUrl = (String) this.activity.imageUrlList.get(currentItem);
		Boolean result;
		if (imageUrl == null)
		{
			result = Boolean.valueOf(false);
		}
		else
		{
			// For a URL u the path becomes the external storage root, then coolyou/CYImage/, then
			// hashString(u) plus .jpg.
			String fileName = KupaiApi.hashString(imageUrl);
			File dir = new File(Environment.getExternalStorageDirectory(),
					"coolyou/CYImage/");
			if (!dir.exists())
			{
				// The result of mkdirs is ignored; if the folder is missing, opening the output
				// stream throws FileNotFoundException, the outer catch logs it and the result
				// stays false.
				dir.mkdirs();
			}

			this.savedPath = dir.toString() + "/" + fileName + ".jpg";
			File imageFile = new File(this.savedPath);

			if (!imageFile.exists())
			{
				try
				{
					HttpURLConnection connection = (HttpURLConnection) (new URL(
							imageUrl)).openConnection();
					// Only the connect timeout of 5000 ms is set here; no read timeout is set.
					connection.setConnectTimeout(5000);
					connection.setRequestMethod("GET");
					// Connection: close asks the server not to keep the socket open for reuse.
					connection.setRequestProperty("Connection", "close");
					connection.connect();
					if (connection.getResponseCode() == 200)
					{
						InputStream input = connection.getInputStream();
						FileOutputStream output;
						try
						{
							// If the file cannot be opened, the input and the connection are
							// released before the error is rethrown to the outer catch.
							output = new FileOutputStream(imageFile);
						}
						catch (IOException e)
						{
							input.close();
							connection.disconnect();
							throw e;
						}
						byte[] buffer = new byte[1024];
						int count;
						try
						{
							// Copies in 1024-byte chunks until read returns -1 at the end of the
							// stream.
							while ((count = input.read(buffer)) != -1)
							{
								output.write(buffer, 0, count);
							}
						}
						catch (IOException e)
						{
							// On a read or write error the partial file is deleted, so a later
							// attempt does not take a half-written image for one already saved.
							output.close();
							imageFile.delete();
							throw e;
						}
						finally
						{
							// The finally block closes both streams whether the copy succeeds or
							// fails.
							if (input != null)
							{
								input.close();
							}

							if (output != null)
							{
								output.close();
							}

						}
						// Reached only after the whole body was copied without an exception.
						saved = true;
					}
					else
					{
						saved = false;
					}
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				result = Boolean.valueOf(saved);
			}
			else
			{
				result = Boolean.valueOf(false);
			}
		}

		return result;
	}

	protected void showResult(Boolean result)
	{
		super.onPostExecute(result);
		// Runs on the UI thread and restores the title before any toast appears.
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.titleText.setVisibility(View.VISIBLE);
		if (result != null)
		{
			if (result.booleanValue())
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
	protected Boolean doInBackground(Void... params)
	{
		return this.downloadImage(params);
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		this.showResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// 8 is View.GONE; the bar is shown and the title hidden only when the bar is GONE, and
		// showResult reverses this.
		if (this.activity.progressBar.getVisibility() == 8)
		{
			this.activity.progressBar.setVisibility(View.VISIBLE);
			this.activity.titleText.setVisibility(View.GONE);
		}

	}
}
