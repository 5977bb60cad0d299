/*
 * Holds one section's task list with its done and total counts.
 */
package com.zenlalio.android.coolyou.task;

import java.util.ArrayList;

public class TaskGroup {
	int totalCount;
	int doneCount;
	ArrayList<TaskItem> tasks = new ArrayList<TaskItem>();
}
