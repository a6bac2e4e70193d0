package com.mivaro.live2.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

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
 * A treasure-box task: a signed-out tap asks for sign-in (the signed-in draw is tested through the
 * room, LiveEventsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreasureBoxTaskItemViewTest {
    private final List<String> asked = new ArrayList<>();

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
        PPUserAccessManager.clear();
    }

    private TreasureBoxTaskItemView task(Activity activity) {
        TreasureBoxTaskEntity entity = new TreasureBoxTaskEntity();
        entity.taskId = "t5";
        entity.type = "1";
        entity.title = "神灯";
        entity.watchTime = "0";
        entity.rewardList = new ArrayList<TreasureBoxRewardEntity>();
        return new TreasureBoxTaskItemView(activity, entity, room);
    }

    @Test
    public void signedOutTapAsksForSignIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        task(activity).findViewById(R.id.click_bt).performClick();
        assertEquals("[login PORTRAIT]", asked.toString());
    }
}
