/*
 * Drives the class home, the group page that a class card opens, and that page's classroom tab
 * through a signed-in account, and checks what the backend's fixture data makes appear. Each test
 * signs in, opens the home fragment in its own activity, and waits for asynchronous loads before
 * reading views by their text. The private helpers build on one another. group taps a card and
 * returns the started activity, classroom then selects that page's second tab, and card reads the
 * adapter's card map once the pager is complete. Tests that stop the backend restart it in a
 * finally block, so later tests find it running.
 */
package com.torbedor.k12.classgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.PlaceholderFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.backend.Backend;
import com.torbedor.k12.classgrade.adapter.ClassHomePagerAdapter;
import com.torbedor.k12.classgrade.adapter.GroupPagerAdapter;
import com.torbedor.k12.classgrade.fetcher.TeacherIdentifyFetcher;
import com.torbedor.k12.classgrade.fragment.ClassHomeFragment;
import com.torbedor.k12.classgrade.fragment.GroupFragment;
import com.torbedor.k12.classgrade.fragment.InvestStudentToClassFragment;
import com.torbedor.k12.classgrade.fragment.MyClassRoomFragment;
import com.torbedor.k12.classgrade.fragment.PublishPlanFragment;
import com.torbedor.k12.classgrade.fragment.StuReadPlanFragment;
import com.torbedor.k12.classgrade.fragment.StuWriteInvitCodeFragment;
import com.torbedor.k12.classgrade.fragment.TeacherManagerBookCornerFragment;
import com.torbedor.k12.classgrade.fragment.TeacherManagerClassFragment;
import com.torbedor.k12.classgrade.fragment.TeacherReadPlanFragment;
import com.torbedor.k12.classgrade.fragment.TeacherSelectClassFragment;
import com.torbedor.k12.classgrade.ui.dialog.TeacherIdentifyDialog;
import com.torbedor.k12.classgrade.ui.widget.ClassHomeViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** The class home (the start), the class group page and my classroom, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeTest extends PluginTestCase {

    @Test
    public void teacherSeesOneCardPerClassAndSwipingChangesTheClass() {
        // This account has two classes, so the pager must hold two cards. The texts checked after
        // that come from the first class's running plan.
        signIn("t_wang");
        final ActivityBase a = open("ClassHomeFragment", null);
        final ClassHomeViewPager pager = pager(a);
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(findText(a, "三年级1班"));
        assertNotNull(findText(a, "三年级2班"));
        assertNotNull(findText(a, "小王子"));
        assertNotNull(findText(a, "阅读20分钟"));
        assertNotNull(findText(a, "纸书阅读"));
        assertNotNull(findText(a, "2名学生"));

        // Switching to the second card without animation makes the ranking link use that class,
        // which the URL check confirms by classId=2.
        pager.setCurrentItem(1, false);
        click(findText(a, "班级荣誉榜"));
        String url = ((PlaceholderFragment) top(a)).getUrl();
        // The URL is passed as the assertion message, so a failure prints the actual address.
        assertTrue(url, url.contains("/zyuc/reward/classRoom/rank") && url.contains("classId=2"));
    }

    @Test
    public void studentSeesHisClassWithTodaysTask() {
        signIn("s_zhang");
        ActivityBase a = open("ClassHomeFragment", null);
        // A student belongs to one class here, so exactly one card is expected.
        assertEquals(1, pager(a).getAdapter().getCount());
        assertNotNull(findText(a, "三年级1班"));
        assertNotNull(findText(a, "14天阅读计划的第"));
        assertNotNull(findText(a, "已读"));
        assertNotNull(findText(a, "/20分钟"));
        assertNotNull(findText(a, "我的荣誉"));
    }

    @Test
    public void withoutAClassTeacherSeesCreatePageAndStudentTheJoinCard() {
        signIn("t_zhao");
        final ActivityBase a = open("ClassHomeFragment", null);
        // A teacher without classes gets the create-class page instead of cards, so only its text
        // is waited for.
        waitFor("create-class page", () -> findText(a, "还没有班级") != null);

        signIn("s_new");
        final ActivityBase b = open("ClassHomeFragment", null);
        // The student without a class still gets the pager, which holds the join card. The pager
        // must be complete before the button text is read.
        pager(b);
        assertNotNull(findText(b, "立即加入"));
        // Having no class leaves the session signed in.
        assertTrue(PluginRely.isLoginSuccess());
    }

    @Test
    public void signedOutUserSignsInFromThePromptAndSeesHisHome() {
        ActivityBase a = open("ClassHomeFragment", null);
        // With nobody signed in, the home shows a sign-in prompt. Its button starts the host's
        // login page in a new activity.
        click(findText(a, a.getString(R.string.login_right_now)));
        ActivityBase login = next(a);
        assertEquals("host://login", ((PlaceholderFragment) top(login)).getUrl());
        // on the host's sign-in page
        MineRely.login("s_zhang");
        ((BaseFragment) top(login)).setResult(Activity.RESULT_OK);
        ((BaseFragment) top(login)).finish();
        // The home reloads as the newly signed-in student only after three steps: signing in on
        // the host, setting RESULT_OK and finishing the login page, then delivering that result
        // back.
        returnResult(a, login);
        pager(a);
        assertNotNull(findText(a, "三年级1班"));
    }

    @Test
    public void teacherMoreMenuInvitesStudentsAndCreatesClassesUpToFive() throws Exception {
        signIn("t_zhao");
        final ActivityBase a = open("ClassHomeFragment", null);
        // The more menu is reachable from the create-class page as well.
        waitFor("create-class page", () -> findText(a, "还没有班级") != null);
        homeMenu(a, R.id.menu_class_home_more_invist_stu);
        assertTrue(top(a) instanceof InvestStudentToClassFragment);
        // The invite page receives the teacher's invitation code as a string argument.
        assertEquals("100002", ((BaseFragment) top(a)).getArguments().getString("invitCode"));
        // The invite page is closed before the next menu entry, so the home is on top again.
        close(a);
        homeMenu(a, R.id.menu_class_home_more_create_clz);
        assertTrue(top(a) instanceof TeacherSelectClassFragment);

        get("/zybk/api/classRoom/createClass?usr=t_sun&pair=6-1,6-2");
        // With the classes that the request above creates, this account is at the class limit. The
        // create entry must therefore show the maximum-count toast and leave the home on top.
        signIn("t_sun");
        final ActivityBase b = open("ClassHomeFragment", null);
        waitFor("class cards", () -> findText(b, "四年级1班") != null);
        View more = b.findViewById(R.id.stub_class_home_menu_more);
        // The title bar's right text must end at or before the more icon's left edge, so the two
        // never overlap.
        assertTrue(b.findViewById(R.id.titlebar_right_text).getRight() <= more.getLeft());
        homeMenu(b, R.id.menu_class_home_more_create_clz);
        assertEquals(b.getString(R.string.dialog_teacher_create_class_num_max), ShadowToast.getTextOfLatestToast());
        assertTrue(top(b) instanceof ClassHomeFragment);
    }

    @Test
    public void teacherInCertificationSeesTheDialogOnHisHome() {
        signIn("t_wang");
        ActivityBase a = open("ClassHomeFragment", null);
        pager(a);
        // The certification check reports through TeacherIdentifyFetcher's static flag. The flag
        // must clear and the looper must idle before the test can assert that a certified teacher
        // sees no dialog.
        waitFor("certified teacher's check", () -> !TeacherIdentifyFetcher.sIsFetching);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        // Switching the host's login to a teacher still in certification and bringing the home
        // back to the front runs the check again, and this time the dialog shows.
        MineRely.login("t_zhao");
        backToFront(a);
        waitFor("certification dialog", () -> ShadowDialog.getLatestDialog() instanceof TeacherIdentifyDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(findText(d.getWindow().getDecorView(), "老师创建班级"));
        assertNotNull(findText(d.getWindow().getDecorView(), "去创建班级"));
    }

    @Test
    public void teacherCardActionsOpenTheirPages() throws Exception {
        signIn("t_wang");
        ActivityBase a = open("ClassHomeFragment", null);
        View card = card(a, 0);

        // Tapping the card body opens the group page in a new activity. There group_mark 2 marks
        // the teacher's side, while the student test expects 1.
        tap(card);
        BaseFragment plan = top(next(a));
        assertTrue(plan instanceof GroupFragment);
        assertEquals(2, plan.getArguments().getInt("group_mark"));

        // The manager button opens its page on the same activity and passes the class id as a
        // string.
        tap(card.findViewById(R.id.card_view_class_manager_btn));
        assertTrue(top(a) instanceof TeacherManagerClassFragment);
        assertEquals("1", ((BaseFragment) top(a)).getArguments().getString("classId"));

        signIn("t_sun");
        ActivityBase b = open("ClassHomeFragment", null);
        // This teacher's second card carries class id 4, which the publish page receives.
        tap(card(b, 1).findViewById(R.id.view_card_btn_plan_publish));
        assertTrue(top(b) instanceof PublishPlanFragment);
        assertEquals("4", ((BaseFragment) top(b)).getArguments().getString("classId"));
    }

    @Test
    public void teacherDeletesAClassAndTheHomeNoLongerShowsIt() throws Exception {
        signIn("t_wang");
        final ActivityBase a = open("ClassHomeFragment", null);
        tap(card(a, 0).findViewById(R.id.card_view_class_manager_btn));
        // The delete action is used only after the manager page has loaded the class's students.
        // The confirm dialog's message must then equal that case's string resource.
        waitFor("the class's students", () -> findText(a, "张小明") != null);
        click(findText(a, "删除班级"));
        assertEquals(a.getString(R.string.tip_delete_class_confirm_has_stu),
                ((TextView) lastDialog().findViewById(android.R.id.message)).getText().toString());
        click(lastDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming returns to the home and reloads it, so both conditions are waited for
        // together: the home must be on top and the pager must be down to one card.
        waitFor("the home with one class", () -> top(a) instanceof ClassHomeFragment && pager(a).getAdapter().getCount() == 1);
        assertNull(findText(a, "三年级1班"));
        assertNotNull(findText(a, "三年级2班"));
    }

    @Test
    public void studentCardActionsOpenTheirPagesAndAResultReloadsTheHome() throws Exception {
        signIn("s_zhang");
        ActivityBase a = open("ClassHomeFragment", null);
        // For a student the card opens the group page with group_mark 1.
        tap(card(a, 0));
        BaseFragment plan = top(next(a));
        assertTrue(plan instanceof GroupFragment);
        assertEquals(1, plan.getArguments().getInt("group_mark"));

        signIn("s_new");
        final ActivityBase b = open("ClassHomeFragment", null);
        pager(b);
        // A student without a class taps the join card, which opens the invite-code page on the
        // same activity.
        tap(findText(b, "立即加入"));
        BaseFragment join = top(b);
        assertTrue(join instanceof StuWriteInvitCodeFragment);
        // what the join page does, then it closes with OK
        HttpURLConnection c = (HttpURLConnection) new URL(PluginRely.URL_BASE_PHP
                + "/zybk/api/classRoom/joinClass?usr=s_new&inviteCode=100001&classId=1&username=%E6%96%B0%E6%96%B0").openConnection();
        // The class is joined with a direct request to the backend, which must answer 200. The
        // page is then finished with RESULT_OK.
        assertEquals(200, c.getResponseCode());
        join.setResult(Activity.RESULT_OK);
        join.finish();
        // The OK result reloads the home, so the joined class replaces the join card.
        waitFor("the joined class on the home", () -> findText(b, "三年级1班") != null);
        assertNull(findText(b, "立即加入"));
    }

    @Test
    public void networkDownShowsTheErrorViewAndTappingItLoadsAgain() {
        signIn("t_wang");
        // Stopping the backend makes the first load fail. The finally block restarts it even if
        // the wait times out.
        Backend.stop();
        final ActivityBase a;
        try {
            a = open("ClassHomeFragment", null);
            waitFor("error view", () -> a.findViewById(R.id.detail_fail_layout).isShown());
        } finally {
            Backend.start();
        }
        // Tapping the error view loads again, this time against the restarted backend.
        click(a.findViewById(R.id.detail_fail_layout));
        pager(a);
        assertNotNull(findText(a, "三年级1班"));
    }

    @Test
    public void groupPageShowsThePlanTabOfTheRoleAndMyClassroom() throws Exception {
        signIn("t_wang");
        // The teacher's group page puts the teacher plan tab first and the classroom second, and
        // the classroom gets role_type 2. The student's page puts its own plan tab first and
        // passes role_type 1.
        GroupPagerAdapter teacher = tabs(group(0));
        assertTrue(teacher.getCurItem(0) instanceof TeacherReadPlanFragment);
        assertTrue(teacher.getCurItem(1) instanceof MyClassRoomFragment);
        assertEquals(2, teacher.getCurItem(1).getArguments().getInt("role_type"));

        signIn("s_zhang");
        ActivityBase g = group(0);
        assertNotNull(findText(g, g.getString(R.string.read_plan)));
        assertNotNull(findText(g, g.getString(R.string.text_my_classroom)));
        assertTrue(tabs(g).getCurItem(0) instanceof StuReadPlanFragment);
        assertEquals(1, tabs(g).getCurItem(1).getArguments().getInt("role_type"));
    }

    @Test
    public void teacherClassroomShowsShelfStudentsAndTeacherLinks() throws Exception {
        signIn("t_wang");
        // classroom(0) opens the first class's group page and waits until its classroom tab is
        // shown.
        final ActivityBase g = classroom(0);
        assertNotNull(findText(g, "张小明"));
        assertNotNull(findText(g, "刘小五"));

        // Rows are clicked through the parent of their title text. A book row opens the host
        // reader in a new activity.
        click((View) findText(g, "夏洛的网").getParent());
        assertEquals("host://reader", ((PlaceholderFragment) top(next(g))).getUrl());

        // A student row opens that student's page on the same activity, so it is closed before the
        // next click.
        click((View) findText(g, "张小明").getParent());
        assertTrue(((PlaceholderFragment) top(g)).getUrl().contains("/zybk/classRoom/student?usr=s_zhang"));
        close(g);

        click(findText(g, "班级阅读报告"));
        assertTrue(((PlaceholderFragment) top(g)).getUrl().contains("/zybk/classRoom/report?classId=1"));
        close(g);

        // A teacher's edit button opens the book-corner manager for class 1.
        click(g.findViewById(R.id.edit_btn));
        assertTrue(top(g) instanceof TeacherManagerBookCornerFragment);
        assertEquals("1", ((BaseFragment) top(g)).getArguments().getString("classId"));
    }

    @Test
    public void classroomEmptyShelfPerRole() throws Exception {
        signIn("s_li");
        // This student's class has an empty shelf, so the student variant of the empty text shows.
        // The report link is absent and the edit button is not visible.
        ActivityBase s = classroom(0);
        assertNotNull(findText(s, s.getString(R.string.tip_corner_stu_no_book)));
        assertNotNull(findText(s, "小红"));
        assertNull(findText(s, "班级阅读报告"));
        assertTrue(s.findViewById(R.id.edit_btn).getVisibility() != View.VISIBLE);

        signIn("t_wang");
        ActivityBase t = classroom(1);
        // For a teacher, the empty-shelf text itself is clickable and opens the book-corner
        // manager.
        click(findText(t, "书角暂无图书"));
        assertTrue(top(t) instanceof TeacherManagerBookCornerFragment);
    }

    @Test
    public void classroomNetworkDownShowsTheErrorViewAndTappingItLoadsAgain() throws Exception {
        signIn("t_wang");
        ActivityBase a = open("ClassHomeFragment", null);
        // The card is read while the backend is still up, so only the classroom load on the group
        // page fails.
        View card = card(a, 0);
        Backend.stop();
        final ActivityBase g;
        try {
            tap(card);
            g = next(a);
            selectClassroom(g);
            waitFor("classroom error view", () -> findText(g, g.getString(R.string.tip_network_error)) != null);
        } finally {
            Backend.start();
        }
        // The error text's parent is the retry target. Clicking it reloads the classroom from the
        // restarted backend.
        click((View) findText(g, g.getString(R.string.tip_network_error)).getParent());
        waitFor("classroom after retry", () -> findText(g, "张小明") != null);
    }


    /** The group page that tapping the home's card at position opens. */
    private ActivityBase group(int position) throws InterruptedException {
        // Each call opens a fresh home activity, so the position refers to the classes of the
        // account signed in at that moment.
        ActivityBase a = open("ClassHomeFragment", null);
        tap(card(a, position));
        return next(a);
    }

    private ActivityBase classroom(int position) throws InterruptedException {
        final ActivityBase g = group(position);
        selectClassroom(g);
        // The classroom counts as loaded once the my_stu_tv view exists and is shown.
        waitFor("classroom", () -> g.findViewById(R.id.my_stu_tv) != null && g.findViewById(R.id.my_stu_tv).isShown());
        return g;
    }

    private void selectClassroom(ActivityBase g) {
        ((ViewPager) g.findViewById(R.id.view_pager_selections)).setCurrentItem(1, false);
        // Idling the main looper lets the tab switch, and the fragment it brings in, run before
        // the caller reads any views.
        ShadowLooper.idleMainLooper();
    }

    private GroupPagerAdapter tabs(ActivityBase g) {
        // In this adapter item 0 is the plan tab and item 1 the classroom, as the group-page test
        // asserts.
        return (GroupPagerAdapter) ((ViewPager) g.findViewById(R.id.view_pager_selections)).getAdapter();
    }

    /** Waits for the class pager of the home and its cards. */
    private ClassHomeViewPager pager(final Activity a) {
        // A one-element array lets the lambda hand the found pager out, because captured locals
        // must be effectively final.
        final ClassHomeViewPager[] p = new ClassHomeViewPager[1];
        // The pager is ready only when it is shown, has at least one item, and has one child per
        // adapter item. That last condition guarantees every card view exists, which card() relies
        // on.
        waitFor("class cards", () -> (p[0] = find(a.getWindow().getDecorView(), ClassHomeViewPager.class)) != null
                && p[0].isShown() && p[0].getAdapter().getCount() > 0 && p[0].getChildCount() == p[0].getAdapter().getCount());
        return p[0];
    }

    /** Taps the home's more icon, then the menu entry id. */
    private void close(Activity a) {
        ((BaseFragment) top(a)).finish();
        // Idling the looper lets the finish complete, so top() returns the page underneath.
        ShadowLooper.idleMainLooper();
    }

    private View card(Activity a, int position) {
        // The card map is keyed by pager position.
        return ((ClassHomePagerAdapter) pager(a).getAdapter()).getCardViewMap().get(position);
    }
}
