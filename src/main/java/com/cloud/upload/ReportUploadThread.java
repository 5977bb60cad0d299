/*
 * Sends a report string to a fixed reporting endpoint on its own thread, with no progress
 * listener. Every failure is logged through FileUploader's logger and never rethrown. The client's
 * connections are closed whether the post succeeds or fails.
 */
package com.cloud.upload;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpException;

class ReportUploadThread extends Thread {

	final FileUploader owner;
	private final String reportContent;

	ReportUploadThread(FileUploader owner, String reportContent) {
		this.owner = owner;
		this.reportContent = reportContent;
	}

	@Override
	public void run() {
		String reportUrl = "http://sync.upload-service.example/reportProcesser/fileReportUpload";

		HttpClient2 httpClient = new HttpClient2();
		httpClient.setProgressListener((ProgressListener) null);
		try {
			// The report string is the request body, and the thread hands no result back to
			// whoever started it.
			httpClient.postStream(reportUrl, this.reportContent);
		} catch (ServerException e) {
			FileUploader.logger.logError("reportUploadInfo Error: " + e.reason,
					e.fillInStackTrace());
		} catch (HttpException e) {
			FileUploader.logger.logError("reportUploadInfo Error: " + e.getMessage(),
					e.fillInStackTrace());
		} catch (UnsupportedEncodingException e) {
			FileUploader.logger.logError("reportUploadInfo Error: " + e.getMessage(),
					e.fillInStackTrace());
		} catch (Exception e) {
			FileUploader.logger.logError("reportUploadInfo Error: " + e.getMessage(),
					e.fillInStackTrace());
		} finally {
			httpClient.closeConnections();
		}
	}
}
