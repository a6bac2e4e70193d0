package com.mivaro.live2.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;

import com.mivaro.Screen;
import com.mivaro.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Gold won in the quiz pops its coin, whose frames run while its glow turns; the pop goes once the turn ends.
 * (The quiz tab that starts it, LiveQuizFragment.showGoldAnimation, stops when it is built, README.)
 */
@RunWith(RobolectricTestRunner.class)
public class GoldViewTest {

    @Test
    public void goldCoinAnimatesAndThePopGoes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoldView gold = new GoldView(activity, "50", false);
        gold.setListener(gold::dismiss);
        gold.startGoldAnimation();
        View coin = Screen.laidOut(gold.getContentView().getRootView()).findViewById(R.id.gold_image);
        assertTrue(((AnimationDrawable) coin.getBackground()).isRunning());
        assertTrue(coin.isShown() && coin.getWidth() > 0 && coin.getHeight() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(gold.isShowing());
    }
}
