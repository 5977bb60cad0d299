/*
 * Uploads local images and reports each outcome as an error code and message in a DownloadGroup.
 * There are three routes. startUploads runs uploadFileAt for every uri on a pool of at most three
 * threads, and each UploadTask puts its result in the shared results map and counts down the
 * latch. uploadPictures sends files one at a time with a blocking commons-httpclient multipart
 * POST and collects attach tags and ids. uploadPicturesFrom sends files one at a time through
 * FileUploader, honours a CancelChecker and reports progress for each file. On every route the
 * network, path, existence and size are checked first, and an oversized image is compressed into a
 * temporary copy that is deleted once its upload call finishes.
 */
package com.zenlalio.android.coolyou.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.cloud.upload.FileUploader;
import com.b.a.error.ResultException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra15.universalimageloader.utils.StorageUtils;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.utils.TimingLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State such as detailText, uploadedPics and the tag texts builds up across calls and is never
 * reset here. cancel() acts on whichever FileUploader is currently held in request.
 */
public class ImageUploader {

	private final ArrayList<Uri> uris;// 欲上传的图片路径
	private String url;// 请求路径
	private final String uploadType;
	private final String cookie;
	/**
	 * Path of the file that uploadPictures or uploadPicturesFrom is sending now; it is replaced by
	 * the path of the compressed copy when compression produced a new file.
	 */
	private String currentPath;
	/**
	 * True only while currentPath points at a compressed temporary copy; each sequential loop
	 * resets it at the start of every file.
	 */
	private boolean compressed;

	/**
	 * User id read from the "myinfo" preferences, or the empty string when absent; initRequest
	 * sends it as the uid form field.
	 */
	private String uid = "";
	Context context;
	/**
	 * Gains one [cyattach] block for each successful non-coolpai upload in uploadPicturesFrom.
	 */
	private String detailText = "";
	/**
	 * Items parsed from successful coolpai uploads in uploadPicturesFrom, returned by
	 * getUploadedPics.
	 */
	private ArrayList<DownloadItem> uploadedPics = new ArrayList<DownloadItem>();
	/**
	 * Starts as a newline; uploadPictures appends one [attach]id[/attach] tag for each successful
	 * file.
	 */
	private String picTagText = "\n";
	/**
	 * Comma-terminated ids appended by uploadPictures; for example, ids 7 and 9 give "7,9,".
	 */
	private String picIdText = "";

	
	/**
	 * Checked by uploadPicturesFrom before each file and after each upload; null means the upload
	 * is never cancelled.
	 */
	CancelChecker cancelChecker;
	/**
	 * Set once cancel() has cancelled the current request, so any later cancel() call does
	 * nothing.
	 */
	private boolean aborted = false;
	
    /**
     * Only the builder constructor creates this pool; startUploads submits to it and then shuts it
     * down.
     */
    public ExecutorService executor = null;
    
	/**
	 * FileUploader from the latest uploadAndParse call, kept so that cancel() can abort it from
	 * another thread.
	 */
	private FileUploader request;

	/**
	 * Results of startUploads, keyed by each uri's position as a decimal string; a concurrent map
	 * because pool threads write to it.
	 */
	ConcurrentHashMap<String, DownloadGroup> results;
    /**
     * Each finished UploadTask counts it down once, and startUploads blocks on it, so its starting
     * count must equal the number of uris.
     */
    public CountDownLatch latch;

	/**
	 * Message used for the result when no Context is available.
	 */
	private String defaultErrorMsg;
    
	/**
	 * Gets progress for each file: UploadProgressListener sends percentages and UploadTask sends
	 * the count of tasks still running.
	 */
	ProgressCallback listener;

