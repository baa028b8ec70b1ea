/*
 * Tests the teacher side of reading plans. It covers publishing online and paper-book plans from a
 * class card or a book's detail, choosing chapters, classes, daily minutes and duration through
 * dialogs, and then adjusting, stopping and inspecting a running plan. Host pages such as the
 * bookstore are placeholder fragments, and the test sets their result and delivers it with
 * returnResult. After each change, task reads back the server's record from the query endpoint's
 * body.taskDetail. post sends form data to the classroom API and is used here to close a running
 * task first.
 */
package com.torbedor.k12.classgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.PlaceholderFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.backend.Backend;
import com.torbedor.k12.classgrade.fragment.GroupFragment;
import com.torbedor.k12.classgrade.fragment.PublishPlanFragment;
import com.torbedor.k12.classgrade.fragment.ReadPlanFinishCountFragment;
import com.torbedor.k12.classgrade.ui.chart.view.ChartBarView;
import com.torbedor.k12.classgrade.ui.chart.view.ChartLineView;
import com.torbedor.k12.classgrade.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/** The teacher's reading plans, from the class card, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PlanTeacherTest extends PlanTestCase {

    @Test
    public void publishAnOnlinePlanWithChaptersForTwoClasses() throws Exception {
        signIn("t_sun");
        ActivityBase home = home();
        tap(card(home, 1).findViewById(R.id.view_card_btn_plan_publish));
        View publish = view(home, R.id.btn_publish);
        // The publish button stays disabled until a book is picked.
        assertFalse(publish.isEnabled());

        pickBook(home, "1001", "小王子");
        assertTrue(publish.isEnabled());

        click(findText(home, home.getString(R.string.publish_read_plan_update)));
        final ActivityBase chapters = next(home);
        waitFor("chapters", () -> findText(chapters, "第一章 蟒蛇的画") != null);
        // Select all switches the confirm label to the whole-book form. A second click clears the
        // selection and disables the count.
        click(view(chapters, R.id.tv_select_all));
        assertNotNull(findText(chapters, "确定(整本)"));
        click(view(chapters, R.id.tv_select_all));
        assertFalse(view(chapters, R.id.tv_selected_chapter_num).isEnabled());
        click((View) findText(chapters, "第一章 蟒蛇的画").getParent());
        click((View) findText(chapters, "第二章 飞机坠落在沙漠").getParent());
        final RecyclerView list = (RecyclerView) view(chapters, R.id.select_chapter_rv);
        scrollToEnd(list);
        // The first scroll loads the second page of chapters, 27 items in all, and the second
        // scroll reaches the last chapter.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 25 + 2);
        scrollToEnd(list);
        waitFor("the last chapter", () -> findText(chapters, "第二十五章 告别") != null);
        click((View) findText(chapters, "第二十五章 告别").getParent());
        click(findText(chapters, "确定(3章)"));
        returnResult(home, chapters);
        // Three chapters are picked (the first, second and twenty-fifth), and the summary shows
        // their count and word total.
        assertNotNull(findText(home, "已选3章 共5000字"));

        click(view(home, R.id.plan_publish_class));
        // Adding a third class to the preselected one joins both names in the class row.
        click((View) inDialog("四年级3班").getParent());
        click(dialog().findViewById(R.id.btn_sure));
        assertNotNull(findText(home, "四年级2班、四年级3班"));
        // Wheel index 2 gives 20 minutes and index 9 gives 10 days. In the adjust test index 4
        // gives 30 minutes, so the minutes step by 5 from 10.
        choose(home, R.id.everyday_task, 2);
        assertNotNull(findText(home, "阅读20分钟"));
        choose(home, R.id.plan_period, 9);
        assertNotNull(findText(home, "10天"));
        click(view(home, R.id.publish_message));
        ((EditText) dialog().findViewById(R.id.edit_recommend)).setText("每天读一章");
        click(dialog().findViewById(R.id.tv_complete));
        assertNotNull(findText(home, "每天读一章"));

        click(publish);
        // Publishing starts the group page of the first chosen class, id 4, on the teacher's side
        // (group_mark 2).
        ActivityBase group = started(home);
        assertTrue(top(group) instanceof GroupFragment);
        assertEquals("4", ((BaseFragment) top(group)).getArguments().getString("classId"));
        assertEquals(2, ((BaseFragment) top(group)).getArguments().getInt("group_mark"));
        waitFor("the plan page", () -> findText(group, "第1天/共10天") != null);
        // The server stores the three picked chapters as 1_2,25. The second class gets the same
        // message and 20 daily minutes.
        assertEquals("1_2,25", task("4").getString("chapterStr"));
        assertEquals("每天读一章", task("5").getString("teacherText"));
        assertEquals(20, task("5").getIntValue("planDailyTime"));
    }

    @Test
    public void theWholeBookConfirmedAgainBeforeItsChaptersLoad() throws Exception {
        signIn("t_sun");
        ActivityBase home = home();
        tap(card(home, 1).findViewById(R.id.view_card_btn_plan_publish));
        pickBook(home, "1001", "小王子");
        click(findText(home, home.getString(R.string.publish_read_plan_update)));
        final ActivityBase chapters = next(home);
        waitFor("chapters", () -> findText(chapters, "第一章 蟒蛇的画") != null);
        click(view(chapters, R.id.tv_select_all));
        click(findText(chapters, "确定(整本)"));
        returnResult(home, chapters);
        assertNotNull(findText(home, "全本 共"));

        // the list of chapters has not come (here it never comes) when the whole book is confirmed
        Backend.stop();
        // With the backend stopped, the chapter list never loads. Confirming the whole book must
        // still keep the whole-book summary.
        click(findText(home, home.getString(R.string.publish_read_plan_update)));
        ActivityBase again = next(home);
        click(findText(again, "确定(整本)"));
        returnResult(home, again);
        assertNotNull(findText(home, "全本 共"));
    }

    @Test
    public void publishAPaperBookPlanThroughTheTitleBarMenu() throws Exception {
        signIn("t_wang");
        // The second class's running task 12 is closed first, because a class with a running plan
        // cannot be chosen.
        post("close/task", "kclassId=2&taskId=12");
        ActivityBase home = home();
        tap(card(home, 1).findViewById(R.id.view_card_btn_plan_publish));
        BaseFragment online = top(home);
        // Switching to paper-book reading replaces the online publish page, so that fragment is no
        // longer added.
        tap(findText(home, "纸书阅读"));
        assertNotNull(findText(home, home.getString(R.string.publish_offline_read_plan)));

        pickBook(home, "1003", "草房子");
        click(view(home, R.id.btn_publish));
        ActivityBase group = started(home);
        assertFalse(online.isAdded());
        waitFor("the paper-book plan page", () -> findText(group, "线下阅读10分钟") != null);
        // The second class's new task has taskType 2.
        assertEquals(2, task("2").getIntValue("taskType"));
    }

    @Test
    public void planPageShowsPlanCountsAndChartsWithATooltip() throws Exception {
        signIn("t_wang");
        ActivityBase g = planPage(0, "小王子");
        assertNotNull(findText(g, "阅读20分钟"));
        assertNotNull(findText(g, "第4天/共14天"));
        assertNotNull(findText(g, "每天坚持读20分钟"));
        assertNotNull(findText(g, "今日已有1名学生完成"));
        // Both charts on the plan page must be shown.
        ChartBarView bars = find(g.getWindow().getDecorView(), ChartBarView.class);
        assertTrue(bars.isShown());
        assertTrue(find(g.getWindow().getDecorView(), ChartLineView.class).isShown());

        // The bar chart's renderer maps each bar label to its screen point. Today's point is read
        // through reflection to aim the touch.
        Point today = ((Map<String, Point>) field(field(bars, "mVerticalRender"), "mPointMap")).get("今日");
        // A down and an up at that point make the tooltip renderer set its bottom line to today's
        // finished count, 1.
        touch(bars, MotionEvent.ACTION_DOWN, today);
        touch(bars, MotionEvent.ACTION_UP, today);
        assertEquals("完成人数：1", field(field(bars, "mToastRender"), "mTextBottomLine"));
    }

    @Test
    public void adjustARunningPlanThenStopIt() throws Exception {
        signIn("t_wang");
        ActivityBase g = planPage(0, "小王子");
        click(findText(g, "调整计划"));
        assertNotNull(findText(g, g.getString(R.string.adjust_read_plan)));
        // Wheel index 16 for the period and 4 for the daily task give 20 days and 30 minutes on
        // the page, and totalDays 20 on the server.
        choose(g, R.id.plan_period, 16);
        choose(g, R.id.everyday_task, 4);
        click(view(g, R.id.btn_publish));
        waitFor("the adjusted plan", () -> findText(g, "第4天/共20天") != null);
        assertNotNull(findText(g, "阅读30分钟"));
        assertEquals(20, task("1").getIntValue("totalDays"));

        click(findText(g, "调整计划"));
        tap(findText(g, "停止计划"));
        // Confirming the stop ends the plan. The page then shows the class total, the adjust entry
        // disappears, and the server reports status 2.
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the ended plan", () -> findText(g, "班级共2名学生") != null);
        assertNull(findText(g, "调整计划"));
        assertEquals(2, task("1").getIntValue("status"));
    }

    @Test
    public void todaysListsOfUnfinishedAndFinishedStudents() throws Exception {
        signIn("t_wang");
        ActivityBase g = planPage(0, "今日已有1名学生完成");
        click(findText(g, "今日已有1名学生完成"));
        assertTrue(top(g) instanceof ReadPlanFinishCountFragment);
        // The finish-count page opens on the unfinished list, and clicking the tab switches to the
        // finished list. Each list reports its count out of two students.
        waitFor("unfinished", () -> findText(g, "未完成1人/共2人") != null);
        assertNotNull(findText(g, "张小明"));
        click(findText(g, "已完成"));
        waitFor("finished", () -> findText(g, "已完成1人/共2人") != null);
        assertNotNull(findText(g, "刘小五"));
    }

    @Test
    public void viewTheChaptersOfATaskAndOpenOneInTheReader() throws Exception {
        signIn("t_sun");
        ActivityBase g = planPage(0, "夏洛的网");
        click(findText(g, "查看章节"));
        final ActivityBase c = next(g);
        waitFor("chapters", () -> findText(c, "第八章 在家里谈话") != null);
        // The task covers four chapters. A chosen chapter shows the chosen status, while others
        // hide their status view.
        assertNotNull(findText(c, "共4章"));
        assertEquals("已选", status(c, "第四章 孤独").getText().toString());
        assertFalse(status(c, "第五章 夏洛").isShown());

        click((View) findText(c, "第一章 早饭前").getParent());
        // Tapping a chapter starts a host action page whose json argument names that chapter.
        final ActivityBase reader = started(c);
        PlaceholderFragment action = top(reader);
        assertEquals("host://action", action.getUrl());
        assertTrue(action.getArguments().getString("json").contains("早饭前"));
    }

    @Test
    public void publishNeedsABookAndAClassAndLeavingAsks() throws Exception {
        signIn("t_sun");
        Bundle fromBookDetail = new Bundle();
        fromBookDetail.putInt("sourceType", 2);
        fromBookDetail.putString("bid", "1002");
        fromBookDetail.putString("name", "夏洛的网");
        // Opening from a book's detail with sourceType 2 supplies the book, so only a class is
        // still needed before publish is enabled.
        ActivityBase a = open("PublishPlanFragment", fromBookDetail);
        assertFalse(view(a, R.id.btn_publish).isEnabled());
        click(view(a, R.id.plan_publish_class));
        waitFor("the class dialog", () -> dialog() != null && dialog().isShowing() && inDialog("四年级2班") != null);
        click((View) inDialog("四年级2班").getParent());
        click(dialog().findViewById(R.id.btn_sure));
        assertTrue(view(a, R.id.btn_publish).isEnabled());

        // Pressing back here asks for confirmation instead of leaving. Only the positive button
        // finishes the activity.
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(top(a) instanceof PublishPlanFragment);
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.dialog_tip_exit_publish_plan),
                org.robolectric.Shadows.shadowOf(lastDialog()).getMessage().toString());
        click(lastDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aClassWithARunningPlanCannotBePicked() throws Exception {
        signIn("t_wang");
        post("close/task", "kclassId=2&taskId=12");
        ActivityBase home = home();
        tap(card(home, 1).findViewById(R.id.view_card_btn_plan_publish));
        click(view(home, R.id.plan_publish_class));
        click((View) inDialog("三年级1班").getParent());
        // Picking a class with a running plan shows a toast and leaves that class unselected, so
        // only the second class is set after confirming.
        assertEquals(home.getString(R.string.tip_publish_class_hasplan), toast());
        click(dialog().findViewById(R.id.btn_sure));
        assertNotNull(findText(home, "三年级2班"));
        assertNull(findText(home, "三年级1班"));
    }

    private TextView status(Activity a, String chapter) {
        return (TextView) ((View) findText(a, chapter).getParent()).findViewById(R.id.tv_status);
    }

    /** The bookstore (a host page, here the placeholder) returns a book of the server's catalogue. */
    private void pickBook(ActivityBase a, String id, String name) {
        // The cover opens the bookstore in a new activity, and its result carries the book's id
        // and name.
        click(view(a, R.id.cover));
        ActivityBase store = next(a);
        PlaceholderFragment picker = top(store);
        assertTrue(picker.getUrl().contains("/zybk/category/filter"));
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("bid", id).putExtra("name", name));
        picker.finish();
        returnResult(a, store);
    }

    /** Picks the wheel's item at index in the dialog that the row opens. */
    private void choose(ActivityBase a, int row, int index) {
        // Clicking the row opens a wheel dialog. The index is set directly on the wheel and then
        // confirmed.
        click(view(a, row));
        ((WheelView) dialog().findViewById(R.id.wheelView)).setCurrentItem(index);
        click(dialog().findViewById(R.id.btn_sure));
    }

    /** The page that a started last, once it has started it. */
    private ActivityBase started(final Activity a) {
        // Waits until an activity start is recorded, so next() finds the page even when it starts
        // after an asynchronous step.
        waitFor("the next page", () -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivityForResult() != null);
        return next(a);
    }

    private static void touch(View v, int action, Point p) {
        // The event uses one timestamp for both down time and event time, with no meta state.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p.x, p.y, 0));
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks up the class chain because the private field may be declared in a superclass.
        // NoSuchFieldException is thrown only when no class declares it.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // in a superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The class's current task as the server reports it. */
    private static JSONObject task(String classId) throws Exception {
        // Parses the query's JSON and returns the taskDetail object from its body.
        return JSON.parseObject(get("/zybk/api/classRoom/query/task?classId=" + classId)).getJSONObject("body").getJSONObject("taskDetail");
    }

    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(PluginRely.appendURLParam(
                PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/" + path)).openConnection();
        // Requesting output makes HttpURLConnection send a POST with the form as its body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner read the whole response as one token. The API must answer
        // with code 0.
        assertEquals(0, JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getIntValue("code"));
    }
}
