// Stand-in for the host store of the cloud upload SDK's bundled library (com.b.a): the upload hosts kept for one file type and business, with the one last found working.
package com.b.a.hostdb;

public class HostnameRecord {
	private final String[] upHosts;
	private final int[] upErrors;
	private final String checkUri;
	private int upIndex;
	private long checkTime;
	private String apn;

	HostnameRecord(String[] upHosts, int[] upErrors, String checkUri, int upIndex, long checkTime, String apn) {
		this.upHosts = upHosts;
		this.upErrors = upErrors;
		this.checkUri = checkUri;
		this.upIndex = upIndex;
		this.checkTime = checkTime;
		this.apn = apn;
	}

	public String[] getUpHosts() {
		return upHosts;
	}

	/** The index in getUpHosts of the host to try first. */
	public int getUpIndex() {
		return upIndex;
	}

	public void setUpIndex(int upIndex) {
		this.upIndex = upIndex;
	}

	/** When a host was last found working, in milliseconds since 1970. */
	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

	/** The path a host answers "ok" on when it works. */
	public String getCheckUri() {
		return checkUri;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	/** Counts one more connection reset for the host at index. */
	public void incrementUpError(int index) {
		upErrors[index]++;
	}

	int[] upErrors() {
		return upErrors;
	}

	String apn() {
		return apn;
	}
}
