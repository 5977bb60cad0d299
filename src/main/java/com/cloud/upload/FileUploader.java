/*
 * Uploads a file or a byte array to a per-bussName REST upload path and downloads files to a local
 * path, recording each operation's outcome in one shared UploadResultBean that is reported on a
 * background thread. A caller builds it with key, token and bussname, calls initClient to set the
 * static logger that every path logs through, optionally sets context, user agent and listener,
 * then calls setUploadParams before uploadFile or upload. When enabled, uploadFile first tries a
 * rapid upload that sends only size, name and a sampled MD5, and falls back to a full multipart
 * post with retries when that returns an empty result. The canceled flag, shared by cancelUpload,
 * setUploadParams and the retry loops, stops further attempts.
 */
package com.cloud.upload;

import android.content.Context;

import com.b.a.error.ServiceException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FileUploader {

	/**
	 * Uppercase digits, so toHex always yields uppercase hex, for example 32 characters for a
	 * 16-byte MD5.
	 */
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	/**
	 * Static and assigned by initClient, so every instance logs through whichever logger the most
	 * recent initClient call created.
	 */
	static AppLogger logger = null;
	/**
	 * Names accepted by checkConfig; contains uses String.equals, so the match is exact and
	 * case-sensitive.
	 */
	private static ArrayList SUPPORTED_BUSSNAMES = new ArrayList();

	static {
		SUPPORTED_BUSSNAMES.add("note");
		SUPPORTED_BUSSNAMES.add("contact");
		SUPPORTED_BUSSNAMES.add("headimg");
		SUPPORTED_BUSSNAMES.add("coolpai");
		SUPPORTED_BUSSNAMES.add("cooltv");
		SUPPORTED_BUSSNAMES.add("tset");
		SUPPORTED_BUSSNAMES.add("firm");
		SUPPORTED_BUSSNAMES.add("security");
		SUPPORTED_BUSSNAMES.add("bbs");
		SUPPORTED_BUSSNAMES.add("groupfile");
		SUPPORTED_BUSSNAMES.add("coolhome");
		SUPPORTED_BUSSNAMES.add("bracelets");
		SUPPORTED_BUSSNAMES.add("beauchina");
		SUPPORTED_BUSSNAMES.add("sdcard");
	}

	/**
	 * True builds URLs through httpClient.buildUrl from host data; false joins urlPrefix and the
	 * relative path instead.
	 */
	private boolean useDefaultHost = true;
	/**
	 * Set by cancelUpload and cleared only by setUploadParams; the download and upload retry loops
	 * read it after each attempt.
	 */
	private boolean canceled = false;
	private String urlPrefix = "";
	private String appKey = "";
	private String accessToken = null;
	private String bussName = null;
	private HttpClient2 httpClient = new HttpClient2();
	private ProgressListener progressListener = null;
	private Context context = null;
	private String userAgent = "";
	private String storagePath = "";
	private String storageName = "";
	private UploadParams uploadParams = new UploadParams(this);
	/**
	 * One bean reused by every operation of this instance; fields are overwritten, not cleared, so
	 * values such as rapidFlag or fileSize from an earlier call stay until reassigned.
	 */
	private UploadResultBean uploadStatus = new UploadResultBean(this);
	private ApnReader deviceInfo = null;

	/**
	 * Values are stored unchecked; checkConfig validates token and bussname only when uploadFile
	 * runs.
	 */
	public FileUploader(String app_key, String access_token, String bussname) {

		this.appKey = app_key;
		this.accessToken = access_token;
		this.bussName = bussname;
	}

	/**
	 *
	 * 获取文件的md5 针对文件大小<=60K的采用全部读入计算，否则抽取10K各 锚点k=0 0 k=1
	 * 3/10*size k=2 7/10*size k=3 size-10K
	 *
	 * @param file
	 *            File
	 * @return String
	 * @throws ServiceException
	 */
	private String computeFileMd5(File file) throws ServiceException {
		long p2 = 0L;
		long p3 = 0L;

		MessageDigest digest = null;
		RandomAccessFile dataFile = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			dataFile = new RandomAccessFile(file, "r");
			long filesize = dataFile.length();
			long minsize60k = 60 * 1024;
			byte[] data;

			// Strictly greater, so a file of exactly 61440 bytes is hashed whole and one of 61441
			// bytes is sampled.
			if (filesize > minsize60k) {
				data = new byte[4 * 10 * 1024];
				// Long arithmetic already truncates before floor; for a 100000-byte file p2 is
				// 30000, p3 is 70000 and the tail read starts at 100000 - 10240 = 89760, giving a
				// 40960-byte buffer.
				p2 = (long) java.lang.Math.floor(filesize * 3 / 10);
				p3 = (long) java.lang.Math.floor(filesize * 7 / 10);
				dataFile.read(data, 0, 10 * 1024);
				dataFile.seek(p2);
				dataFile.read(data, 10 * 1024, 10 * 1024);
				dataFile.seek(p3);
				dataFile.read(data, 2 * 10 * 1024, 10 * 1024);
				dataFile.seek(filesize - 10 * 1024);
				dataFile.read(data, 3 * 10 * 1024, 10 * 1024);
				// Same head, 30%, 70%, tail layout as computeByteMd5, so a file and a byte array
				// with the same content produce the same file_slice_md5.
				digest.update(data);
			} else {
				// The cast cannot lose bits here because this branch only sees sizes up to 61440.
				data = new byte[(int) filesize];
				int readlen = dataFile.read(data, 0, (int) filesize);
				// For an empty file read returns -1, nothing is fed to the digest, and the digest
				// of no input is returned.
				if (readlen > 0) {
					digest.update(data);
				}
			}

			return toHex(digest.digest());

		} catch (FileNotFoundException e) {
			logger.logError("getFileCorrectMD5 Error: " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException("getFileCorrectMD5 Error: "
					+ e.getMessage(), e.fillInStackTrace());
		} catch (IOException e) {
			logger.logError("getFileCorrectMD5 Error: " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException("getFileCorrectMD5 Error: "
					+ e.getMessage(), e.fillInStackTrace());
		} catch (NoSuchAlgorithmException e) {
			logger.logError("getFileCorrectMD5 Error: " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException("getFileCorrectMD5 Error: "
					+ e.getMessage(), e.fillInStackTrace());
		} finally {
			// A failed close is only logged, so it never replaces the hash being returned or the
			// exception being thrown.
			if (dataFile != null) {
				try {
					dataFile.close();
				} catch (IOException e) {
					logger.logError("getFileCorrectMD5 Error: " + e.getMessage(),
							e.fillInStackTrace());
				}
			}
		}
	}

	/**
	 * 获取byte数组的md5
	 *
	 * @param buf
	 * @return String
	 * @throws ServiceException
	 */
	private String computeByteMd5(byte[] buf) throws ServiceException {
		int p2 = 0;
		int p3 = 0;

		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			// !!!一定要确保实体上的update顺序一定要对，不能从头到尾
			int filesize = buf.length;
			int minsize60k = 60 * 1024;
			byte[] data;
			// Same threshold and sampling as computeFileMd5 with int arithmetic; for a 70000-byte
			// array p2 is 21000, p3 is 49000 and the tail copy starts at 59760.
			if (filesize > minsize60k) {

				data = new byte[4 * 10 * 1024];
				p2 = (int) java.lang.Math.floor(filesize * 3 / 10);
				p3 = (int) java.lang.Math.floor(filesize * 7 / 10);
				System.arraycopy(buf, 0, data, 0, 10 * 1024);
				System.arraycopy(buf, p2, data, 10 * 1024, 10 * 1024);
				System.arraycopy(buf, p3, data, 2 * 10 * 1024, 10 * 1024);
				System.arraycopy(buf, filesize - 10 * 1024, data,
						3 * 10 * 1024, 10 * 1024);
				digest.update(data);
			} else {

				// Arrays of at most 61440 bytes are hashed in full with no copy.
				digest.update(buf);
			}

			return toHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			logger.logError("getByteCorrectMD5 Error: " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException("getByteCorrectMD5 Error: "
					+ e.getMessage(), e.fillInStackTrace());
		}
	}

	/**
	 * 快速上传文件
	 *
	 * @param buf
	 * @param params
	 * @param require_result
	 * @return String
	 */
	private String uploadBytes(byte[] buf, ArrayList<NameValuePair> params,
			boolean require_result) {

		String result = "";

		// Prefix used in every log line, status message and exception raised by this method.
		String method = "needupload[byte]";
		String url = "rest/2.0/upload/" + this.bussName;

		// Step-------------check parameters
		if (buf == null || buf.length <= 0) {
			logger.logWarn("needupload[byte] : params[byteArray] is empty");
			throw new ServiceException("needupload[byte] : params[byteArray] is empty");
		}

		long fileSize = buf.length;
		String fileSizeStr = fileSize + "";
		// Byte data has no name, so the current time in milliseconds is sent as file_name.
		String fileName = System.currentTimeMillis() + "";

		// Step-------------set upload operation
		uploadStatus.fileSize = buf.length;
		List files = new ArrayList();
		// Cloned so the method and access_token pairs added below do not go into the caller's
		// list, which uploadFile reuses for the full upload.
		ArrayList<NameValuePair> postparams = (ArrayList<NameValuePair>) params
				.clone();
		postparams.add(new BasicNameValuePair("method", "rapidupload"));
		postparams.add(new BasicNameValuePair("access_token", this.accessToken));

		// Step-------------do upload process
		try {
			String uri = "";
			if (useDefaultHost) {
				uri = this.httpClient.buildUrl(url, postparams, "file", this.bussName,
						this.appKey);

			} else {
				uri = HttpClient2.appendParams(urlPrefix + url, postparams);
			}

			uploadStatus.request = uri;

			if ("".equals(this.userAgent))
				this.httpClient.setUserAgent("CFSClient(Android)/1.0");
			else {
				this.httpClient.setUserAgent(this.userAgent);
			}

			String md5 = computeByteMd5(buf);
			List nvps = new ArrayList();
			nvps.add(new BasicNameValuePair("file_size", fileSizeStr));
			nvps.add(new BasicNameValuePair("file_name", fileName));
			nvps.add(new BasicNameValuePair("file_slice_md5", md5));

			// Passes null where uploadFile's full upload passes fileData, with the size, name and
			// sampled MD5 as the form fields.
			result = this.httpClient.postMultipartBytes(uri, null, "", nvps);

			this.uploadStatus.code = 200;
			this.uploadStatus.message = "success";
			this.uploadStatus.endTime = System.currentTimeMillis();

		} catch (HttpException e) {
			this.uploadStatus.code = 499;
			this.uploadStatus.message = (method + " error : " + e.getMessage());
			this.uploadStatus.endTime = System.currentTimeMillis();

			logger.logError(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException(method + " error : " + e.getMessage(),
					e.fillInStackTrace());

		} catch (RequestException e) {
			this.uploadStatus.code = 498;
			this.uploadStatus.message = (method + " error : " + e.getMessage());
			this.uploadStatus.endTime = System.currentTimeMillis();

			logger.logError(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
		} catch (ServerException e) {
			// A 404 returns an empty string without touching uploadStatus or throwing; uploadFile
			// reads an empty result as no rapid match and falls through to the full upload.
			if (404 == e.statusCode) {
				return "";
			}
			this.uploadStatus.code = e.statusCode;
			this.uploadStatus.message = e.reason;
			this.uploadStatus.endTime = System.currentTimeMillis();

			logger.logError(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException(method + " error : " + e.getMessage(),
					e.fillInStackTrace());

		} catch (Exception e) {
			this.uploadStatus.code = 496;
			this.uploadStatus.message = (method + " error : " + e.getMessage());
			this.uploadStatus.endTime = System.currentTimeMillis();

			logger.logError(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
		} finally {
			// Connections are closed here only when the caller asks for it; uploadFile passes
			// false and closes them itself.
			if (require_result)
				this.httpClient.closeConnections();
		}
		return result;
	}

	private String uploadLocalFile(String localPath,
			ArrayList<NameValuePair> params, boolean require_result) {
		String result = "";
		String method = "needupload[file]";
		String action = "rapidupload";
		String url = "rest/2.0/upload/" + this.bussName;

		if (localPath == null || localPath.length() <= 0) {
			logger.logWarn("needupload[file] : params[localPath] is empty");
			throw new ServiceException("needupload[file] : params[localPath] is empty");
		}

		// Only existence is checked here; uploadFile separately rejects zero-length and unreadable
		// files before calling this.
		File f = new File(localPath);
		if (!f.exists()) {
			logger.logWarn("needupload[file] File does not exsit: " + localPath);
			throw new ServiceException("needupload[file] File does not exsit: " + localPath);
		}

		long fileSize = f.length();
		String fileSizeStr = fileSize + "";
		// The file's own name is sent, unlike the timestamp used for byte data.
		String fileName = f.getName();

		this.uploadStatus.fileSize = fileSize;
		List files = new ArrayList();
		ArrayList<NameValuePair> postparams = (ArrayList<NameValuePair>) params
				.clone();
		postparams.add(new BasicNameValuePair("method", action));
		postparams.add(new BasicNameValuePair("access_token", this.accessToken));

		try {
			String uri = "";
			if (useDefaultHost) {
				uri = this.httpClient.buildUrl(url, postparams, "file", this.bussName,
						this.appKey);
			} else {
				uri = HttpClient2.appendParams(urlPrefix + url, postparams);
			}

			this.uploadStatus.request = uri;

			if ("".equals(this.userAgent))
				this.httpClient.setUserAgent("CFSClient(Android)/1.0");
			else {
				this.httpClient.setUserAgent(this.userAgent);
			}

			String md5 = computeFileMd5(f);
			List nvps = new ArrayList();
			nvps.add(new BasicNameValuePair("file_size", fileSizeStr));
			nvps.add(new BasicNameValuePair("file_name", fileName));
			nvps.add(new BasicNameValuePair("file_slice_md5", md5));

			// Null is passed where the full upload passes the local path, so this request carries
			// size, name and sampled MD5 as its form fields.
			result = this.httpClient.postMultipartFile(uri, null, nvps);

			this.uploadStatus.code = 200;
			this.uploadStatus.message = "success";
			this.uploadStatus.endTime = System.currentTimeMillis();

		} catch (IOException e) {
			this.uploadStatus.code = 497;
			this.uploadStatus.message = (method + " error : " + e.getMessage());
			this.uploadStatus.endTime = System.currentTimeMillis();

			logger.logError(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException(method + " error : " + e.getMessage(),
					e.fillInStackTrace());

		} catch (HttpException e) {
			this.uploadStatus.code = 499;
			this.uploadStatus.message = (method + " error : " + e.getMessage());
			this.uploadStatus.endTime = System.currentTimeMillis();

			logger.logError(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
		} catch (RequestException e) {
			this.uploadStatus.code = 498;
			this.uploadStatus.message = (method + " error : " + e.getMessage());
			this.uploadStatus.endTime = System.currentTimeMillis();

			logger.logError(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException(method + " error : " + e.getMessage(),
					e.fillInStackTrace());

		} catch (ServerException e) {
			// As in uploadBytes, 404 means no rapid match and yields an empty result for
			// uploadFile to fall back on.
			if (404 == e.statusCode) {
				return "";
			}
			this.uploadStatus.code = e.statusCode;
			this.uploadStatus.message = e.reason;
			this.uploadStatus.endTime = System.currentTimeMillis();

			logger.logError(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException(method + " error : " + e.getMessage(),
					e.fillInStackTrace());

		} catch (Exception e) {
			this.uploadStatus.code = 496;
			this.uploadStatus.message = (method + " error : " + e.getMessage());
			this.uploadStatus.endTime = System.currentTimeMillis();

			logger.logError(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
			throw new ServiceException(method + " error : " + e.getMessage(),
					e.fillInStackTrace());
		} finally {
			if (require_result)
				this.httpClient.closeConnections();
		}
		return result;
	}

	/**
	 *
	 * To get hex String from byte[]
	 *
	 * @param data
	 *            byte[]
	 * @return String of result
	 */
	private String toHex(byte[] data) {
		// Two characters per byte; the 0xf0 mask before the unsigned shift keeps the high nibble
		// within 0 to 15 even for negative bytes, so 0xFF gives "FF" and 0x0A gives "0A".
		StringBuilder r = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			r.append(HEX_DIGITS[((data[i] & 0xf0) >>> 4)]);
			r.append(HEX_DIGITS[(data[i] & 0xf)]);
		}
		return r.toString();
	}

	/**
	 * Checks run in order token, bussname, then membership, so the first missing item decides the
	 * message; only uploadFile calls this, so downloads are not checked.
	 */
	private void checkConfig() throws ServiceException {
		if (this.accessToken == null) {
			logger.logWarn("no access_token set");
			throw new ServiceException("no access_token set");
		}

		if (this.bussName == null) {
			logger.logWarn("no bussname set");
			throw new ServiceException("no bussname set");
		}
		if (!SUPPORTED_BUSSNAMES.contains(this.bussName)) {
			logger.logWarn("bussname not support : " + this.bussName);
			throw new ServiceException("bussname not support : " + this.bussName);
		}
	}

	/**
	 * Serializes the shared bean and starts a new thread per call, so each upload or download
	 * attempt that reaches its report step sends its own record.
	 */
	private void reportStatus() {
		String uploadInfo = this.uploadStatus.toJsonStr();
		if (uploadInfo != "") {
			logger.logDebug("uploadInfo: " + uploadInfo);
			new ReportUploadThread(this, uploadInfo).start();
		}
	}

	/**
	 * download file to localpath by url
	 *
	 * @param url
	 * @param params
	 * @param localPath
	 * @return Integer code
	 */
	public int downloadToFile(String url, ArrayList<NameValuePair> params,
			String localPath) {
		// A retry count of 0 means exactly one attempt.
		return downloadWithRetry(url, params, localPath, 0);
	}

	public int downloadWithRetry(String url, ArrayList<NameValuePair> params,
			String localPath, int retry) {
		logger.logInfo("download " + url + " to " + localPath);
		int result = -1;
		// Clears the httpClient cancel state but not this.canceled, so after cancelUpload a
		// download deletes any file at localPath, stops before its first request and returns -1
		// until setUploadParams clears the flag.
		this.httpClient.resetCancel();

		// Relative URLs get a host from pickHost; an empty host returns -1 with nothing recorded
		// or reported.
		if (!url.startsWith("http")) {
			String hostUrl = this.httpClient.pickHost("file", this.bussName,
					this.appKey);
			if ("".equals(hostUrl)) {
				logger.logWarn("get host error : file" + "---" + this.bussName);
				return result;
			}
			url = hostUrl + url;
		}

		if (params != null) {
			this.uploadStatus.startTime = System.currentTimeMillis();
			this.uploadStatus.bussName = this.bussName;
			this.uploadStatus.operateType = "download";
			// Assigned inside the try; the catch always returns, so it is set whenever the loop
			// runs.
			String retryUrl;
			try {
				retryUrl = HttpClient2.appendParams(url, params);
				this.uploadStatus.request = retryUrl;

				if ("".equals(this.userAgent)) {
					this.httpClient.setUserAgent("CFSClient(Android)/1.0");
				} else {
					this.httpClient.setUserAgent(this.userAgent);
				}
			} catch (RequestException e) {
				logger.logError("downloadToFile error : " + e.getMessage(),
						e.fillInStackTrace());
				this.uploadStatus.code = 498;
				this.uploadStatus.message = ("downloadToFile error : " + e
						.getMessage());
				this.uploadStatus.endTime = System.currentTimeMillis();
				reportStatus();
				return result;
			}

			int n = -1;
			// At most retry + 1 attempts; attempt n sleeps n seconds first, so retry = 2 waits 0,
			// 1 and 2 seconds before its three attempts.
			while (retry >= 0) {
				this.uploadStatus.retry = ++n;
				try {
					File filePath = new File(localPath);
					// Each attempt starts with no file at localPath.
					if (filePath.exists()) {
						filePath.delete();
					}
					if (n > 0)
						Thread.sleep(n * 1000);

					if (this.canceled) {
						break;
					}

					result = this.httpClient.downloadToFile(retryUrl, localPath);
					// Any returned value other than 401 is recorded as success, and the size is
					// read back from the written file.
					if (result == 401) {
						this.uploadStatus.code = 401;
						this.uploadStatus.message = ("accessToken invalid");
					} else {
						this.uploadStatus.code = 200;
						this.uploadStatus.message = ("success");
						filePath = new File(localPath);
						this.uploadStatus.fileSize = filePath.length();
					}
					this.uploadStatus.endTime = System.currentTimeMillis();
					break;
				} catch (FileNotFoundException e) {
					logger.logError("downloadToFile error : " + e.getMessage(),
							e.fillInStackTrace());
					this.uploadStatus.code = 495;
					this.uploadStatus.message = ("downloadToFile error : " + e
							.getMessage());
					this.uploadStatus.endTime = System.currentTimeMillis();
				} catch (HttpException e) {
					logger.logError("downloadToFile error : " + e.getMessage(),
							e.fillInStackTrace());
					this.uploadStatus.code = 499;
					this.uploadStatus.message = ("downloadToFile error : " + e
							.getMessage());
					this.uploadStatus.endTime = System.currentTimeMillis();
				} catch (ServerException e) {
					logger.logError("downloadToFile error : " + e.getMessage(),
							e.fillInStackTrace());
					this.uploadStatus.code = e.statusCode;
					this.uploadStatus.message = e.reason;
					this.uploadStatus.endTime = System.currentTimeMillis();
					// Only a ServerException changes result in the failure paths; other exceptions
					// leave the previous value, which is -1 on the first attempt.
					result = e.statusCode;
				} catch (Exception e) {
					logger.logError("downloadToFile error : " + e.getMessage(),
							e.fillInStackTrace());
					this.uploadStatus.code = 496;
					this.uploadStatus.message = ("downloadToFile error : " + e
							.getMessage());
					this.uploadStatus.endTime = System.currentTimeMillis();
				} finally {
					// A cancel ends the loop here, before the close and report below; cancelUpload
					// has already reported code 490.
					if (this.canceled) {
						break;
					}
					// Codes 404, 403 and 495 set retry to 0, which the decrement below turns to
					// -1, ending the loop after this attempt; other failures retry while attempts
					// remain.
					if ((this.uploadStatus.code != 200)
							&& (this.uploadStatus.code != 401) && (retry != 0)) {
						// these codes are not worth retrying
						if (this.uploadStatus.code == 404) {
							retry = 0;
						} else if (this.uploadStatus.code == 403) {
							retry = 0;
						} else if (this.uploadStatus.code == 495) {
							retry = 0;
						} else {
							logger.logWarn("downloadToFile error retry: " + (n + 1));
						}
					}
					this.httpClient.closeConnections();
					reportStatus();
				}
				// Only failed attempts reach this decrement, because success and 401 leave through
				// the break above.
				retry--;
			}
		} else {
			logger.logWarn("downloadToFile error : params is null");
		}
		return result;
	}

	public String uploadFile(int retry) {
		// A bad config throws before any status is recorded or reported.
		checkConfig();

		String url = "rest/2.0/upload/" + this.bussName;

		if ((this.uploadParams.params == null)
				|| (this.uploadParams.params.size() == 0)) {
			logger.logWarn("uploadFile bad request : params is null");
			throw new ServiceException("uploadFile bad request : params is null");
		}

		// Null fileData selects file mode, where the path must exist, be non-empty and be
		// readable; otherwise the byte array must be non-empty.
		if (this.uploadParams.fileData == null) {
			if (this.uploadParams.uri == null) {
				logger.logWarn("uploadFile bad request : localPath is null");
				throw new ServiceException("uploadFile bad request : localPath is null");
			}
			File filePath = new File(this.uploadParams.uri);

			if (!filePath.exists()) {
				logger.logWarn("file not exists: " + this.uploadParams.uri);
				throw new ServiceException("file not exists: " + this.uploadParams.uri);
			}
			if (filePath.length() < 1L) {
				logger.logWarn("filesize is zero: " + this.uploadParams.uri);
				throw new ServiceException("filesize is zero: " + this.uploadParams.uri);
			}

			if (!filePath.canRead()) {
				logger.logWarn("file can't be read: " + this.uploadParams.uri);
				throw new ServiceException("file can't be read: " + this.uploadParams.uri);
			}
			this.uploadStatus.fileSize = filePath.length();
		} else {
			if (this.uploadParams.fileData.length < 1) {
				logger.logWarn("uploadFile bad request : arraylength is zero");
				throw new ServiceException("uploadFile bad request : arraylength is zero");
			}
			this.uploadStatus.fileSize = this.uploadParams.fileData.length;
		}

		this.uploadStatus.startTime = System.currentTimeMillis();
		this.uploadStatus.bussName = this.bussName;
		this.uploadStatus.operateType = "upload";
		String result = null;
		// The rapid attempt runs only when enabled; the listener is detached from httpClient so
		// that attempt reports no real progress.
		if (uploadParams.isEnabled()) {
			boolean originalProgressEnabled = (progressListener != null);
			if (originalProgressEnabled) {
				this.httpClient.setProgressListener(null);
			}
			try {
				result = startUpload(false);
				// A non-empty result means the rapid upload was accepted; the listener then gets
				// synthetic 30, 70 and 100 of 100 steps 50 ms apart before the method returns.
				if (result.length() > 0) {
					if (progressListener != null) {
						try {
							progressListener.onProgress(30, 100);
							Thread.sleep(50);
							progressListener.onProgress(70, 100);
							Thread.sleep(50);
							progressListener.onProgress(100, 100);
						} catch (InterruptedException e) {
							logger.logError("uploadFile sleep error : "
									+ e.getMessage(), e.fillInStackTrace());
						}
					}
					this.httpClient.closeConnections();
					reportStatus();
					return result;
				}
			} catch (ServiceException e) {
				this.httpClient.closeConnections();
				reportStatus();
				throw e;
			}
		}
		// Marks the full upload; startUpload set it to 1 for the rapid attempt, and the listener
		// is reattached for real progress.
		this.uploadStatus.rapidFlag = "0";
		this.httpClient.setProgressListener(progressListener);

		// These pairs are added to the stored list itself, unlike the cloned list in the rapid
		// path, so they remain in it after this call.
		this.uploadParams.params.add(new BasicNameValuePair("method", "upload"));
		this.uploadParams.params.add(new BasicNameValuePair("access_token",
				this.accessToken));

		// A negative count becomes 0, giving one attempt.
		retry = retry >= 0 ? retry : 0;

		String uri;
		try {
			if (useDefaultHost) {
				uri = this.httpClient.buildUrl(url, this.uploadParams.params,
						"file", this.bussName, this.appKey);
			} else {
				uri = HttpClient2.appendParams(urlPrefix + url, this.uploadParams.params);
			}
			if ("" == uri) {
				throw new ServiceException("buildURL error: " + this.bussName);
			}

			this.uploadStatus.request = uri;

			if ("".equals(this.userAgent))
				this.httpClient.setUserAgent("CFSClient(Android)/1.0");
			else
				this.httpClient.setUserAgent(this.userAgent);
		} catch (RequestException e) {
			logger.logError("uploadFile error : " + e.getMessage(),
					e.fillInStackTrace());
			this.uploadStatus.code = 498;
			this.uploadStatus.message = ("uploadFile error : " + e.getMessage());
			this.uploadStatus.endTime = System.currentTimeMillis();

			reportStatus();
			throw new ServiceException("uploadFile error : " + e.getMessage(), e.fillInStackTrace());
		}

		// Same backoff as downloads: attempt n sleeps n seconds first, and each failure throws
		// only when retry is 0, that is, on the last allowed attempt.
		int n = -1;
		while (retry >= 0) {
			this.uploadStatus.retry = ++n;
			try {
				if (n > 0) {
					Thread.sleep(n * 1000);
				}

				// Null fileData posts the file at the stored path; otherwise the bytes are posted
				// with the stored tag.
				if (this.uploadParams.fileData == null)
					result = this.httpClient.postMultipartFile(uri,
							this.uploadParams.uri, null);
				else {
					result = this.httpClient.postMultipartBytes(uri,
							this.uploadParams.fileData,
							this.uploadParams.tag, null);
				}

				this.uploadStatus.code = 200;
				this.uploadStatus.message = "success";
				this.uploadStatus.endTime = System.currentTimeMillis();
				break;
			} catch (HttpException e) {
				logger.logError("uploadFile error : " + e.getMessage(),
						e.fillInStackTrace());
				this.uploadStatus.code = 499;
				this.uploadStatus.message = ("uploadFile error : " + e
						.getMessage());
				this.uploadStatus.endTime = System.currentTimeMillis();
				if (retry == 0) {
					throw new ServiceException("uploadFile error : " + e.getMessage(), e.fillInStackTrace());
				}
			} catch (ServerException e) {
				logger.logError("uploadFile error : " + e.reason,
						e.fillInStackTrace());
				this.uploadStatus.code = e.statusCode;
				this.uploadStatus.message = e.reason;
				this.uploadStatus.endTime = System.currentTimeMillis();

				if (retry == 0) {
					throw new ServiceException("uploadFile error : " + e.reason, e.fillInStackTrace());
				}
			} catch (IOException e) {
				logger.logError("uploadFile error : " + e.getMessage(),
						e.fillInStackTrace());
				this.uploadStatus.code = 497;
				this.uploadStatus.message = ("uploadFile error : " + e
						.getMessage());
				this.uploadStatus.endTime = System.currentTimeMillis();
				if (retry == 0)
					throw new ServiceException("uploadFile error : " + e.getMessage(), e.fillInStackTrace());
			} catch (Exception e) {
				logger.logError("uploadFile error : " + e.getMessage(),
						e.fillInStackTrace());
				this.uploadStatus.code = 496;
				this.uploadStatus.message = ("uploadFile error : " + e
						.getMessage());
				this.uploadStatus.endTime = System.currentTimeMillis();
				if (retry == 0)
					throw new ServiceException("uploadFile error : " + e.getMessage(), e.fillInStackTrace());
			} finally {
				// The finally runs even while a last-attempt exception is propagating, so close
				// and report still happen; when canceled, this break discards that exception and
				// uploadFile returns result instead.
				if (this.canceled) {
					break;
				}
				if ((this.uploadStatus.code != 200) && (retry != 0)) {
					logger.logWarn("uploadFile error retry: " + (n + 1));
				}
				this.httpClient.closeConnections();
				reportStatus();
			}

			// Reached only after a failure that did not throw, so the loop ends when the count
			// passes below zero.
			retry--;
		}

		// The server response; it is null if the loop ended by cancel without success and no rapid
		// attempt ran, or "" if an enabled rapid attempt returned empty.
		return result;
	}

	/**
	 * Sets rapidFlag to 1 and sends the rapid request for bytes or a file depending on fileData;
	 * true makes the called method close connections itself.
	 */
	public String startUpload(boolean require_result) {
		this.uploadStatus.rapidFlag = "1";
		return this.uploadParams.fileData == null ? uploadLocalFile(
				this.uploadParams.uri, this.uploadParams.params, require_result)
				: uploadBytes(this.uploadParams.fileData,
						this.uploadParams.params, require_result);
	}

	/**
	 * Uses storagePath and storageName as they are at call time, so those setters must run first
	 * to affect the logger.
	 */
	public void initClient() {
		logger = AppLogger.getInstance(FileUploader.class,
				this.storagePath,
				this.storageName);
		httpClient.initLogger();
	}

	/**
	 * A non-null context also stores the APN name in the status bean; null clears only
	 * httpClient's context and leaves the stored context and deviceInfo as they were.
	 */
	public void setContext(Context context) {
		if (context != null) {
			this.context = context;
			this.httpClient.setContext(context);
			this.deviceInfo = new ApnReader(context);
			this.uploadStatus.apn = deviceInfo.getApnName();
		} else {
			this.httpClient.setContext(null);
		}
	}

	/**
	 * Kept in two places: the field gets the synthetic rapid-upload progress, and httpClient gets
	 * real progress for full uploads.
	 */
	public void setProgressListener(ProgressListener progressListener) {
		if (progressListener != null) {
			this.progressListener = progressListener;
			this.httpClient.setProgressListener(progressListener);
		} else {
			this.progressListener = null;
			this.httpClient.setProgressListener(null);
		}
	}

	/**
	 * Also recorded in the status bean; an empty string makes each request use the default agent.
	 */
	public void setUserAgent(String UserAgent) {
		this.userAgent = UserAgent;
		this.uploadStatus.userAgent = UserAgent;
	}

	/**
	 * A cancelled client sends again once a new set of upload parameters is given.
	 */
	public void setUploadParams(String uri, ArrayList<NameValuePair> params,
			boolean autoRapidupload) {
		// The enabled flag decides whether uploadFile tries the rapid attempt first.
		this.uploadParams.setUri(uri);
		this.uploadParams.setParams(params);
		this.uploadParams.setEnabled(autoRapidupload);
		this.canceled = false;
		this.httpClient.resetCancel();
	}

	/**
	 * Records code 490 and reports immediately, then cancels httpClient; the retry loops see the
	 * flag after their current attempt and break before reporting again.
	 */
	public void cancelUpload() {
		logger.logInfo("user canceled uploadFile");
		this.canceled = true;
		this.uploadStatus.code = 490;
		this.uploadStatus.message = "uploadFile cancel";
		this.uploadStatus.endTime = System.currentTimeMillis();
		reportStatus();
		this.httpClient.cancel();
	}

	/**
	 * set sdk storage path
	 *
	 * @param path
	 */
	public void setStoragePath(String path) {
		// The same value is also passed to httpClient.setAppId, and initClient uses it for the
		// logger.
		this.storagePath = path;
		this.httpClient.setAppId(path);
	}

	/**
	 * set sdk storage file name
	 *
	 * @param name
	 */
	public void setStorageName(String name) {
		// The same value is also passed to httpClient.setAppSecret, and initClient uses it for the
		// logger.
		this.storageName = name;
		this.httpClient.setAppSecret(name);
	}

	/**
	 * One attempt with no retries, after the optional rapid attempt.
	 */
	public String upload() {
		return uploadFile(0);
	}
}
