package com.mivaro.live.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.LiveAfterQuizActivity;
import com.mivaro.live.logic.activity.ThisMatchRealGuessActivity;
import com.mivaro.live2.detail.LiveRoom;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.NewVipInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Job 59: after the match the signed-in user sees gold balance and the match's guesses, his own pick marked. */
@RunWith(RobolectricTestRunner.class)
public class LiveAfterQuizActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void start() throws Exception {
        PPUserAccessManager.clear();
    }

    @After
    public void stop() {
        PPUserAccessManager.clear();
    }

    @Test
    public void goldAndGuessesShownAndRecordOpened() throws Exception {
        server.answer("guess-sit.example/guess-web/gold/userCount.do", "{\"retCode\":\"0\",\"data\":{\"goldCount\":120}}");
        server.answer("guess-sit.example/guess-web/goldGuess/detail.do?matchId=m3",
                "{\"retCode\":\"0\",\"data\":{\"guessList\":[{\"gid\":\"g1\",\"title\":\"Who wins?\",\"status\":\"0\",\"answer\":\"B\",\"choiceList\":["
                        + "{\"cid\":\"c1\",\"text\":\"Reds\",\"odds\":\"1.8\",\"questionOption\":\"A\"},"
                        + "{\"cid\":\"c2\",\"text\":\"Blues\",\"odds\":\"2.1\",\"questionOption\":\"B\"}]}]}}");
        PPUserAccessManager.login("fan", "tk", Collections.<NewVipInfoModel>emptyList());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveAfterQuizActivity.class).putExtra("matchId", "m3");
        LiveAfterQuizActivity activity = Robolectric.buildActivity(LiveAfterQuizActivity.class, intent).setup().get();
        TextView gold = (TextView) activity.findViewById(R.id.tv_gold_coin);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.answer_recycleview);
        for (int i = 0; i < 300 && (list.getAdapter().getItemCount() == 0 || !"120".contentEquals(gold.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("120", gold.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        // the user's own pick (answer B) carries its mark, the other choice none
        View picked = ((View) LiveRoom.findText(list, "Blues").getParent()).findViewById(R.id.iv_guess_checked);
        assertTrue(picked.isShown() && picked.getWidth() > 0 && picked.getHeight() > 0);
        assertFalse(((View) LiveRoom.findText(list, "Reds").getParent()).findViewById(R.id.iv_guess_checked).isShown());

        activity.findViewById(R.id.RL_guess_record).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThisMatchRealGuessActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m3", started.getStringExtra("matchId"));
    }
}
