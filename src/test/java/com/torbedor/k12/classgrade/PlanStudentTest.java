/*
 * Tests the student side of reading plans. It covers today's task with its paged chapter list,
 * starting the reader, and clocking on a paper-book plan with photos and a minute count. Tests
 * reach the plan page through planPage with a card position, and clockOnPage pushes the clock-on
 * fragment onto that same activity. Photos are picked by returning generated image files from the
 * album placeholder. photos and uploaded then read the upload state from the fragment's image
 * adapter.
 */
package com.torbedor.k12.classgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.PlaceholderFragment;
import com.torbedor.k12.classgrade.adapter.InserImgAdapter;
import com.torbedor.k12.classgrade.fragment.StuPaperReadPlanClockOnFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The student's reading plan and clocking on a paper-book plan, from the class card. */
@RunWith(RobolectricTestRunner.class)
public class PlanStudentTest extends PlanTestCase {

    @Test
    public void todaysTaskChaptersWithProgressAndStartReading() throws Exception {
        signIn("s_zhang");
        final ActivityBase g = planPage(0, "已读15分钟");
        assertNotNull(findText(g, "/20分钟"));
        assertNotNull(findText(g, "14天阅读计划第4天"));
        final RecyclerView list = (RecyclerView) g.findViewById(R.id.task_chapter_rv);
        // The wait requires more than two items, so some chapter rows exist before the list is
        // scrolled.
        waitFor("first chapters", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        waitFor("chapters", () -> findText(g, "第五章 猴面包树") != null);
        // A chapter already read shows the read status, while the next one shows the start-reading
        // status.
        assertEquals("已读", status(g, "第四章 B612号小行星"));
        assertEquals("开始阅读", status(g, "第五章 猴面包树"));
        scrollToEnd(list);
        // Scrolling to the end loads the next page of chapters, and the count then settles at 27
        // items (25 + 2).
        waitFor("more chapters", () -> list.getAdapter().getItemCount() == 25 + 2);

        click(g.findViewById(R.id.btn_start_reading));
        PlaceholderFragment reader = top(next(g));
        assertEquals("host://reader", reader.getUrl());
        // The reader receives the plan's book id, 1001, as an int argument.
        assertEquals(1001, reader.getArguments().getInt("bookId"));
    }

    @Test
    public void clockOnAPaperBookPlanWithPhotos() throws Exception {
        signIn("s_li");
        final ActivityBase g = planPage(0, "立即打卡");
        // clockOnPage returns the plan activity itself, because the clock-on fragment sits on top
        // of it.
        final ActivityBase c = clockOnPage(g);
        assertNotNull(findText(c, "线下阅读30分钟"));
        pickPhotos(c, 2);
        // Each picked photo uploads on its own. Both must reach uploadState 1, and then the URL
        // each one was given must answer 200.
        waitFor("both photos uploaded", () -> uploaded(c) == 2);
        for (InserImgAdapter.ImgBean img : photos(c)) {
            HttpURLConnection stored = (HttpURLConnection) new URL(img.url).openConnection();
            assertEquals(200, stored.getResponseCode());
        }
        ((EditText) view(c, R.id.edt_how_time)).setText("25");
        tap(view(c, R.id.clock_on_btn));
        // A successful clock-on removes the clock-on fragment and shows a success toast. The plan
        // page then switches to its done-today state with the start button disabled.
        waitFor("clocked on", () -> !(top(c) instanceof StuPaperReadPlanClockOnFragment));
        assertEquals("打卡成功", toast());
        waitFor("done today", () -> findText(g, "今日已打卡") != null);
        assertFalse(g.findViewById(R.id.btn_start_reading).isEnabled());
    }

    @Test
    public void clockOnRules() throws Exception {
        signIn("s_li");
        ActivityBase c = clockOnPage(planPage(0, "立即打卡"));
        EditText minutes = (EditText) view(c, R.id.edt_how_time);
        // The minute count must be a positive integer. 0 is refused, and so is 1001, which exceeds
        // the 1000 limit; each refusal has its own toast.
        minutes.setText("0");
        tap(view(c, R.id.clock_on_btn));
        assertEquals("请输入正整数", toast());
        minutes.setText("1001");
        tap(view(c, R.id.clock_on_btn));
        assertEquals("不可超过1000分钟", toast());

        final List<Runnable> uploads = new ArrayList<>();
        // Routing AsyncTask work into a list that is never run keeps the picked photo's upload
        // pending. The finally block restores the default executor for the rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        try {
            pickPhotos(c, 1);
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        minutes.setText("20");
        tap(view(c, R.id.clock_on_btn));
        // While an upload is still pending, clocking on is refused and the fragment stays on top.
        assertEquals("还有部分图片未上传成功哦~", toast());
        assertTrue(top(c) instanceof StuPaperReadPlanClockOnFragment);

        signIn("s_five");
        ActivityBase g = planPage(1, "今日已打卡");
        assertFalse(g.findViewById(R.id.btn_start_reading).isEnabled());
        Bundle args = new Bundle();
        args.putString("taskId", "12");
        args.putInt("dailyTime", 30);
        // Opening the clock-on page directly with taskId and dailyTime lets a student who already
        // clocked on today submit again. This exposes the server's refusal, and the page must stay
        // open afterwards.
        ActivityBase again = open("StuPaperReadPlanClockOnFragment", args);
        ((EditText) view(again, R.id.edt_how_time)).setText("20");
        tap(view(again, R.id.clock_on_btn));
        waitFor("the server's refusal", () -> "今天已经打过卡了，明天再来吧".equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void anEndedPlanShowsItsTotals() throws Exception {
        signIn("s_five");
        ActivityBase g = planPage(2, "7天阅读计划");
        // An ended plan shows the completion view with its totals and hides both the day counter
        // and the progress line.
        assertTrue(g.findViewById(R.id.plan_complete_view).isShown());
        assertNotNull(findText(g, "已读字数"));
        assertNull(findText(g, "7天阅读计划第"));
        assertFalse(g.findViewById(R.id.progress_line).isShown());
    }

    private ActivityBase clockOnPage(ActivityBase plan) throws InterruptedException {
        click(plan.findViewById(R.id.btn_start_reading));
        assertTrue(top(plan) instanceof StuPaperReadPlanClockOnFragment);
        return plan;
    }

    /** The album (a host page, here the placeholder) returns the image files its user picked. */
    private void pickPhotos(ActivityBase c, int count) throws Exception {
        // The last child of the picker grid is the cell that opens the album, as the URL check
        // below confirms.
        GridView grid = ((StuPaperReadPlanClockOnFragment) top(c)).mPickPickView.mImgGrid;
        grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getChildCount() - 1, 0);
        ShadowLooper.idleMainLooper();
        PlaceholderFragment album = top(c);
        assertTrue(album.getUrl().endsWith("/AlbumFragment"));
        // The album is asked for at most three images.
        assertEquals(3, album.getArguments().getInt("insert_max_num"));
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = new File(c.getCacheDir(), "photo" + i + ".png");
            // Widths grow by one per file (40 and 41 pixels for two photos), so each file has
            // different content.
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getPath());
        }
        // The picked paths go back under insert_result together with RESULT_OK.
        album.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("insert_result", paths));
        album.finish();
        ShadowLooper.idleMainLooper();
    }

    private List<InserImgAdapter.ImgBean> photos(ActivityBase c) {
        List<InserImgAdapter.ImgBean> l = new ArrayList<>();
        for (InserImgAdapter.ImgBean b : ((StuPaperReadPlanClockOnFragment) top(c)).mPickPickView.mInsertImgAdapter.getImgList()) {
            // Entries flagged isInsert are skipped, so the list and the upload count cover picked
            // images only.
            if (!b.isInsert) {
                l.add(b);
            }
        }
        return l;
    }

    private int uploaded(ActivityBase c) {
        int n = 0;
        for (InserImgAdapter.ImgBean b : photos(c)) {
            // A photo counts as uploaded when its uploadState is 1.
            n += b.uploadState == 1 ? 1 : 0;
        }
        return n;
    }

    /** The status text of the chapter row that shows name. */
    private String status(ActivityBase g, String name) {
        // The status view is found within the parent row of the chapter name.
        return ((TextView) ((android.view.View) findText(g, name).getParent()).findViewById(R.id.tv_status)).getText().toString();
    }
}
