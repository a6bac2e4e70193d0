/*
 * Runs a DanmakuView whose DanmakuContext uses RoundRectDanmakuStyle as its cache stuffer. The
 * view is prepared with a parser that yields no danmakus, and the callback starts it once prepared
 * while recording "shown" and "finished" events. One danmaku timed at the view's current time is
 * added, and the view is laid out at 720 by 200. It is drawn onto a bitmap canvas after half a
 * second and again after five more seconds. The event list, the paint width, the emptied danmaku
 * list and the cleared text and tag show what happens at each stage.
 */
package com.mivaro.live2.view.RichTextSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The chat danmaku style on the DanmakuFlameMaster stand-in: a danmaku is shown while it crosses
 * the view and, once it has left, the style clears its text and tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundRectDanmakuStyleTest {

    @Test
    public void danmakuIsShownThenDroppedAndClearedByTheStyle() {
        final DanmakuView view = new DanmakuView(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        view.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // The view starts only from prepared, so the looper idle after prepare is what
                // sets it running.
                view.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                events.add("shown " + danmaku.text);
            }

            @Override
            public void drawingFinished() {
                events.add("finished");
            }
        });
        DanmakuContext context = DanmakuContext.create().setCacheStuffer(new RoundRectDanmakuStyle(), null);
        view.prepare(new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                // An empty Danmakus leaves the single danmaku added later alone on screen, so the
                // event list holds only its entries.
                return new Danmakus();
            }
        }, context);
        shadowOf(Looper.getMainLooper()).idle();

        BaseDanmaku danmaku = context.mDanmakuFactory.createDanmaku(1);
        danmaku.text = "goal";
        danmaku.tag = "1";
        danmaku.textSize = 30;
        // Timing it at the view's current time makes it due at once rather than at a later point
        // on the timeline.
        danmaku.setTime(view.getCurrentTime());
        view.addDanmaku(danmaku);
        // The view has no parent, so an explicit measure and layout give it the 720 px width the
        // danmaku crosses and the 200 px height it is drawn in.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 200, Bitmap.Config.ARGB_8888));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.draw(canvas);
        assertEquals("[shown goal]", events.toString());
        // A positive paintWidth shows the style measured the text when the danmaku was first
        // drawn.
        assertTrue(danmaku.paintWidth > 0);

        // Five seconds is enough, per the assertions, for the danmaku to leave the view. The next
        // draw then reports drawing finished and drops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        view.draw(canvas);
        assertEquals("[shown goal, finished]", events.toString());
        assertTrue(view.getDanmakus().isEmpty());
        // The empty text and null tag are what the style resets on a danmaku that has left, so the
        // object can be reused.
        assertEquals("", danmaku.text);
        assertNull(danmaku.tag);
    }
}
