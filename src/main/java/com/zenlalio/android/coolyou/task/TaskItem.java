package com.zenlalio.android.coolyou.task;

/**
 * One task of the task list (newcomer, daily or achievement), as the server's task data gives it.
 * rewardStatus "1" means the reward has been collected; badge picks the row's icon.
 */
public class TaskItem {
	public String rewardStatus;
	public String id;
	public String uid;
	public int finishedCount;
	public int requiredCount;
	public String name;
	public String description;
	public String reward;
	public int prize;
	public int bonus;
	public String url;
	public String subject;
	public String tid;
	public String fid;
	public int badge;
}
