/*
 * Tests the circle home list and the task publishing form against the stub backend.
 * seedWithCircles rewrites the seed file with extra circles owned by t_wang and restarts the
 * backend so that paging can be reached, and the After hook restores the default seed for the next
 * test. The helpers read the SuperRecycleView without header and footer, detect the trailing
 * create tile by its view type, climb from a text view to its list item, and tap menu entries with
 * pauses between taps. Each scenario opens a new home page because a tap can move to another
 * activity.
 */
package com.torbedor.k12.classgrade.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.ui.fragment.PlaceholderFragment;
import com.torbedor.k12.backend.Backend;
import com.torbedor.k12.classgrade.PluginTestCase;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.fragment.GroupHomeFragment;
import com.torbedor.k12.classgrade.ui.circleselect.SelectCircleDialog;
import com.torbedor.k12.classgrade.widget.SuperRecycleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The circle home (t_wang owns circles 501, 502) and publishing a task to circles. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest extends PluginTestCase {

    /** Starts the backend from the seed with more circles owned by t_wang (503, 504, ...). */
    private static void seedWithCircles(int more) throws Exception {
        // Parses the seed from the stubs directory, relative to the working directory of the test
        // run.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        JSONArray circles = seed.getJSONArray("circles");
        for (int i = 0; i < more; i++) {
            // Clones the second circle of the seed as a template, so every added circle keeps its
            // owner and fields and differs only in id and name.
            JSONObject c = circles.getJSONObject(1).clone();
            c.put("circleId", String.valueOf(503 + i));
            c.put("circleName", "共读圈" + (i + 1));
            circles.add(c);
        }
        // The edited seed goes to a temp file that the backend is pointed at through a system
        // property, and reset makes it reload from there.
        File f = File.createTempFile("seed", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("classgrade.seed", f.getPath());
        Backend.reset();
    }

    @After
    public void defaultSeed() {
        // Clearing the property before reset makes the backend fall back to its default seed, so
        // extra circles never leak into the next test.
        System.clearProperty("classgrade.seed");
        Backend.reset();
    }

    /** The circles in the list and the create tile (view type 4) after them, without the footer. */
    private static int items(Activity a) {
        SuperRecycleView list = find(a.getWindow().getDecorView(), SuperRecycleView.class);
        // Returns -1 while the list is not built yet, so waits on a count keep polling instead of
        // throwing.
        return list == null ? -1 : list.getAdapter().getItemCount() - list.getFooterAndHeadCount();
    }

    private static boolean tile(Activity a) {
        int n = items(a);
        // The create tile is valid only as the last item, after every page of circles has loaded.
        return n > 0 && find(a.getWindow().getDecorView(), SuperRecycleView.class).getAdapter().getItemViewType(n - 1) == 4;
    }

    /** The list item that holds v. */
    private static View item(View v) {
        // Climbs until the parent is the RecyclerView, so v must lie inside one.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps a menu item; taps 500 ms apart, as the menu ignores quicker ones. */
    private void menu(Activity a, int item) throws Exception {
        // Both the menu button and the dialog item are preceded by a pause because each counts as
        // its own tap.
        Thread.sleep(600);
        click(a.findViewById(R.id.stub_class_home_menu_more));
        Thread.sleep(600);
        click(ShadowDialog.getLatestDialog().findViewById(item));
    }

    private ActivityBase home(String user) {
        signIn(user);
        return open("GroupHomeFragment", new Bundle());
    }

    @Test
    public void circleHomePagesRefreshesAndOpensCirclesAndMenus() throws Exception {
        // Twenty-three extra circles give t_wang 25, more than one page of 20.
        seedWithCircles(23);
        final ActivityBase a = home("t_wang");
        waitFor("the first page", () -> items(a) == 20 && !tile(a));
        SuperRecycleView list = find(a.getWindow().getDecorView(), SuperRecycleView.class);
        scrollToEnd(list);
        // The second page brings 25 circles plus the create tile, 26 items; at the cap, the create
        // entry only shows a toast.
        waitFor("the second page and the create tile", () -> items(a) == 26 && tile(a));
        menu(a, R.id.menu_create_circle);
        assertEquals("您可创建的群组数量已达到上限", ShadowToast.getTextOfLatestToast());

        // Restores the default seed and refreshes the same page, which drops back to two circles
        // plus the tile.
        defaultSeed();
        ((GroupHomeFragment) top(a)).onRefresh();
        waitFor("the refreshed list", () -> items(a) == 3 && tile(a));
        Thread.sleep(600);
        // Taps the create tile's list item, found through its exact label, which opens the web
        // create page as a placeholder in a new activity.
        click(item(exact(a.getWindow().getDecorView(), str(R.string.txt_create_group))));
        assertTrue(((PlaceholderFragment) top(next(a))).getUrl().endsWith("pluginwebdiff_schgroup/GroupCreateFragment"));

        final ActivityBase b = home("t_wang");
        waitFor("the circles", () -> items(b) == 3);
        menu(b, R.id.menu_join_circle);
        assertTrue(((PlaceholderFragment) top(next(b))).getUrl().endsWith("/GroupJoinFragment"));

        final ActivityBase c = home("t_wang");
        waitFor("the circles", () -> items(c) == 3);
        // Tapping 周末共读 opens its detail page with circle id 502 as an argument.
        click(item(findText(c, "周末共读")));
        PlaceholderFragment detail = top(next(c));
        assertTrue(detail.getUrl().endsWith("/GroupDetailFragment"));
        assertEquals("502", detail.getArguments().getString("circleId"));

        final ActivityBase d = home("t_wang");
        waitFor("the circles", () -> items(d) == 3);
        menu(d, R.id.menu_apply_list);
        // The apply list opens inside the same activity, so it is read from top(d) without next.
        assertTrue(((PlaceholderFragment) top(d)).getUrl().endsWith("/ApplyGroupListFragment"));
    }

    @Test
    public void userWithoutCirclesSeesTheEmptyStateAndNoCreateItem() throws Exception {
        // t_zhao owns no circles, so the list shows its empty text and the menu hides the create
        // entry.
        ActivityBase a = home("t_zhao");
        waitFor("the empty state", () -> findText(a, "空空如也，点击右上加入群组~") != null);
        Thread.sleep(600);
        click(a.findViewById(R.id.stub_class_home_menu_more));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.menu_create_circle).isShown());
    }

    @Test
    public void publishesATaskToPickedCirclesOnceTheFormIsComplete() throws Exception {
        // One extra circle, 503 named 共读圈1, gives the picker a second circle to add beside the
        // preset 502.
        seedWithCircles(1);
        signIn("t_wang");
        Bundle args = new Bundle();
        args.putString("circleId", "502");
        args.putString("circleName", "周末共读");
        args.putInt("publishType", 1);
        final ActivityBase a = open("PublishMissionFragment", args);
        View root = a.getWindow().getDecorView();
        TextView publish = exact(root, "发布");
        ((EditText) a.findViewById(R.id.publish_mission_edit_name)).setText("读完一本书");
        ((EditText) a.findViewById(R.id.publish_mission_edit_content)).setText("每天读半小时");
        // The counter shows the length of the content text, six characters here.
        assertEquals("6", ((TextView) a.findViewById(R.id.publish_mission_word_count)).getText().toString());
        // Name and content alone are not enough; publishing needs the circles and an end time too.
        assertFalse(publish.isEnabled());

        final View group = a.findViewById(R.id.publish_mission_item_relate_group);
        // Keeps tapping the circle row until the picker dialog appears, since the first taps can
        // land before the page is ready.
        waitFor("the circle picker", () -> {
            click(group);
            return ShadowDialog.getLatestDialog() instanceof SelectCircleDialog;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        click(item(exact(picker.getWindow().getDecorView(), "共读圈1")));
        click(picker.findViewById(R.id.btn_sure));
        // Picked circle names are joined with 、 after the preset one.
        assertNotNull(exact(root, "周末共读、共读圈1"));
        assertFalse(publish.isEnabled());

        click(a.findViewById(R.id.publish_mission_item_end_time));
        // Accepting the time dialog as opened sets an end time, which completes the required
        // fields.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertTrue(publish.isEnabled());

        // The related book is optional: publish is already enabled before it is chosen.
        click(a.findViewById(R.id.publish_mission_item_relate_content));
        ActivityBase store = next(a);
        PlaceholderFragment page = top(store);
        page.setResult(Activity.RESULT_OK, new Intent().putExtra("bid", "1003").putExtra("name", "窗边的小豆豆"));
        page.finish();
        returnResult(a, store);
        assertNotNull(findText(a, "窗边的小豆豆"));

        click(publish);
        waitFor("the page closed", a::isFinishing);
        assertEquals("发布任务成功", ShadowToast.getTextOfLatestToast());
        // Every circle except 501, here 502 and 503, must now count one task in the backend
        // listing.
        String created = get("/zybk/api/circle/circle/created?page=1&pageSize=10&usr=t_wang");
        for (Object c : JSON.parseObject(created).getJSONObject("body").getJSONArray("list")) {
            if (!"501".equals(((JSONObject) c).getString("circleId"))) {
                assertEquals(created, 1, ((JSONObject) c).getIntValue("inTask"));
            }
        }
    }

    @Test
    public void leavingAFormWithTextAsksFirst() {
        // Typed text makes back ask first; the negative button keeps the form open and the
        // positive one closes it.
        signIn("t_wang");
        ActivityBase a = open("PublishMissionFragment", new Bundle());
        ((EditText) a.findViewById(R.id.publish_mission_edit_name)).setText("读书");
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog ask = lastDialog();
        assertEquals(str(R.string.tip_publish_back), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        click(lastDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
    }
}
