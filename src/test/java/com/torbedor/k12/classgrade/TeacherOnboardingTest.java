/*
 * Drives a user with no role through the teacher onboarding flow end to end against the stub
 * backend: filling the identity form and picking a school through the area pages, submitting,
 * creating classes from the class home and sharing the invitation code. Every step taps real
 * views, then waits on the page stack or on rendered text, because pages load asynchronously. The
 * private helpers share one order of calls: openForm leaves the form on top of the home activity,
 * pick and selectClasses wait for their page before tapping, and schoolPicked skips the picker by
 * handing the form a result directly. Other tests cover the nearby-school level, the rejected name
 * formats and the class cap.
 */
package com.torbedor.k12.classgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.PlaceholderFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.classgrade.fetcher.TeacherIdentifyFetcher;
import com.torbedor.k12.classgrade.fragment.ClassHomeFragment;
import com.torbedor.k12.classgrade.fragment.InvestStudentToClassFragment;
import com.torbedor.k12.classgrade.fragment.SelectSchoolFragment;
import com.torbedor.k12.classgrade.fragment.TeacherAuthCommitSuccessFragment;
import com.torbedor.k12.classgrade.fragment.TeacherCreateClassFinishedFragment;
import com.torbedor.k12.classgrade.fragment.TeacherSelectClassFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Teacher onboarding: identity and school, classes, invitation. */
@RunWith(RobolectricTestRunner.class)
public class TeacherOnboardingTest extends OnboardTestCase {

    /**
     * Full happy path: nothing is submitted until a name and a school are set, the success page
     * carries a yyyy-MM-dd date, and the backend then reports roleType 1 for u_none.
     */
    @Test
    public void userWithNoRoleAppliesFromTheHomeCreatesClassesAndSharesTheInviteCode() throws Exception {
        signIn("u_none");
        final ActivityBase a = openForm();
        setText(a, R.id.edt_set_teacher_name, "王小明");
        assertFalse(view(a, R.id.set_teacher_info_commit_btn).isEnabled());

        // The school picker opens as a new activity, so its result must be passed back by hand
        // with returnResult once it finishes.
        click(view(a, R.id.btn_select_school));
        final ActivityBase picker = next(a);
        // The first picker level groups areas under index letters, so both the S and B cells must
        // exist before a row can be tapped.
        waitFor("areas by letter", () -> cell(picker, "S") != null && cell(picker, "B") != null);
        pick(picker, "北京市");
        assertEquals("北京市", ((TextView) view(picker, R.id.tv_city)).getText().toString());
        pick(picker, "朝阳区");
        pick(picker, "朝阳第一小学");
        // Picking a school at the last level finishes the picker on its own; the form sees the
        // name only after the result is returned.
        assertTrue(picker.isFinishing());
        returnResult(a, picker);
        assertNotNull(findText(a, "朝阳第一小学"));

        click(view(a, R.id.set_teacher_info_commit_btn));
        waitFor("success page", () -> top(a) instanceof TeacherAuthCommitSuccessFragment);
        String date = ((TextView) view(a, R.id.tv_tip_auth_info_commit_date)).getText().toString();
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
        // Reads the stored role straight from the backend, which proves the submission reached the
        // server and was not only shown locally.
        assertTrue(get("/zybk/api/classRoom/classlist?usr=u_none").contains("\"roleType\":1"));

        click(view(a, R.id.create_class_btn));
        waitFor("class picker", () -> top(a) instanceof TeacherSelectClassFragment);
        // the user goes back to the home first: it shows the teacher's page alone, and creates the classes from there
        while (!(top(a) instanceof ClassHomeFragment)) {
            ((BaseFragment) top(a)).finish();
        }
        // Waits for the empty-class text and for the static fetching flag to clear, so the teacher
        // certification check has finished before the page is inspected.
        waitFor("teacher's page and its certification check", () -> findText(a, "还没有班级") != null && !TeacherIdentifyFetcher.sIsFetching);
        // Runs the posted UI work so the apply stub's visibility reflects the finished check.
        ShadowLooper.idleMainLooper();
        assertFalse(view(a, R.id.stub_class_apply_create).isShown());
        homeMenu(a, R.id.menu_class_home_more_create_clz);
        selectClasses(a, "三年级", "1班", "2班");
        // Both counters are formatted from string resources; the limit argument 3 fits five
        // allowed classes minus the two just picked.
        assertEquals(getString(R.string.tip_teacher_create_class_selected_num, 2), text(a, R.id.selected_class_num_tv));
        assertEquals(getString(R.string.tip_teacher_create_class_num_limit, 3), text(a, R.id.tip_class_num_tv));

        click(view(a, R.id.create_class_commit_btn));
        waitFor("created page", () -> top(a) instanceof TeacherCreateClassFinishedFragment && findText(a, "三年级2班") != null);
        assertNotNull(findText(a, "三年级1班"));
        click(view(a, R.id.invest_stu_btn));
        assertTrue(top(a) instanceof InvestStudentToClassFragment);
        // The invitation code is whatever the page received in its arguments, and the page must
        // render that same code.
        String code = ((BaseFragment) top(a)).getArguments().getString("invitCode");
        assertNotNull(findText(a, code));

        click(view(a, R.id.invest_share_wx_btn));
        PlaceholderFragment share = top(next(a));
        assertEquals("host://share", share.getUrl());
        assertEquals("weixin", share.getArguments().getString("shareType"));
        // The shared link must end with the same invitation code that the page displayed.
        assertTrue(share.getArguments().getString("url").endsWith("inviteCode=" + code));

        // back to the home, which now shows the new classes
        while (!(top(a) instanceof ClassHomeFragment)) {
            ((BaseFragment) top(a)).finish();
        }
        // Returning to the home reloads it, so the new class cards appear only after the fetch
        // completes.
        waitFor("new class cards", () -> findText(a, "三年级2班") != null);
        assertNotNull(findText(a, "三年级1班"));
    }

