/*
 * Base for the plug-in's Robolectric tests: each test starts with a reset backend, no signed-in
 * user and cleared process-wide state, then opens fragments by plug-in URI inside ActivityBase.
 * Every page built is recorded with its ActivityController, so next, returnResult, backToFront and
 * leave can later move that same instance through pause, stop, restart and destroy. The Intent and
 * request code that started a page are kept so that its result can be delivered to the page that
 * started it. Helpers idle the main looper after each action, and waitFor polls for work that
 * finishes asynchronously, such as backend replies.
 */
package com.torbedor.k12.classgrade;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.backend.Backend;
import com.torbedor.k12.classgrade.fetcher.TeacherIdentifyFetcher;
import com.torbedor.k12.classgrade.util.SysLocationUtil;
import com.torbedor.k12.classgrade.util.Util;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Opens the plug-in's screens as the host does, against the backend replacement (stubs/). */
public abstract class PluginTestCase {

    /**
     * Runs before every test: the backend replacement is started and reset, and the user and
     * location properties are cleared, so a test that never calls signIn has no user set.
     */
    @Before
    public void startBackend() throws Exception {
        Backend.start();
        Backend.reset();
        System.clearProperty("classgrade.user");
        System.clearProperty("classgrade.location");
        // The quick-click checks keep the last tap's time across tests, on a clock that each test starts anew.
        forgetLastTap(PluginRely.class, "sLastClick");
        forgetLastTap(Util.class, "mLastQuickClickTime");
        // The location helper is one per process; each test's application has its own location service.
        SysLocationUtil.getInstance(RuntimeEnvironment.getApplication()).destroy();
        // A certification check that an earlier test left in flight ends with that test's application, unanswered.
        TeacherIdentifyFetcher.sIsFetching = false;
    }

