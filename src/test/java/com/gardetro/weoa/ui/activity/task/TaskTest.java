/*
 * Tests the task screens against the stub server, with user, group, sign-in and table and view
 * helpers taken from VoteTest. save wraps saveTask with a completion flag and returns the id of
 * the newest task row, so tasks are saved one at a time and each id belongs to the task just
 * saved. panelIntent builds the launch extras. One test goes from the unfinished list to finishing
 * a task by long press and then opens the finished list. Another goes from the list to the log,
 * adds an entry, reloads, and opens the details.
 */
package com.gardetro.weoa.ui.activity.task;

import static com.gardetro.weoa.ui.activity.vote.VoteTest.createGroup;
import static com.gardetro.weoa.ui.activity.vote.VoteTest.find;
import static com.gardetro.weoa.ui.activity.vote.VoteTest.last;
import static com.gardetro.weoa.ui.activity.vote.VoteTest.layout;
import static com.gardetro.weoa.ui.activity.vote.VoteTest.signIn;
import static com.gardetro.weoa.ui.activity.vote.VoteTest.text;
import static com.gardetro.weoa.ui.activity.vote.VoteTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.Task;
import com.gardetro.weoa.domain.TaskMilestone;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveTaskRequest;
import com.gardetro.weoa.http.response.SaveTaskResponse;
import com.gardetro.weoa.utils.DateUtil;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A group's tasks as its function panel opens them: by status, status changes, log, detail, new log entry. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * me is the user made and signed in by setUp; every task built here belongs to that user and
     * to groupId.
     */
    private long me;
    private long groupId;

    @Before
    public void setUp() throws Exception {
        me = user("1010000011");
        signIn(me);
        groupId = createGroup("十号任务群");
    }

    @Test
    public void saveTaskReachesTheStubAndItsCallbackGetsTheAnswer() throws Exception {
        // The one-element array lets the anonymous listener hand the response back; idleUntil
        // polls until it is set.
        SaveTaskResponse[] answer = new SaveTaskResponse[1];
        Task task = task("写周报");
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSaveTaskCallback(SaveTaskRequest request, SaveTaskResponse response) {
                answer[0] = response;
            }
        }).saveTask(task);
        Stubs.idleUntil(() -> answer[0] != null);
        assertTrue(answer[0].isSuccess());
        JsonObject saved = last("task");
        assertEquals("写周报", saved.get("title").getAsString());
        assertEquals(groupId, saved.get("groupId").getAsLong());
        // A new task is stored with type 0; finishing it sets type 1, and type 1 is also what the
        // finished list is opened with.
        assertEquals(0, saved.get("type").getAsInt());
    }

    @Test
    public void panelListsUnfinishedTasksAndLongPressFinishesOne() throws Exception {
        Task due = task("整理合同");
        // An end date three days from now at 18:00 gives the expected 3-day time left; the other
        // task keeps the fixed dates set by task().
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DAY_OF_MONTH, 3);
        due.setEndDate(DateUtil.date2Str(inThreeDays, "yyyy-MM-dd") + " 18:00:00");
        long first = save(due);
        save(task("联系客户"));
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, panelIntent()).setup().get();
        assertEquals(list.getString(R.string.unfinished_task), text(list.getWindow().getDecorView(), R.id.toolbar_title));
        ListView lv = list.findViewById(R.id.lv);
        Stubs.idleUntil(() -> lv.getAdapter() != null);
        // Both tasks are unfinished, so both are listed.
        assertEquals(2, lv.getAdapter().getCount());
        // layout lays out the screen, so getChildAt returns real row views.
        layout(list);
        assertEquals("整理合同", text(lv.getChildAt(0), R.id.title));
        // Progress is 10, so 90% is left.
        assertEquals("90%", text(lv.getChildAt(0), R.id.left_progress));
        assertEquals("3天", text(lv.getChildAt(0), R.id.left_time));

        // The long-click listener is called directly with row 0; the dialog it opens holds the
        // finish button.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, lv.getAdapter().getItemId(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.finish_task).performClick();
        // The list reloads without the finished task, leaving one row.
        Stubs.idleUntil(() -> lv.getAdapter().getCount() == 1);
        assertEquals(list.getString(R.string.task_finished), ShadowToast.getTextOfLatestToast());
        assertEquals(1, find("task", "id", String.valueOf(first)).get("type").getAsInt());
        // The log entry is written separately, so it gets its own wait before its text is checked.
        Stubs.idleUntil(() -> find("taskLog", "taskId", String.valueOf(first)) != null);
        assertEquals("我完成了此任务", find("taskLog", "taskId", String.valueOf(first)).get("log").getAsString());

        // The value 1 opens the finished list for the group; its first row must be the task
        // finished above.
        TaskListActivity.start(list, 1, groupId);
        TaskListActivity finished = Robolectric.buildActivity(TaskListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ListView done = finished.findViewById(R.id.lv);
        Stubs.idleUntil(() -> done.getAdapter() != null);
        assertEquals(first, done.getAdapter().getItemId(0));
    }

    @Test
    public void logShowsEntriesOpensDetailAndAddsAnEntry() throws Exception {
        long taskId = save(task("准备发布会"));
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, panelIntent()).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        Stubs.idleUntil(() -> lv.getAdapter() != null);
        int row = 0;
        // The row is found by item id, so no row order is assumed.
        while (lv.getAdapter().getItemId(row) != taskId) {
            row++;
        }
        // The task id is passed as the row id, and the click starts the log screen.
        lv.performItemClick(null, row, taskId);
        Intent logIntent = shadowOf(list).getNextStartedActivity();
        ActivityController<TaskLogActivity> controller = Robolectric.buildActivity(TaskLogActivity.class, logIntent).setup();
        TaskLogActivity log = controller.get();
        ListView logs = log.findViewById(R.id.lv);
        Stubs.idleUntil(() -> logs.getAdapter() != null);
        // A newly saved task has no log entries yet.
        assertEquals(0, logs.getAdapter().getCount());

        shadowOf(log).clickMenuItem(R.id.action_add_log);
        AddLogActivity add = Robolectric.buildActivity(AddLogActivity.class, shadowOf(log).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_log)).setText("场地已订好");
        ((SeekBar) add.findViewById(R.id.sb_progress)).setProgress(40);
        // Saving the entry with the bar at 40 also sets the task's progress to 40.
        add.findViewById(R.id.btn_save).performClick();
        Stubs.idleUntil(add::isFinishing);
        assertEquals(40, find("task", "id", String.valueOf(taskId)).get("progress").getAsInt());

        controller.pause().resume(); // back from adding: the log reloads
        // back is the same instance, resumed by the controller.
        TaskLogActivity back = log;
        ListView entries = back.findViewById(R.id.lv);
        Stubs.idleUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
        layout(back);
        assertEquals("场地已订好", text(entries.getChildAt(0), R.id.log));

        back.findViewById(R.id.task_details).performClick();
        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class, shadowOf(back).getNextStartedActivity()).setup().get();
        Stubs.idleUntil(() -> text(details.getWindow().getDecorView(), R.id.title).length() > 0);
        assertEquals("准备发布会", text(details.getWindow().getDecorView(), R.id.title));
        assertEquals("40%", text(details.getWindow().getDecorView(), R.id.progress));
        ListView milestones = details.findViewById(R.id.lv_milestones);
        // The milestone row is built with getView, since this list is not laid out; its name comes
        // from task().
        assertEquals("场地落实", text(milestones.getAdapter().getView(0, null, milestones), R.id.tv_milestone_name));
    }

    /** As the group's function panel opens the catalog's task function: its id under "Type", the default list. */
    private Intent panelIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class);
        // Origin carries the group id, with OriginType 1 alongside it.
        intent.putExtra("groupId", groupId);
        intent.putExtra("Type", 40003);
        intent.putExtra("Origin", groupId);
        intent.putExtra("OriginType", 1);
        return intent;
    }

    private Task task(String title) {
        // Fixed dates, progress 10 and one milestone named as the details test expects give every
        // task the same known values.
        Task task = new Task();
        task.setTitle(title);
        task.setDescription(title + "的说明");
        task.setStartDate("2026-01-05 09:00:00");
        task.setEndDate("2026-01-15 18:00:00");
        task.setProgress(10);
        task.setUserId(me);
        task.setGroupId(groupId);
        TaskMilestone milestone = new TaskMilestone();
        milestone.setName("场地落实");
        milestone.setProgress(30);
        milestone.setExpectedDate("2026-01-08");
        task.setMilestones(java.util.Arrays.asList(milestone));
        return task;
    }

    private long save(Task task) throws Exception {
        // The one-element flag lets the listener report completion to the polling loop.
        boolean[] done = new boolean[1];
        new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onSaveTaskCallback(SaveTaskRequest request, SaveTaskResponse response) {
                done[0] = true;
            }
        }).saveTask(task);
        Stubs.idleUntil(() -> done[0]);
        // The newest task row is taken as the one just saved, which holds while saves run one at a
        // time.
        return last("task").get("id").getAsLong();
    }
}
