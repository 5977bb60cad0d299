/*
 * Carries the outcome of DownloadProviderDb.checkDuplicate: a result code and the matching task's
 * id.
 */
package com.zenlalio.advert.download;

public final class DownloadCheckResult
{
	/**
	 * Keeps its default of 0 when checkDuplicate found no match.
	 */
	private int taskId;
	private int resultCode;

	public final int getTaskId()
	{
		return this.taskId;
	}

	public final void setTaskId(int taskId)
	{
		this.taskId = taskId;
	}

	public final int getResultCode()
	{
		return this.resultCode;
	}

	public final void setResultCode(int resultCode)
	{
		this.resultCode = resultCode;
	}
}
