package com.mivaro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pp.sports.utils.ClickUtils;

import java.lang.reflect.Field;

/**
 * A window on a 720 x 1280 screen (1280 x 720 in landscape), as ModuleStart draws it, tapped as a finger taps: the touch
 * goes to whatever view lies at the middle of the one aimed at.
 */
public final class Screen {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;

    private Screen() {
    }

    /** Forgets the taps made so far (ClickUtils keeps its last one in a static field, across tests), so the next tap counts. */
    public static void forgetTaps() throws ReflectiveOperationException {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, -1L);
    }

    /** Lays the window's root view out on the screen (turned in landscape) and returns it. */
    public static View laidOut(View root) {
        boolean landscape = root.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        root.measure(View.MeasureSpec.makeMeasureSpec(landscape ? HEIGHT : WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(landscape ? WIDTH : HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    /** Touches the window of root at the middle of target, which must be shown there with a size. */
    public static void tap(View root, View target) {
        float[] at = middle(root, target);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger slowly from the middle of target by dy pixels (down when positive), holds it there, and lifts it. */
    public static void drag(View root, View target, float dy) {
        float[] at = middle(root, target);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        for (int step = 1; step <= 20; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 16, MotionEvent.ACTION_MOVE, at[0], at[1] + dy * step / 20, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, at[0], at[1] + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 520, MotionEvent.ACTION_UP, at[0], at[1] + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float[] middle(View root, View target) {
        laidOut(root);
        float[] at = {target.getWidth() / 2f, target.getHeight() / 2f};
        for (View v = target; v != root; v = (View) v.getParent()) {
            v.getMatrix().mapPoints(at);
            at[0] += v.getLeft() - ((View) v.getParent()).getScrollX();
            at[1] += v.getTop() - ((View) v.getParent()).getScrollY();
        }
        assertTrue(target + " is not on the screen (" + target.getWidth() + "x" + target.getHeight() + " at " + at[0] + "," + at[1] + ")",
                target.isShown() && target.getWidth() > 0 && target.getHeight() > 0
                        && at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight());
        return at;
    }
}
