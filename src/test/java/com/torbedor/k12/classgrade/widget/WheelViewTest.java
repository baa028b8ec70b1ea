/*
 * Drives a real WheelView under Robolectric: it builds an activity, attaches a six-item integer
 * adapter with a label suffix, records every change callback as "old>new", lays the view out, then
 * sets the index directly and simulates slow touch drags to see where the choice settles. The drag
 * helper sends one DOWN, twenty evenly spaced MOVEs with the looper clock advanced between them, a
 * pause, then UP. It then pumps computeScroll so the settling scroll can finish before the next
 * assertion.
 */
package com.torbedor.k12.classgrade.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.classgrade.widget.wheelview.ArrayWheelAdapter;
import com.torbedor.k12.classgrade.widget.wheelview.OnWheelChangedListener;
import com.torbedor.k12.classgrade.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** The wheel's chosen index: set directly, and after a drag it settles on the nearest item. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void chosenIndexFollowsSetAndDrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        ArrayWheelAdapter<Integer> adapter = new ArrayWheelAdapter<>(activity, new Integer[]{7, 14, 21, 28, 35, 42});
        adapter.setLabel("天");
        wheel.setViewAdapter(adapter);
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        // Drag distances are measured in rows, taking the measured height as five rows.
        int itemHeight = wheel.getMeasuredHeight() / 5;

        wheel.setCurrentItem(2);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("21", adapter.getItemText(wheel.getCurrentItem()));
        // The view for index 2 shows the item text followed by the adapter label.
        assertEquals("21天", ((TextView) wheel.getIndexView(2)).getText().toString());
        // There are only six items (0 to 5), so 9 is rejected.
        wheel.setCurrentItem(9);
        assertEquals("out of range keeps the choice", 2, wheel.getCurrentItem());

        // drag up by 1.6 items, slowly (no fling): settles two items further on
        drag(wheel, 200, 200 - itemHeight * 16 / 10);
        assertEquals(4, wheel.getCurrentItem());
        assertEquals("42", adapter.getItemText(5));

        // drag down by 0.4 item: falls back to the same item
        drag(wheel, 200, 200 + itemHeight * 4 / 10);
        assertEquals(4, wheel.getCurrentItem());

        // dragging far past the end stops at the last item
        drag(wheel, 400, 400 - itemHeight * 10);
        assertEquals(5, wheel.getCurrentItem());
        // setCurrentItem(2) from the start gives 0>2, and the rejected 9 adds nothing. The 1.6-row
        // drag reports 2>3 then 3>4, one step at a time. The 0.4-row drag adds nothing, and the
        // long drag only reaches 4>5.
        assertEquals("[0>2, 2>3, 3>4, 4>5]", changes.toString());
    }

    private static void drag(WheelView wheel, int fromY, int toY) {
        // Every event reuses this down time as the start of one gesture.
        long down = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            // Idling the main looper advances the Robolectric clock, so the moves are 50 ms apart
            // and the drag stays slow.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            wheel.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    150, fromY + (toY - fromY) * i / steps, 0));
        }
        // The finger rests 300 ms before lifting, so the release should carry little speed.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        wheel.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 150, toY, 0));
        // Forty rounds of about 16 ms each (some 640 ms) let the settling scroll and its callbacks
        // run to the end.
        for (int i = 0; i < 40; i++) {
            wheel.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }
}
