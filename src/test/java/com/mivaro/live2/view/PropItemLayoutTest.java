/*
 * Builds one PropItemLayout slot with index 3 and gives it a prop sent to side "2", which the
 * assertions treat as the guest side. It then plays the fly-in with a PropAnimationHelper and
 * advances the main looper's clock by 800 ms. At that point the guest item must be visible, the
 * home item gone, the sender line and count layout shown, and no finish reported. Advancing past
 * HIDE_DELAY_MS plus a margin must make the listener receive the slot's index exactly once.
 */
package com.mivaro.live2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.PropModel;
import com.mivaro.live2.utils.PropAnimationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A prop sent to the away team flies into its slot on the guest side with the sender and the
 * team, shows its combo count, and frees the slot once the show time has passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PropItemLayoutTest {

    @Test
    public void guestPropFliesInCountsAndEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PropItemLayout slot = new PropItemLayout(activity);
        activity.setContentView(slot);
        // Collects the indices the listener reports. finished::add fits because the listener's
        // single method takes the slot index.
        final List<Integer> finished = new ArrayList<>();
        slot.setIndex(3);
        slot.setOnPropListener(finished::add);

        PropModel prop = new PropModel();
        prop.propId = "9";
        prop.propName = "火箭";
        // "2" picks the guest side, so the guest views should fill and the home item stay gone.
        prop.to = "2";
        prop.toTeamName = "客队";
        prop.userNickName = "小明";
        prop.count = 1;
        // setProp returns true when the slot takes the prop.
        assertTrue(slot.setProp(prop));
        slot.playFlyAnimation(new PropAnimationHelper());
        // 800 ms of fake time lets the fly-in settle. The empty finished list checked below shows
        // this is still short of the hide delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        assertEquals(View.VISIBLE, slot.findViewById(R.id.guest_item).getVisibility());
        assertEquals(View.GONE, slot.findViewById(R.id.home_item).getVisibility());
        assertEquals("小明 为 客队 送出 火箭", ((TextView) slot.findViewById(R.id.guest_tv_user)).getText().toString());
        assertEquals(View.VISIBLE, slot.findViewById(R.id.guest_count_layout).getVisibility());
        assertTrue(finished.isEmpty());

        // The delay counts from the current fake clock, so the slot has now run 800 +
        // HIDE_DELAY_MS + 500 ms. The extra 500 ms covers any closing animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PropItemLayout.HIDE_DELAY_MS + 500));
        assertEquals(1, finished.size());
        // The reported value is the index given by setIndex(3), which tells the owner which slot
        // is free again.
        assertEquals(3, (int) finished.get(0));
    }
}