    /**
     * Copies the builder's settings, reads uid, and creates the results map and the pool; the pool
     * is sized from uris, so uris must already be set when createExecutor runs.
     */
    ImageUploader(UploadTaskBuilder builder) {
        this.context = builder.context;
    	uris = builder.uris;
        this.url = builder.url;
        this.cookie = builder.cookie;
        this.latch = builder.latch;
        this.uploadType = builder.uploadType;

    	SharedPreferences preferences = context.getSharedPreferences(
                "myinfo", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", "");

        results = new ConcurrentHashMap<String, DownloadGroup>();
    	this.createExecutor();
    	
    	defaultErrorMsg = context.getResources().getString(R.string.upload_task_wait);
    }

	
	/**
	 * Takes its settings from a default UploadTaskBuilder but creates neither the executor nor the
	 * results map, so startUploads cannot use an instance built this way.
	 */
	public ImageUploader(Context context){
		
		this.context = context;
    	UploadTaskBuilder builder = new UploadTaskBuilder(context);
    	uris = builder.uris;
        this.url = builder.url;
        this.cookie = builder.cookie;
        this.latch = builder.latch;
        this.uploadType = builder.uploadType;
        
    	SharedPreferences preferences = context.getSharedPreferences(
				"myinfo", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", "");
        
		defaultErrorMsg = context.getResources().getString(R.string.upload_task_wait);
	}


	/**
	 * Sizes the pool as the number of uris, capped at three: 5 uris give 3 threads and 2 uris give
	 * 2. uris must not be empty, because newFixedThreadPool rejects a size of 0.
	 */
	private void createExecutor() {
		int download_task_max = this.uris.size();
		if (download_task_max > 3) {
			download_task_max = 3;
		}
		
    	this.executor = Executors.newFixedThreadPool(download_task_max);
	}


	/**
	 * Queues one UploadTask for the uri at position; the task calls back into uploadFileAt.
	 */
	private void submitTask(int position){
		UploadTask task = new UploadTask(this, position);
		executor.submit(task);
	}

	/**
	 * Uploads one uri for startUploads on a pool thread. Path and compression state are kept in
	 * locals, so parallel calls do not share them. Checks run in order (context, network, path,
	 * existence, size), and the first one that fails sets its code and message and no upload
	 * happens.
	 */
	DownloadGroup uploadFileAt(int position) {
		DownloadGroup result;

		// A local variable, not the field, so each concurrent task keeps its own value.
		boolean compressed = false;
		// Uri.decode turns percent escapes in the uri path back into file-system characters; for
		// example, %20 becomes a space.
		String path = Uri.decode(uris.get(position).getPath().toString());

		if (context == null) {
			result = new DownloadGroup();
			result.index = 1209;
			result.title = defaultErrorMsg;
		} else if (!AppUtils.isNetworkAvailable(context)) {
			result = new DownloadGroup();
			result.index = 1203;
			result.title = context.getResources().getString(
					R.string.upload_result_network_error);
			Log.d("HttpFileTransport", "network is error!");
		} else if (path == null || path.equals("")) {
			result = new DownloadGroup();
			result.index = 1201;
			result.title = context.getResources().getString(
					R.string.upload_result_path_invalid);
			Log.d("HttpFileTransport", "uploadFile filePath is : " + path);
		} else {
			File file = new File(path);
			if (!file.exists() || !file.isFile()) {
				result = new DownloadGroup();
				result.index = 1207;
				result.title = context.getResources().getString(
						R.string.upload_result_file_no_exit);
				Log.d("HttpFileTransport",
						"uploadFile File is not exist or is not a file , filePath is"
								+ path);
			} else {
				long length = file.length();
				Log.d("HttpFileTransport",
						"image of upload size is:" + length);

				if (length == 0) {
					result = new DownloadGroup();
					result.index = 1208;
					result.title = context.getResources().getString(
							R.string.upload_result_file_is_null);
					Log.d("HttpFileTransport", "filePath.length is 0!");
				} else {

					String newFilePath = path;

					// An oversized image is compressed into app storage. compressed is true only
					// when a different path comes back, and that copy is then deleted after the
					// upload.
					if (AppUtils.isOverSize(length)) {
						TimingLog.addLine("Request-ReplyPost",
								"picture compress begin!");
						File headImage = StorageUtils.a(context,
								"");
						newFilePath = AppUtils.compressImage(context, path,
								headImage.toString());
						Log.d("HttpFileTransport",
								"image of upload has been"
										+ "compress size:" + path.length());
						TimingLog.addLine("Request-ReplyPost",
								"picture compress end!");

						compressed = !newFilePath.equals(path);
					}

					// The extension keeps its dot: /sdcard/a.jpg gives ".jpg", so the url gains
					// &filetype=.jpg.
					String type = newFilePath.substring(newFilePath.lastIndexOf("."));
					String requestUrl = url + "&filetype=" + type;
					Log.d("HttpFileTransport", "requestUrl:" + requestUrl + " ,mImagePath:" + newFilePath);

					result = uploadViaAsyncClient(requestUrl, newFilePath, cookie,
							compressed, uploadType);
				}
			}
		}
		
		return result;
	}

	/**
	 * Uploads each uri in order with a blocking multipart POST and stops at the first failure,
	 * returning that result. Returns null when list is empty and a Context is present. For each
	 * success, the returned id is appended to picTagText and picIdText.
	 */
	public DownloadGroup uploadPictures(String requestUrl, ArrayList<Uri> list, String cookie,
			String uploadType) {
		DownloadGroup result = null;
		
		if (context == null) {
			result = new DownloadGroup();
			result.index = 1209;
			result.title = defaultErrorMsg;
		} else {
			for (int i = 0; i < list.size(); i++) {
				// Reset for each file so that an earlier compression cannot mark this file's path
				// for deletion.
				compressed = false;
				Uri uri = list.get(i);
				currentPath = Uri.decode(uri.getPath().toString());
	
				if (!AppUtils.isNetworkAvailable(context)) {
					result = new DownloadGroup();
					result.index = 1203;
					result.title = context.getResources().getString(
							R.string.upload_result_network_error);
					Log.d("HttpFileTransport", "network is error!");
					break;
				}
				
				if (currentPath == null || currentPath.equals("")) {
					result = new DownloadGroup();
					result.index = 1201;
					result.title = context.getResources().getString(
							R.string.upload_result_path_invalid);
					Log.d("HttpFileTransport", "uploadFile filePath is : "
							+ currentPath);
					break;
				}
				
				File file = new File(currentPath);
	
				if (!file.exists() || !file.isFile()) {
					result = new DownloadGroup();
					result.index = 1207;
					result.title = context.getResources().getString(
							R.string.upload_result_file_no_exit);
					Log.d(
							"HttpFileTransport",
							"uploadFile File is not exist or is not a file "
									+ ", filePath is" + currentPath);
					break;
				}
				
				long length = file.length();
				
				Log.d("HttpFileTransport", "image of upload size is:" + length);
	
				if (length == 0) {
					result = new DownloadGroup();
					result.index = 1208;
					result.title = context.getResources().getString(
							R.string.upload_result_file_is_null);
					Log.d("HttpFileTransport", "filePath.length is 0!");
					break;
				}

				String newFilePath = currentPath;
	
				if (AppUtils.isOverSize(length)) {
					TimingLog.addLine("Request-ReplyPost",
							"picture compress begin!");
					File headImage = StorageUtils.a(context, "");
					newFilePath = AppUtils.compressImage(context, currentPath,
							headImage.toString());
					Log.d("HttpFileTransport",
							"image of upload has been"
									+ "compress size:" + currentPath.length());
					TimingLog.addLine("Request-ReplyPost",
							"picture compress end!");
	
					compressed = !newFilePath.equals(currentPath);
					
					// Switches to the compressed copy, so the copy is the file that is sent and
					// the file that is deleted afterwards.
					if(compressed){
						currentPath = newFilePath;
					}
				}

				String type = newFilePath.substring(newFilePath.lastIndexOf("."));
				String fileUrl = requestUrl + "&filetype=" + type;
				Log.d("HttpFileTransport", "requestUrl:" + fileUrl + " ,mImagePath:" + currentPath);

				result = uploadViaHttpClient(fileUrl, currentPath, cookie,
						compressed, uploadType);

				// Only a result value of 1 counts as success here; anything else ends the loop,
				// including the -1 left by a non-200 status.
				if (result.index == 1) {
					picTagText += attachTag(result.category);
					picIdText += formatPicId(result.category);
				} else {
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Uploads uris from startIndex onward through FileUploader, so a caller can resume after the
	 * last finished file. Returns the last result, or null when no file was tried (an empty range,
	 * or cancelled before the first file).
	 */
	public DownloadGroup uploadPicturesFrom(ArrayList<Uri> list,
			String uploadType, boolean isLargeImage, int startIndex) {
		DownloadGroup result = null;
		if (context == null) {
			result = new DownloadGroup();
			result.index = 1209;
			result.title = defaultErrorMsg;
		} else {
			for (int i = startIndex; i < list.size(); i++) {
				compressed = false;

				// If cancelled, enough.
				if (cancelChecker != null && cancelChecker.isCancelled()) {
					break;
				}

				Uri uri = list.get(i);
				currentPath = Uri.decode(uri.getPath().toString());

				if (!AppUtils.isNetworkAvailable(context)) {
					result = new DownloadGroup();
					result.index = 1203;
					result.title = context.getResources().getString(
							R.string.upload_result_network_error);
					Log.d("HttpFileTransport", "network is error!");
					break;
				}

				if (currentPath == null || currentPath.equals("")) {
					result = new DownloadGroup();
					result.index = 1201;
					result.title = context.getResources().getString(
							R.string.upload_result_path_invalid);
					Log.d("HttpFileTransport", "uploadFile filePath is : "
							+ currentPath);
					break;
				}

				File file = new File(currentPath);
				long length = file.length();
				if (!file.exists() || !file.isFile()) {
					result = new DownloadGroup();
					result.index = 1207;
					result.title = context.getResources().getString(
							R.string.upload_result_file_no_exit);
					Log.d(
							"HttpFileTransport",
							"uploadFile File is not exist or is not a file "
									+ ", filePath is" + currentPath);

					break;
				}

				length = file.length();
				Log.d("HttpFileTransport", "image of upload size is:" + length);
				if (length == 0) {
					result = new DownloadGroup();
					result.index = 1208;
					result.title = context.getResources().getString(
							R.string.upload_result_file_is_null);
					Log.d("HttpFileTransport", "filePath.length is 0!");
					break;
				}

				if (AppUtils.isOverSize(length)) {
					TimingLog.addLine("Request-ReplyPost",
							"picture compress begin!");
					File headImage = StorageUtils.a(context, "");
					String newFilePath;
					// isLargeImage chooses compressLargeImage instead of compressImage; in both
					// cases the output counts as a temporary copy only when its path differs.
					if (isLargeImage) {
						newFilePath = AppUtils.compressLargeImage(context,
								currentPath, headImage.toString());
					} else {
						newFilePath = AppUtils.compressImage(context,
								currentPath, headImage.toString());
					}
					TimingLog.addLine("Request-ReplyPost",
							"picture compress end!");

					if (!newFilePath.equals(currentPath)) {
						currentPath = newFilePath;
						compressed = true;
					}
				}

				// The loop index is passed on so that progress callbacks name the position of the
				// file in list.
				result = uploadAndParse(currentPath, uploadType, compressed, i);

				// if cancelled, skip the result and quit.
				if (cancelChecker != null && cancelChecker.isCancelled()) {
					break;
				}

				// Success here is a code of 200 in the server's JSON, whereas uploadPictures
				// expects 1.
				if (result.index == HttpURLConnection.HTTP_OK) {
					// coolpai replies are parsed into DownloadItems, and a parse error is only
					// printed, so the loop goes on; other upload types append the detail string
					// wrapped by wrapDetail.
					if (uploadType.equals("coolpai")) {
						try {
							ArrayList<DownloadItem> items = DownloadItem.parseItems(result);
							if (items != null) {
								uploadedPics.addAll(items);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						detailText = detailText + wrapDetail(result.json);
					}

				} else // load failed. just quit.
				{
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Sends one file through a new FileUploader and copies code, msg and detail from the JSON
	 * reply into the result. Every path replaces the starting -1: with the parsed code, 1204 for
	 * unparsable JSON, 1205 for an empty reply, or 1206 for any other exception, including a
	 * missing or non-numeric code, which Integer.valueOf rejects.
	 */
	private DownloadGroup uploadAndParse(String filePath, String bussName,
			boolean delCompressedFile, int picIndex) {
		DownloadGroup result = new DownloadGroup();
		result.index = -1;

		String token = AppUtils.getUserIdFromCookie(context);
		// Stored in the field before the upload starts so that cancel() can abort this request.
		request = new FileUploader(uid, token, bussName);
		ArrayList<NameValuePair> files = initRequest(request);

		try {
			request.setUploadParams(filePath, files, true);
			UploadProgressListener progressListener = new UploadProgressListener(
					this, picIndex);
			request.setProgressListener(progressListener);
			String retData = request.upload();
			if (retData != null && !retData.isEmpty()) {
				try {
					JSONObject retDataObj = new JSONObject(retData);
					result.index = Integer.valueOf(retDataObj
							.optString("code"));
					result.title = retDataObj.optString("msg");
					result.json = retDataObj.optString("detail");

				} catch (JSONException e) {
					Log.d("HttpFileTransport", "retData is failure data");
					result.index = 1204;
					result.title = context.getResources().getString(
							R.string.upload_result_file_format_error);
					e.printStackTrace();
				}

			} else {
				Log.d("HttpFileTransport", "retData is failure data is null");
				result.index = 1205;
				result.title = context.getResources().getString(
						R.string.upload_result_file_data_null);
			}
		} catch (Exception e) {
			Log.d("HttpFileTransport", "result is failure from upload file");
			result.index = 1206;
			result.title = context.getResources().getString(
					R.string.upload_result_exception);
			e.printStackTrace();
		} finally {
			// The compressed copy is removed whether the upload succeeded, failed or threw.
			if (delCompressedFile)
				AppUtils.deleteRecursively(new File(filePath));
		}

		return result;
	}

	/**
	 * Gives the uploader the context, a user agent and a log file location, then initialises its
	 * client. Returns the extra form fields uid and enclosure=pic.
	 */
	private ArrayList<NameValuePair> initRequest(FileUploader rqt) {
		rqt.setContext(context);
		// The user agent has the form coolyou/<versionName>(<product>;<systemVersion>;<deviceId>).
		String userAgent = "coolyou/" + AppUtils.getVersionName(context) + "("
				+ CoolYouUtils.collectDeviceInfo(context).product + ";"
				+ CoolYouUtils.collectDeviceInfo(context).systemVersion + ";"
				+ CoolYouUtils.collectDeviceInfo(context).deviceId + ")";
		rqt.setUserAgent(userAgent);

		String path = null;
		// A failure to resolve the log directory is only logged, so setup carries on.
		try {
			path = String.valueOf(StorageUtils.a(context, "coolyou/log/"));
			rqt.setStoragePath(path);
		} catch (Exception e) {
			Log.d("HttpFileTransport", "fastdfs log path is failure!");
			e.printStackTrace();
		}
		rqt.setStorageName("cfsClient.log");
		rqt.initClient();
		ArrayList<NameValuePair> files = new ArrayList<NameValuePair>();
		files.add(new BasicNameValuePair("uid", uid));
		files.add(new BasicNameValuePair("enclosure", "pic"));

		return files;
	}

	/**
	 * Blocking multipart POST of file with the given cookie. A 200 reply is parsed as JSON; any
	 * other status leaves index at -1 and category empty. For the head type, data.avatar goes to
	 * label when result is 1; for other types, id goes to category.
	 */
	private DownloadGroup uploadViaHttpClient(String url, String file,
			String cookie, boolean deleteFlag, String uploadType) {
		DownloadGroup result = new DownloadGroup();
		result.index = -1;
		result.category = "";
		PostMethod postMethod = null;
		try {
			// 创建方法
			postMethod = new PostMethod(url);

			postMethod.setRequestHeader("cookie", cookie);

			// The server reads the image from the part named Filedata; the async route uses the
			// same field name.
			Part[] parts = new Part[] { new FilePart("Filedata", new File(file)) };

			postMethod.setRequestEntity(new MultipartRequestEntity(parts,
					postMethod.getParams()));
			// 创建请求 获取httpclient实例
			HttpClient client = new HttpClient();
			//设定client连接超时
			client.getHttpConnectionManager().getParams().setConnectionTimeout(20000);
			//设定客户端数据超时
			client.getHttpConnectionManager().getParams().setSoTimeout(50000);
			
			if (client.executeMethod(postMethod) == HttpURLConnection.HTTP_OK) {
				// 上传成功，获取返回结果
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(
								postMethod.getResponseBodyAsStream(),
								"UTF-8"));
				StringBuffer buffer = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				String retData = new String(buffer);
				Log.d("HttpFileTransport", "upload image return is:" + retData);
				try {
					// in case if the retData is invalid json
					JSONObject retDataObj = new JSONObject(retData);

					result.index = Integer.valueOf(retDataObj
							.optString("result"));
					if (!uploadType.equals("head"))
						result.category = retDataObj.optString("id");
					if (result.index == 1 && uploadType.equals("head")) {
						JSONObject imgObj = retDataObj.getJSONObject("data");
						result.label = imgObj.getString("avatar");
					}
					result.title = retDataObj.optString("message");

				} catch (Exception e) {
					Log.d("HttpFileTransport", "retData is failure data");
					result.index = 1204;
					result.title = context.getResources().getString(
							R.string.upload_result_file_format_error);
					e.printStackTrace();
				} finally {
					if (reader != null) {
						reader.close();
					}
				}

			}

		} catch (Exception e) {
			Log.d("HttpFileTransport", "result is failure from upload file");
			result.index = 1206;
			result.title = context.getResources().getString(
					R.string.upload_result_exception);
			e.printStackTrace();
		} finally {
			// Releases the connection and deletes the temporary copy, even when an exception was
			// thrown.
			if (postMethod != null)
				postMethod.releaseConnection();
			if (deleteFlag)
				AppUtils.deleteRecursively(new File(file));
		}

		return result;
	}

    /**
     * Posts file as the Filedata field through an AsyncHttpClient from HttpClientFactory, with a
     * 30 second timeout. UploadResponseHandler writes the outcome into the same result object that
     * this method returns. Any exception while setting up or sending gives 1206.
     */
    private DownloadGroup uploadViaAsyncClient(String url, final String file, String cookie, boolean deleteFlag, String uploadType)
    {
        final DownloadGroup result = new DownloadGroup();	
        AsyncHttpClient client;
        result.index = -1;
        result.category = "";
        try
        {
            File myFile = new File(file);
            RequestParams params = new RequestParams();
            params.put("Filedata", myFile);
            client = HttpClientFactory.createClient(false);
            client.addHeader("cookie", cookie);
            client.setTimeout(30 * 1000);

            client.post(url, params, new UploadResponseHandler(this, result, uploadType));
        } catch (Exception e) {
            Log.d("HttpFileTransport", "result is failure from upload file");
            result.index = 1206;
            result.title = context.getResources().getString(R.string.upload_result_exception);
            e.printStackTrace();

        } finally {
            if(deleteFlag)
            AppUtils.deleteRecursively(new File(file));
        }

        return result;
    }

	/**
	 * Appends a comma, so "42" becomes "42,", and joined ids end with a trailing comma.
	 */
	public static String formatPicId(String id) {
		Log.d("picID:", id);
		return id + ",";

	}

	/**
	 * Wraps an id in attach tags, so "42" becomes "[attach]42[/attach]".
	 */
	public static String attachTag(String id) {
		Log.d("picID:", id);
		return "[attach]" + id + "[/attach]";
	}

	/**
	 * Adds a leading newline, so each wrapped detail starts on its own line in detailText.
	 */
	private String wrapDetail(String detail) {
		Log.d("detail:", detail);
		return "\n" + "[cyattach]" + detail + "[/cyattach]";
	}

	/**
	 * Returns null instead of an empty list when nothing was collected, so callers must check for
	 * null.
	 */
	public ArrayList<DownloadItem> getUploadedPics() {
		if (uploadedPics != null && uploadedPics.size() > 0) {
			return uploadedPics;
		}

		return null;
	}
	
	public void setCancelChecker(CancelChecker cancelChecker) {
		this.cancelChecker = cancelChecker;
	}
	
	public void setProgressListener(ProgressCallback p) {
		this.listener = p;
	}

	/**
	 * 取消上传，并删除压缩生成的临时图片.
	 */
	public void cancel() {
		// Acts only when a FileUploader exists and has not been aborted yet. If cancelUpload
		// throws ResultException, aborted stays false and the copy is kept, so a later call can
		// try again.
		if (request != null && !aborted) {
			try {
				request.cancelUpload();
				aborted = true;

				// Deletes the compressed copy of the file being sent; the original image is left
				// alone, because compressed is only set together with the copy's path.
				if(compressed && currentPath != null){
					AppUtils.deleteRecursively(new File(currentPath));
				}
			} catch (ResultException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empty until startUploads has run, and null for instances built with the Context constructor.
	 */
	public ConcurrentHashMap<String, DownloadGroup> getResults() {
		return this.results;
	}

	/**
	 * Submits one task per uri, then blocks the calling thread until every task has counted down
	 * the latch.
	 */
	public void startUploads() {
		
		// 处于异常情况,中断
		if (uris == null) {
			return;
		}
		
		int max = uris.size();
		
		// 把上传任务分发给线程池中的各个线程
		for (int index = 0; index < max; index++) {
			this.submitTask(index);
		}

		// latch.getCount() > 0 说明还有文件未上传完成，在此等待直到所有任务结束
		try {
			latch.await();
		} catch (InterruptedException e) {
			// An interrupt ends the wait early; the tasks keep running and keep filling results
			// after this method returns.
			e.printStackTrace();
		} finally {
			// shutdown lets queued tasks finish but refuses new ones, so each instance can run
			// startUploads only once.
			executor.shutdown();
		}
	}
}