    private static void forgetLastTap(Class<?> c, String field) throws Exception {
        Field last = c.getDeclaredField(field);
        last.setAccessible(true);
        // Half of Long.MIN_VALUE lies far enough in the past that now minus it exceeds any
        // quick-click interval, while that subtraction still fits in a long; subtracting
        // Long.MIN_VALUE itself would overflow to a negative gap.
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    protected void signIn(String userId) {
        // Only sets a system property, which startBackend clears before each test; calling it
        // again switches the user for whatever the test opens next.
        System.setProperty("classgrade.user", userId);
    }

    protected ActivityBase open(String fragmentSimpleName, Bundle args) {
        // The fragment is named by its simple class name in a plug-in URI; args may be null, as
        // the home pages are opened.
        Intent intent = ActivityBase.newIntent(RuntimeEnvironment.getApplication(),
                "plugin://pluginwebdiff_schclass/" + fragmentSimpleName, args);
        return build(intent);
    }

    /** Pages and their lifecycle, which the host's system drives. */
    private final Map<Activity, ActivityController<ActivityBase>> mPages = new HashMap<>();

    private ActivityBase build(Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // later lifecycle steps act on this same instance, and idling afterwards runs work posted
        // while starting.
        ActivityController<ActivityBase> c = Robolectric.buildActivity(ActivityBase.class, intent).setup().visible();
        mPages.put(c.get(), c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    /** The user leaves page a (another app, the home key) and comes back to it. */
    protected void backToFront(Activity a) {
        // Restart and resume without a new create: the same instance and its fragments come back,
        // so the test sees what the page does on its way back to the front.
        mPages.get(a).pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /** The user goes back from page a, which the system then destroys. */
    protected void leave(Activity a) {
        a.finish();
        // finish() runs first, so code that checks isFinishing during pause or destroy sees true;
        // the entry stays in mPages.
        mPages.get(a).pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    protected <T> T top(Activity a) {
        // The cast to T is unchecked, so a wrong type fails with ClassCastException where the
        // caller assigns the result, not inside this method.
        return (T) ((ActivityBase) a).getTopFragment();
    }

    /** Pages started and the start of each (Intent, request code), for returnResult. */
    private final Map<Activity, ShadowActivity.IntentForResult> mStarted = new HashMap<>();

    protected ActivityBase next(Activity from) {
        // Takes the next recorded start of from; if the page started nothing, start is null and
        // start.intent below throws NullPointerException.
        ShadowActivity.IntentForResult start = shadowOf(from).getNextStartedActivityForResult();
        // from is paused before the new page is created and stopped only after it has resumed, the
        // order Android uses when one activity starts another.
        mPages.get(from).pause();
        ActivityBase a = build(start.intent);
        mPages.get(from).stop();
        mStarted.put(a, start);
        return a;
    }

    /** started has finished: from comes back to the front, with its result where it asked for one (request code 0 or more), as Android does. */
    protected void returnResult(Activity from, ActivityBase started) {
        // Restart comes before the result and resume after it, so onActivityResult runs between
        // onRestart and onResume.
        mPages.get(from).restart();
        // Under the request code recorded for that page: the host's pages' Intents differ only in their extras.
        int requestCode = mStarted.get(started).requestCode;
        if (requestCode >= 0) {
            shadowOf(from).callOnActivityResult(requestCode, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        }
        mPages.get(from).resume();
        ShadowLooper.idleMainLooper();
    }

    protected void waitFor(String what, Callable<Boolean> cond) {
        // The 10 s deadline is on the wall clock, and each round also advances the main looper by
        // 20 ms, so both delayed posts and replies from other threads get a chance to land.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!cond.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which the first catch rethrows unchanged so
                    // the timeout message is not wrapped.
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            // Any other exception from cond, such as a NullPointerException while the page is
            // still loading, ends the wait at once as a failure labelled by what; it is not
            // retried.
            throw new AssertionError(what, e);
        }
    }

    protected View findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    protected View findText(View v, String text) {
        // Hidden subtrees are skipped entirely, and isShown also requires every ancestor to be
        // visible, so text under a gone or invisible parent is not found.
        if (!v.isShown()) {
            return null;
        }
        // Matches on contains, so a shorter string can hit a longer label; the first match in
        // depth-first order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <T extends View> T find(View v, Class<T> type) {
        // Unlike findText, this ignores visibility; the first view of that type in pre-order is
        // returned, and that can be the root itself.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown TextView whose text is exactly text. */
    protected static TextView exact(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // Same walk as findText, but the text must be equal, so a label that only contains text
        // does not match.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = exact(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A GET to the backend replacement (path after its base URL), as another device of the user would send it. */
    protected static String get(String path) {
        try (InputStream in = new URL(PluginRely.appendURLParam(PluginRely.URL_BASE_PHP + path)).openStream()) {
            // The \A delimiter makes the whole body a single token; an empty body makes next()
            // throw, which surfaces as an AssertionError naming path.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** A user's scroll down to the end of list (scrollToPosition jumps there without scrolling). */
    protected static void scrollToEnd(RecyclerView list) {
        // The distance only needs to exceed the list's content, since the scroll stops at the last
        // item; idling then runs whatever the scroll posted.
        list.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
    }

    protected void click(View v) {
        // performClick runs the listener at once; idling the main looper then runs what it posted,
        // but work on other threads still needs waitFor.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps closer than 500 ms are dropped as repeats by the code's quick-click checks. */
    protected void tap(View v) throws InterruptedException {
        // A real sleep, 10 ms over the 500 ms threshold, not a looper advance.
        Thread.sleep(510);
        click(v);
    }

    /** Taps the item of that id in the class home's more menu. */
    protected void homeMenu(Activity a, int id) throws InterruptedException {
        tap(a.findViewById(R.id.stub_class_home_menu_more));
        // The latest dialog is the menu the more button just opened, and its item is clicked at
        // once with no 510 ms wait.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    protected AlertDialog lastDialog() {
        // The latest AlertDialog is still returned after it is dismissed, which is why the tests'
        // message helper checks isShowing.
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
