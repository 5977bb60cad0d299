package com.zenlalio.android.coolyou.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.personal.VersionIntroActivity;
import com.zenlalio.android.coolyou.views.TaskLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ForumPeople;
import stubs.ForumServer;
import stubs.ForumState;
import stubs.StubServers;

/** J29: the task list from the Me tab; taking a task, collecting a reward, a task's thread. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {

	private MyTaskActivity openTasks(int uid) {
		AppTestSupport.signIn(AppTestSupport.app(), uid);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
		main.findViewById(R.id.list_task_container).performClick();
		return AppTestSupport.follow(main, MyTaskActivity.class);
	}

	private static ListView list(MyTaskActivity tasks, int group) {
		return (ListView) ((TaskLayout) tasks.findViewById(group)).getChildAt(1);
	}

	/** The row of the named task in the group's list, or -1. */
	private static int row(ListView list, String name) {
		TaskListAdapter adapter = (TaskListAdapter) list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (((TaskItem) adapter.getItem(i)).name.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static ForumPeople.Task task(int id) {
		return StubServers.forum().tasks.stream().filter(t -> t.taskid == id).findFirst().get();
	}

	@Test
	public void aFinishedTaskPaysItsRewardAndANewTaskIsTaken() {
		MyTaskActivity tasks = openTasks(4);
		ForumState.User user = StubServers.forum().user(4);
		ListView newcomer = list(tasks, R.id.task_layout_first);
		AppTestSupport.waitFor("tasks", () -> row(newcomer, task(1).name) >= 0 && row(newcomer, task(2).name) >= 0);

		int points = user.extcredits1;
		newcomer.getAdapter().getView(row(newcomer, task(1).name), null, newcomer).findViewById(R.id.task_item_status_icon).performClick();
		AppTestSupport.waitFor("reward", () -> task(1).drawn.containsKey(4));
		assertEquals(points + task(1).bonus, user.extcredits1);
		AppTestSupport.waitFor("reloaded", () -> row(newcomer, task(1).name) >= 0
				&& "1".equals(((TaskItem) newcomer.getAdapter().getItem(row(newcomer, task(1).name))).rewardStatus));
		// The paid task's row shows its details; the same row view reused for another task does not.
		View paid = newcomer.getAdapter().getView(row(newcomer, task(1).name), null, newcomer);
		assertEquals(View.VISIBLE, paid.findViewById(R.id.task_item_detail_layout).getVisibility());
		View reused = newcomer.getAdapter().getView(row(newcomer, task(2).name), paid, newcomer);
		assertEquals(View.GONE, reused.findViewById(R.id.task_item_detail_layout).getVisibility());

		newcomer.getAdapter().getView(row(newcomer, task(2).name), null, newcomer).findViewById(R.id.task_item_status_icon).performClick();
		AppTestSupport.waitFor("taken", () -> task(2).applied.containsKey(4));
		AppTestSupport.waitFor("progress", () -> ((TaskItem) newcomer.getAdapter().getItem(row(newcomer, task(2).name))).finishedCount == 2);
	}

	@Test
	public void aFailedTaskListShowsTheRetryLayout() {
		AppTestSupport.app();
		// The task list answers a server error; the other home.php calls go on as usual.
		StubServers.route("bbs.example", "/apkapi/home.php", r -> {
			if ("task".equals(r.param("mod"))) {
				r.send(500, "text/plain; charset=utf-8", "server error".getBytes());
			} else {
				new ForumServer(StubServers.forum()).handle(r);
			}
		});
		MyTaskActivity tasks = openTasks(4);
		AppTestSupport.waitFor("the error layout", () -> tasks.findViewById(R.id.content_loading_error).isShown());
		assertFalse(tasks.findViewById(R.id.content_loading).isShown());
	}

	@Test
	public void aRewardIsRefusedUntilTheTaskIsDoneAndARowOpensItsThread() {
		MyTaskActivity tasks = openTasks(3);
		ListView achievements = list(tasks, R.id.task_layout_third);
		AppTestSupport.waitFor("tasks", () -> row(achievements, task(4).name) >= 0);
		task(4).applied.put(3, ForumState.now().substring(0, 10));
		tasks.loadTaskData();
		AppTestSupport.waitFor("taken", () -> !"null".equals(((TaskItem) achievements.getAdapter().getItem(row(achievements, task(4).name))).uid));
		TaskItem item = (TaskItem) achievements.getAdapter().getItem(row(achievements, task(4).name));
		// The app only asks for a reward when the counts meet; the server checks again.
		item.finishedCount = item.requiredCount;
		item.rewardStatus = "0";
		achievements.getAdapter().getView(row(achievements, task(4).name), null, achievements).findViewById(R.id.task_item_status_icon).performClick();
		AppTestSupport.waitFor("refusal", () -> "This task is not done yet".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(task(4).drawn.isEmpty());

		achievements.getAdapter().getView(row(achievements, task(4).name), null, achievements).findViewById(R.id.task_layout_fourth).performClick();
		VersionIntroActivity thread = AppTestSupport.follow(tasks, VersionIntroActivity.class);
		String subject = StubServers.forum().thread(task(4).tid).subject;
		AppTestSupport.waitFor("thread", () -> subject.equals(((android.widget.TextView) thread.findViewById(R.id.version_title_text)).getText().toString()));
	}
}
