/*
 * Builds TreasureBoxTaskItemView for a fixed task entity with a TaskActionListener that records
 * each room call as a string in asked. One test taps the click button while signed out and expects
 * a single login request in portrait. The other signs in and builds a task with a null type,
 * expecting the small title line hidden. The @After step clears the signed-in user so that sign-in
 * does not carry over into other tests.
 */
package com.mivaro.live2.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.mivaro.live.R;
import com.mivaro.live2.entity.result.TreasureBoxRewardEntity;
import com.mivaro.live2.entity.result.TreasureBoxTaskEntity;
import com.mivaro.live2.logic.chatroom.TaskActionListener;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A treasure-box task: a signed-out tap asks for sign-in, and a signed-in task without a type shows
 * no task line (the signed-in draw is tested through the room, LiveEventsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreasureBoxTaskItemViewTest {
    /**
     * JUnit creates a new test instance per test method, so this list starts empty in each test.
     */
    private final List<String> asked = new ArrayList<>();

    /**
     * Only login, draw, click, complete and share are recorded, each with its main argument, so
     * any of them firing shows up in the assertions. canShowReward answers true so the room never
     * blocks rewards.
     */
    private final TaskActionListener room = new TaskActionListener() {
        public void login(String orientation) { asked.add("login " + orientation); }
        public void requestLuckDraw(String taskId) { asked.add("draw " + taskId); }
        public void onLuckDrawClick(String orientation, String taskType) { asked.add("click " + taskType); }
        public void completeTask(String taskId, boolean shared) { asked.add("complete " + taskId); }
        public void share(String orientation) { asked.add("share"); }
        public void onLempTabClick(String orientation) { }
        public void onScaleChanged(boolean originalSize) { }
        public void notifyHidden(boolean hidden) { }
        public void reportOrientation(String orientation) { }
        public void onRewardLinkClick(String rewardId) { }
        public void reportReward(String rewardId) { }
        public boolean canShowReward() { return true; }
    };

    @After
    public void logout() {
        // Sign-in is held statically in PPUserAccessManager, so without this the second test's
        // login would remain for tests that run after it.
        PPUserAccessManager.clear();
    }

    /**
     * Fixes id "t5", a watch time of "0" and an empty, non-null reward list, so the task type is
     * the only thing a test varies.
     */
    private TreasureBoxTaskItemView task(Activity activity, String type) {
        TreasureBoxTaskEntity entity = new TreasureBoxTaskEntity();
        entity.taskId = "t5";
        entity.type = type;
        entity.title = "神灯";
        entity.watchTime = "0";
        entity.rewardList = new ArrayList<TreasureBoxRewardEntity>();
        return new TreasureBoxTaskItemView(activity, entity, room);
    }

    @Test
    public void signedOutTapAsksForSignIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing has signed in here, and the @After step clears any login, so this tap always
        // happens signed out whatever the test order.
        task(activity, "1").findViewById(R.id.click_bt).performClick();
        // Exactly one call, login with "PORTRAIT", proves the signed-out tap neither draws nor
        // completes the task.
        assertEquals("[login PORTRAIT]", asked.toString());
    }

    @Test
    public void aSignedInTaskWithoutATypeShowsNoTaskLine() {
        // Signing in before the view is built makes the view construct itself in the signed-in
        // state.
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TreasureBoxTaskItemView task = task(activity, null);
        assertEquals(View.GONE, task.findViewById(R.id.small_title_tv).getVisibility());
    }
}
