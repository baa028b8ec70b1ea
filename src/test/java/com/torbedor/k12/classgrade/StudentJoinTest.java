/*
 * Robolectric tests of students joining classes by invite code or student code, and of students
 * and teachers managing class membership, run against the backend's seeded users and classes. A
 * test signs a user in, opens a plug-in fragment, types and taps, then waits for the top fragment,
 * a toast or an alert dialog's message to change. Some outcomes are also checked on the backend by
 * reading a user's class list with get. The private helpers at the end enter an invite code, fill
 * the student-code form, count member rows and read a dialog's message.
 */
package com.torbedor.k12.classgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.classgrade.fragment.StuBindStudentCodeFragment;
import com.torbedor.k12.classgrade.fragment.StuJoinClassSussessFragment;
import com.torbedor.k12.classgrade.fragment.StuManagerClassFragment;
import com.torbedor.k12.classgrade.fragment.StuSelectClassFragment;
import com.torbedor.k12.classgrade.fragment.StuWriteInvitCodeFragment;
import com.torbedor.k12.classgrade.fragment.StuWriteNameFragment;
import com.torbedor.k12.classgrade.fragment.TeacherManagerClassFragment;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Students joining classes and class management. */
@RunWith(RobolectricTestRunner.class)
public class StudentJoinTest extends OnboardTestCase {

    @Test
    public void inviteCodeRoutesToNameClassOrStudentCode() throws Exception {
        // Teacher t_zhao first creates 三年级4班 by choosing a grade, then a class, then committing,
        // and the test waits until the new class name is shown.
        signIn("t_zhao");
        ActivityBase teacher = open("TeacherSelectClassFragment", new Bundle());
        waitFor("grades", () -> cell(teacher, "三年级") != null);
        // The grade is picked by clicking the cell's parent view, the class number by clicking the
        // cell itself.
        click((View) cell(teacher, "三年级").getParent());
        click(cell(teacher, "4班"));
        click(view(teacher, R.id.create_class_commit_btn));
        waitFor("class created", () -> findText(teacher, "三年级4班") != null);

        // The same code 100002 takes s_new to the name page but s_zhang to class selection, so the
        // route depends on the user as well as the code; 100004 takes s_new to the student-code
        // page.
        signIn("s_new");
        assertTrue(top(enterCode("100002")) instanceof StuWriteNameFragment);
        signIn("s_zhang");
        ActivityBase named = enterCode("100002");
        assertTrue(top(named) instanceof StuSelectClassFragment);
        assertNotNull(findText(named, "赵强老师的班级"));
        signIn("s_new");
        assertTrue(top(enterCode("100004")) instanceof StuBindStudentCodeFragment);
    }

    @Test
    public void studentWritesNameAndJoinsAClass() throws Exception {
        signIn("s_new");
        final ActivityBase a = enterCode("100001");
        setText(a, R.id.stu_write_name_edit, "abc");
        tap(view(a, R.id.stu_write_name_commit));
        // The toast is read right after the tap, with no wait, and the page stays the name page.
        assertEquals("姓名不能只包含字母和数字", ShadowToast.getTextOfLatestToast());
        assertTrue(top(a) instanceof StuWriteNameFragment);

        // the name of another student: 33001 goes on with its message
        setText(a, R.id.stu_write_name_edit, "张小明");
        tap(view(a, R.id.stu_write_name_commit));
        waitFor("class list", () -> top(a) instanceof StuSelectClassFragment && cell(a, "三年级2班") != null);
        assertEquals("已有同学使用这个姓名，请确认是你本人", ShadowToast.getTextOfLatestToast());
        // Commit stays disabled until a class cell has been chosen.
        assertFalse(view(a, R.id.stu_select_class_commit).isEnabled());
        click(cell(a, "三年级2班"));
        tap(view(a, R.id.stu_select_class_commit));
        waitFor("join success page", () -> top(a) instanceof StuJoinClassSussessFragment);
        click(view(a, R.id.stu_enter_class_btn));
        // Entering the class finishes this activity rather than opening another page, so the home
        // is opened afresh to check the joined class.
        waitFor("back where the student started", a::isFinishing);

        ActivityBase home = open("ClassHomeFragment", null);
        waitFor("the joined class on the home", () -> findText(home, "三年级2班") != null);
    }

    @Test
    public void bindingAStudentCodeJoinsTheClass() throws Exception {
        signIn("s_new");
        final ActivityBase a = enterCode("100004");
        bind(a, "陈一", "20230001");
        waitFor("join success page", () -> top(a) instanceof StuJoinClassSussessFragment);
        // Checked on the backend, not on the screen: s_new's class list now includes class 6.
        assertTrue(get("/zybk/api/classRoom/classlist?usr=s_new").contains("\"classId\":\"6\""));
    }

