package com.torbedor.k12.classgrade;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.k12.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (not a test): starts the backend replacement on 127.0.0.1, signs in the user of the setting
 * {@code user} (default t_wang, a teacher with two classes), opens {@code url} (default the class home) in the host's
 * page under Robolectric, taps the texts of the setting {@code tap} in turn, prints the texts on screen and writes
 * target/screenshots/&lt;page on top&gt;.png.
 *   mvn -q -Pstart test-compile exec:java [-Duser=...] [-Durl=plugin://pluginwebdiff_schclass/...] [-Dtap=text,text]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Start {
    @Test
    public void start() throws Exception {
        Backend.start();
        System.setProperty("classgrade.user", System.getProperty("user", "t_wang"));
        String url = System.getProperty("url", "plugin://pluginwebdiff_schclass/ClassHomeFragment");
        Intent intent = ActivityBase.newIntent(RuntimeEnvironment.getApplication(), url, null);
        ActivityBase a = Robolectric.buildActivity(ActivityBase.class, intent).setup().visible().get();
        settle();
        // tap: texts to tap in turn, as a user would (in the dialog on top, else on the page); a page that a tap
        // starts comes to the front.
        for (String text : System.getProperty("tap", "").split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            Dialog d = ShadowDialog.getLatestDialog();
            View v = d != null && d.isShowing() ? PluginTestCase.exact(d.getWindow().getDecorView(), text) : null;
            v = v != null ? v : PluginTestCase.exact(a.getWindow().getDecorView(), text);
            if (v == null) {
                throw new IllegalStateException("no \"" + text + "\" to tap");
            }
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            settle();
            Intent started = Shadows.shadowOf(a).getNextStartedActivity();
            if (started != null) {
                a = Robolectric.buildActivity(ActivityBase.class, started).setup().visible().get();
                settle();
            }
        }
        View root = a.getWindow().getDecorView();
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        printTexts(root, "");
        Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) { // the dialog on top, drawn over the page where its window stands
            View dv = d.getWindow().getDecorView(); // as its window laid it out
            System.out.println("dialog:");
            printTexts(dv, "");
            canvas.drawColor(0x99000000);
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            Rect at = new Rect();
            Gravity.apply(lp.gravity, dv.getWidth(), dv.getHeight(), new Rect(0, 0, dm.widthPixels, dm.heightPixels), lp.x, lp.y, at);
            canvas.translate(at.left, at.top);
            dv.draw(canvas);
        }
        String page = a.getTopFragment() == null ? "page" : a.getTopFragment().getClass().getSimpleName();
        File png = new File("target/screenshots/" + page + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png.getAbsolutePath() + " (" + dm.widthPixels + "x" + dm.heightPixels + ")");
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) { // let the requests come back
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static void printTexts(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
