/*
 * A record of one upload's result code, timing, size, retry count and network details, which
 * toJsonStr turns into a JSON string. Fields start at placeholder values until they are filled in:
 * code and retry at -1, the rapid flag at "0", and the other strings empty apart from the terminal
 * string.
 */
package com.cloud.upload;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResultBean {

	final FileUploader owner;

	public int code;

	public long startTime;

	public long endTime;

	public long fileSize;

	public String operateType;

	public String rapidFlag;

	public String bussName;

	public String message;

	public int retry;

	public String terminal;

	public String request;

	public String userAgent;

	public String apn;

	UploadResultBean(FileUploader owner) {
		this.owner = owner;
		this.code = -1;
		this.startTime = 0;
		this.endTime = 0;
		this.fileSize = 0;
		this.operateType = "";
		this.rapidFlag = "0";
		this.bussName = "";
		this.message = "";
		this.retry = -1;
		this.terminal = "CFSClient(Android)/1.0";
		this.request = "";
		this.userAgent = "";
		this.apn = "";
	}

	public String toJsonStr() {
		String jsonStr = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("code", code);
			jo.put("startTime", startTime);
			jo.put("endTime", endTime);
			// Some JSON keys differ from the field names: fileSize is written as "filesize",
			// rapidFlag as "rapidFlg" and userAgent as "ua". Renaming either side changes the
			// output.
			jo.put("filesize", fileSize);
			jo.put("operateType", operateType);
			jo.put("rapidFlg", rapidFlag);
			jo.put("bussName", bussName);
			jo.put("message", message);
			jo.put("terminal", terminal);
			jo.put("retry", retry);
			jo.put("request", request);
			jo.put("ua", userAgent);
			jo.put("apn", apn);

			// If any exception is thrown, the error is logged and the method returns an empty
			// string rather than partial JSON.
			jsonStr = jo.toString();
		} catch (JSONException e) {
			FileUploader.logger.logError(
					"UploadResultBean.toJsonStr JSONException: " + e.getMessage(),
					e.fillInStackTrace());
		} catch (Exception e) {
			FileUploader.logger.logError("UploadResultBean.toJsonStr Exception: "
					+ e.getMessage(), e.fillInStackTrace());
		}

		return jsonStr;
	}
}