    @Test
    public void studentCodeErrorsShowTheirDialogs() throws Exception {
        signIn("s_zhang");
        final ActivityBase a = enterCode("100004");
        bind(a, "张小明", "20239999");
        // message returns an empty string until an alert dialog with a message is showing, so the
        // wait keeps polling instead of failing on null.
        waitFor("39000", () -> message(lastDialog()).equals("学籍号不存在，请确认后重新输入"));
        // performClick dismisses the dialog without idling; lastDialog still returns it, but
        // message then yields an empty string until the next dialog shows, so the next wait cannot
        // match the old text.
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bind(a, "张小明", "20230003");
        waitFor("39001", () -> message(lastDialog()).startsWith("该学籍号已被占用"));
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // 39005: a student without a name joins with the name he typed
        signIn("s_new");
        final ActivityBase b = enterCode("100004");
        bind(b, "王小新", "20230009");
        waitFor("39005", () -> message(lastDialog()).contains("暂无班主任"));
        // Confirming leads straight to class selection, where commit is tapped without choosing a
        // cell, and the backend then records the typed name.
        click(lastDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(top(b) instanceof StuSelectClassFragment);
        tap(view(b, R.id.stu_select_class_commit));
        waitFor("join success page", () -> top(b) instanceof StuJoinClassSussessFragment);
        String home = get("/zybk/api/classRoom/classlist?usr=s_new");
        // The reply is passed as the failure message, so a mismatch prints the whole class list.
        assertTrue(home, home.contains("\"classId\":\"6\"") && home.contains("\"name\":\"王小新\""));
    }

    @Test
    public void studentInFiveClassesIsLedToHisClassListAndQuitsOne() throws Exception {
        get("/zybk/api/classRoom/createClass?usr=t_zhao&pair=1-1");
        signIn("s_five");
        final ActivityBase a = enterCode("100002");
        tap(view(a, R.id.stu_select_class_commit));
        waitFor("35124", () -> message(lastDialog()).equals("你已加入5个班级，可以先退出其他班级再加入"));
        click(lastDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(top(a) instanceof StuManagerClassFragment);
        waitFor("his classes", () -> findText(a, "三年级1班") != null);
        SuperRecycleView rv = view(a, R.id.manager_class_class_list_rv);
        // The fifth class and the end tip are awaited only after scrolling to the end of the list.
        scrollToEnd(rv);
        waitFor("the fifth class and the end tip", () -> findText(a, "四年级3班") != null
                && findText(a, getString(R.string.tip_stu_join_class_max)) != null);
        // At the limit, the join-more button is hidden.
        assertFalse(view(a, R.id.join_more_class_btn).isShown());

        // The exit button is taken from the row that holds the class name, so the quit targets
        // 四年级3班 and not another row.
        click(((View) findText(a, "四年级3班").getParent()).findViewById(R.id.exit_class_btn));
        click(lastDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("quit", () -> findText(a, "四年级3班") == null);
        assertEquals(getString(R.string.tip_exit_class_success, "四年级3班"), ShadowToast.getTextOfLatestToast());
        // With four classes left, the end tip is gone.
        assertNull(findText(a, getString(R.string.tip_stu_join_class_max)));
        final ActivityBase home = open("ClassHomeFragment", null);
        waitFor("his four classes on the home", () -> findText(home, "四年级2班") != null);
        assertNull(findText(home, "四年级3班"));

        signIn("s_zhang");
        final ActivityBase list = open("StuManagerClassFragment", null);
        waitFor("his class", () -> findText(list, "三年级1班") != null);
        // A student below the limit can use join-more, which opens the invite-code page.
        click(view(list, R.id.join_more_class_btn));
        assertTrue(top(list) instanceof StuWriteInvitCodeFragment);
    }

    @Test
    public void teacherPagesThroughMembersAndRemovesOne() throws Exception {
        // Twenty users, p1 to p20, join class 1 through the backend, each under a URL-encoded name
        // followed by its number, so the member list needs more than one page.
        for (int i = 1; i <= 20; i++) {
            get("/zybk/api/classRoom/joinClass?classId=1&inviteCode=100001&username=%E5%AD%A6%E7%94%9F" + i + "&usr=p" + i);
        }
        signIn("t_wang");
        Bundle args = new Bundle();
        args.putString("classId", "1");
        args.putString("className", "三年级1班");
        final ActivityBase a = open("TeacherManagerClassFragment", args);
        final RecyclerView rv = view(a, R.id.class_detail_member_listview);
        waitFor("first page", () -> ((TeacherManagerClassFragment) top(a)).getView().isShown() && findText(a, "张小明") != null);
        // The header counts 22 while the first page shows 20 rows, so two members were already in
        // class 1 and two rows are left for the next page.
        assertEquals(getString(R.string.tip_place_class_num, 22), text(a, R.id.student_num_class_tv));
        assertEquals(20, members(a));

        View row = (View) findText(a, "张小明").getParent();
        click(row.findViewById(R.id.btn_delete_student));
        click(lastDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Removing 张小明 drops the shown rows to 19 and the header to 21 without a reload.
        waitFor("removed", () -> members(a) == 19);
        assertEquals(getString(R.string.tip_delete_stu_success, "张小明"), ShadowToast.getTextOfLatestToast());
        assertEquals(getString(R.string.tip_place_class_num, 21), text(a, R.id.student_num_class_tv));
        scrollToEnd(rv);
        // Scrolling loads the rest: 19 shown plus the 2 remaining gives 21 rows, matching the
        // header.
        waitFor("second page", () -> members(a) == 21);
        assertEquals(getString(R.string.tip_place_class_num, 21), text(a, R.id.student_num_class_tv));
        // s_zhang's class list on the backend no longer contains class 1, so the removal reached
        // the backend too.
        assertFalse(get("/zybk/api/classRoom/classlist?usr=s_zhang").contains("\"classId\":\"1\""));
    }

    @Test
    public void wrongInviteCodeShowsTheServerMessageAndEmptyCodeCannotBeSent() throws Exception {
        signIn("s_new");
        ActivityBase a = open("StuWriteInvitCodeFragment", null);
        View commit = view(a, R.id.stub_class_create_commit);
        // Commit follows the field on every change: disabled while empty, enabled once text is
        // typed, and disabled again when it is cleared after a send.
        assertFalse(commit.isEnabled());
        setText(a, R.id.stub_class_create_edit, "999999");
        assertTrue(commit.isEnabled());
        tap(commit);
        // A wrong code keeps the student on the invite-code page and shows the server's message as
        // a toast.
        waitFor("server message", () -> "邀请码不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top(a) instanceof StuWriteInvitCodeFragment);
        setText(a, R.id.stub_class_create_edit, "");
        assertFalse(commit.isEnabled());
    }

    @Test
    public void userWithNoRoleSendsAnInviteCodeFromTheHome() throws Exception {
        signIn("u_none");
        final ActivityBase a = open("ClassHomeFragment", null);
        // A user with no role gets the invite-code field on the class home itself; the wait checks
        // that the field exists and is shown.
        waitFor("no-role page", () -> view(a, R.id.stub_class_create_edit) != null && view(a, R.id.stub_class_create_edit).isShown());
        setText(a, R.id.stub_class_create_edit, "999999");
        tap(view(a, R.id.stub_class_create_commit));
        waitFor("server message", () -> "邀请码不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        setText(a, R.id.stub_class_create_edit, "100001");
        tap(view(a, R.id.stub_class_create_commit));
        waitFor("name page", () -> top(a) instanceof StuWriteNameFragment);
    }

    @Test
    public void leavingTheHomeBeforeTheInviteCodeIsLookedUp() throws Exception {
        signIn("u_none");
        final ActivityBase a = open("ClassHomeFragment", null);
        waitFor("no-role page", () -> view(a, R.id.stub_class_create_edit) != null && view(a, R.id.stub_class_create_edit).isShown());
        setText(a, R.id.stub_class_create_edit, "100001");
        // Sleeps past the quick-click window by hand and calls performClick instead of tap, so the
        // looper is not idled and the lookup is still pending when the page is destroyed.
        Thread.sleep(510);
        view(a, R.id.stub_class_create_commit).performClick();
        leave(a);
        // One second of real time and an idle give a late reply the chance to arrive; even so, no
        // page may have been started from the destroyed activity.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    /** The invite-code page as the class home opens it (no arguments), with code sent. */
    private ActivityBase enterCode(String code) throws InterruptedException {
        final ActivityBase a = open("StuWriteInvitCodeFragment", null);
        setText(a, R.id.stub_class_create_edit, code);
        tap(view(a, R.id.stub_class_create_commit));
        // Waits only until the top fragment changes, so each caller checks which page it became.
        waitFor("next page", () -> !(top(a) instanceof StuWriteInvitCodeFragment));
        return a;
    }

    private void bind(Activity a, String name, String code) {
        setText(a, R.id.stu_write_name_edit, name);
        setText(a, R.id.stu_write_code_edit, code);
        click(view(a, R.id.stu_bind_code_commit));
    }

    private int members(Activity a) {
        SuperRecycleView rv = view(a, R.id.class_detail_member_listview);
        // The adapter's count includes header and footer rows, which are subtracted to leave only
        // the member rows.
        return rv.getAdapter().getItemCount() - rv.getFooterAndHeadCount();
    }

    private static String message(AlertDialog d) {
        // An empty string stands for no dialog, no message view or a dismissed dialog, so the
        // waits can compare the result without a null check.
        TextView m = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null || !d.isShowing() ? "" : m.getText().toString();
    }
}