    @Test
    public void firstSchoolLevelListsTheSchoolsNearTheDevice() {
        // Sets the device position through a system property before the form opens, so the first
        // picker level can list schools near it and leave out distant ones.
        System.setProperty("classgrade.location", "39.95,116.45");
        signIn("u_none");
        ActivityBase a = openForm();
        click(view(a, R.id.btn_select_school));
        final ActivityBase picker = next(a);
        waitFor("nearby schools", () -> findText(picker, "朝阳实验小学") != null && findText(picker, "海淀实验小学") != null);
        assertNull(findText(picker, "浦东明珠小学"));
        // Rows are tapped through their parent because the text view alone does not take the
        // click.
        click((View) findText(picker, "朝阳实验小学").getParent());
        returnResult(a, picker);
        assertNotNull(findText(a, "朝阳实验小学"));
    }

    @Test
    public void nameOutsideTheFormatRuleShowsTheRuleAndSendsNothing() {
        signIn("u_none");
        ActivityBase a = openForm();
        // Each case pairs a rejected name with a fragment of the toast that must explain the rule;
        // one name is too long and one uses only letters.
        String[][] cases = {{"一二三四五六七八", "最多支持7个字符"}, {"Wang", "不能只包含字母和数字"}};
        for (String[] c : cases) {
            setText(a, R.id.edt_set_teacher_name, c[0]);
            // A school must be set as well, or the commit button stays disabled and the name rule
            // is never reached.
            schoolPicked(a);
            click(view(a, R.id.set_teacher_info_commit_btn));
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(c[1]));
        }
        // A name of spaces only is stripped from the field entirely and keeps the button disabled.
        setText(a, R.id.edt_set_teacher_name, "  ");
        assertEquals("", ((TextView) view(a, R.id.edt_set_teacher_name)).getText().toString());
        assertFalse(view(a, R.id.set_teacher_info_commit_btn).isEnabled());
        // The stored role is still 0, so none of the rejected attempts reached the server.
        assertTrue(get("/zybk/api/classRoom/classlist?usr=u_none").contains("\"roleType\":0"));
    }

    /**
     * Uses t_sun, who already owns classes; an existing class cell is disabled, deselecting a
     * class drops it from the count, and reaching the cap disables the remaining cells.
     */
    @Test
    public void createdClassesAreDisabledAndNoMoreThanFiveAreAllowed() throws Exception {
        signIn("t_sun");
        final ActivityBase a = open("TeacherSelectClassFragment", new Bundle());
        selectClasses(a, "四年级", "5班");
        assertFalse(cell(a, "1班").isEnabled());
        assertTrue(cell(a, "5班").isSelected());
        // a class picked and dropped again no longer counts
        click(cell(a, "5班"));
        assertFalse(cell(a, "5班").isSelected());
        assertFalse(view(a, R.id.create_class_commit_btn).isEnabled());

        // Picking two more brings t_sun to the cap, so the tip switches to the maximum text and 7班
        // can no longer be picked.
        selectClasses(a, "四年级", "5班", "6班");
        assertEquals(getString(R.string.tip_teacher_create_class_num_max), text(a, R.id.tip_class_num_tv));
        assertFalse(cell(a, "7班").isEnabled());

        // meanwhile one more class was created elsewhere: the server refuses a sixth
        get("/zybk/api/classRoom/createClass?usr=t_sun&pair=6-1");
        click(view(a, R.id.create_class_commit_btn));
        waitFor("server refusal", () -> "最多只能创建5个班级".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the picker stays on top instead of moving to the finished page.
        assertTrue(top(a) instanceof TeacherSelectClassFragment);
    }

    /** The form, as a user with no role opens it from the class home. */
    private ActivityBase openForm() {
        // Opens the class home with no arguments and waits until the apply stub is both inflated
        // and visible, because the no-role state appears only after loading.
        final ActivityBase a = open("ClassHomeFragment", null);
        waitFor("no-role page", () -> view(a, R.id.stub_class_apply_create) != null && view(a, R.id.stub_class_apply_create).isShown());
        click(view(a, R.id.stub_class_apply_create));
        return a;
    }

    private void schoolPicked(Activity a) {
        BaseFragment form = top(a);
        // Delivers a picked school to the form through onActivityResult, with the name and code
        // under the keys the form reads, without opening any picker page.
        form.onActivityResult(1001, Activity.RESULT_OK, new android.content.Intent()
                .putExtra("KAY_SELECT_NAME", "朝阳第一小学").putExtra("KAY_SELECT_CODE", "110105001"));
    }

    /** Taps the area or school row of that name on the top picker page. */
    private void pick(final ActivityBase picker, final String name) {
        // Each tap can push a new picker page, so this waits for a SelectSchoolFragment on top
        // that already lists the row.
        waitFor(name, () -> top(picker) instanceof SelectSchoolFragment && findText(picker, name) != null);
        click((View) findText(picker, name).getParent());
    }

    /** On the class picker: taps the grade, then each class cell. */
    private void selectClasses(final Activity a, final String grade, String... classes) {
        waitFor("grades", () -> top(a) instanceof TeacherSelectClassFragment && cell(a, grade) != null);
        // The grade label is tapped through its parent row, while class cells are tapped directly.
        click((View) cell(a, grade).getParent());
        for (String c : classes) {
            click(cell(a, c));
        }
    }
}
