/*
 * A mutable holder for one upload request: target URI, form parameters, file bytes and a tag. It
 * also has an enabled flag, which starts as true.
 */
package com.cloud.upload;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

class UploadParams {
	final FileUploader owner;
	String uri;
	ArrayList<NameValuePair> params;
	byte[] fileData;
	private boolean enabled;
	String tag;

	UploadParams(FileUploader owner) {
		this.owner = owner;
		this.enabled = true;
		this.params = null;
		this.uri = "";
		this.fileData = null;
		this.tag = "";
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setParams(ArrayList<NameValuePair> params) {
		// The list is created on first use and reused after that, and earlier entries are cleared.
		// Entries are copied in, so later changes to the caller's list do not reach it. Passing
		// null leaves the list empty.
		if (this.params == null) {
			this.params = new ArrayList<NameValuePair>();
		} else {
			this.params.clear();
		}

		if (params != null) {
			for (NameValuePair nvp : params) {
				this.params.add(nvp);
			}
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
}
