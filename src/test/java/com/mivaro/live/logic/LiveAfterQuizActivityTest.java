/*
 * Signs a user in, serves the gold count and the guess detail of match "m3" from StandInServer,
 * and opens LiveAfterQuizActivity. The test then checks the gold balance, the three guesses, the
 * mark and ground of the user's picks, the score grids collapsing and expanding, scrolling to the
 * last guess, and that the record row starts ThisMatchRealGuessActivity. PPUserAccessManager is
 * cleared before and after the test, so no signed-in state passes between tests.
 */
package com.mivaro.live.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.Screen;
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
import org.robolectric.annotation.Config;

import java.util.Collections;

/** After the match the signed-in user sees gold balance and the match's guesses, his own picks marked on their grounds. */
@RunWith(RobolectricTestRunner.class)
public class LiveAfterQuizActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void start() throws Exception {
        // Cleared before as well as after, because an earlier test in the same process may have
        // left a user signed in.
        PPUserAccessManager.clear();
    }

    @After
    public void stop() {
        PPUserAccessManager.clear();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void goldAndGuessesShownAndRecordOpened() throws Exception {
        server.answer("guess-sit.example/guess-web/gold/userCount.do", "{\"retCode\":\"0\",\"data\":{\"goldCount\":120}}");
        // Ten home-win scores; the loss category reuses them reversed, so "2:0" becomes "0:2".
        String[] wins = {"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "4:3"};
        StringBuilder scores = new StringBuilder(); // the final score: ten wins, three draws, ten losses; the user picked 2:0
        // Category 1 gets the ten wins, category 2 the three draws 0:0, 1:1 and 2:2, and category
        // 3 the ten reversed losses. Each option's questionOption is "S" followed by its text,
        // which is how the answer "S2:0" matches the 2:0 win cell.
        for (int category = 1; category <= 3; category++) {
            scores.append(category > 1 ? "," : "").append("{\"scoreCategory\":\"").append(category).append("\",\"scoreInfo\":[");
            for (int i = 0; i < (category == 2 ? 3 : 10); i++) {
                String score = category == 1 ? wins[i] : category == 2 ? i + ":" + i : new StringBuilder(wins[i]).reverse().toString();
                scores.append(i > 0 ? "," : "").append("{\"text\":\"").append(score).append("\",\"odds\":\"8.00\",\"questionOption\":\"S").append(score).append("\"}");
            }
            scores.append("]}");
        }
        // Three guesses: g1 with two choices, answered B (Blues); g2 the score grid, answered
        // S2:0; and g3 with a single choice and no answer, which becomes the last guess sought
        // after the drag.
        server.answer("guess-sit.example/guess-web/goldGuess/detail.do?matchId=m3",
                "{\"retCode\":\"0\",\"data\":{\"guessList\":[{\"gid\":\"g1\",\"title\":\"Who wins?\",\"status\":\"0\",\"answer\":\"B\",\"choiceList\":["
                        + "{\"cid\":\"c1\",\"text\":\"Reds\",\"odds\":\"1.8\",\"questionOption\":\"A\"},"
                        + "{\"cid\":\"c2\",\"text\":\"Blues\",\"odds\":\"2.1\",\"questionOption\":\"B\"}]},"
                        + "{\"gid\":\"g2\",\"title\":\"Final score?\",\"status\":\"0\",\"scoreFlag\":1,\"answer\":\"S2:0\",\"scoreList\":[" + scores + "]},"
                        + "{\"gid\":\"g3\",\"title\":\"First goal?\",\"status\":\"0\",\"choiceList\":[{\"cid\":\"c3\",\"text\":\"Reds first\",\"odds\":\"1.9\"}]}]}}");
        // Signed in before the activity is built; the screen is meant to show a signed-in user's
        // gold.
        PPUserAccessManager.login("fan", "tk", Collections.<NewVipInfoModel>emptyList());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveAfterQuizActivity.class).putExtra("matchId", "m3");
        LiveAfterQuizActivity activity = Robolectric.buildActivity(LiveAfterQuizActivity.class, intent).setup().get();
        TextView gold = (TextView) activity.findViewById(R.id.tv_gold_coin);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.answer_recycleview);
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about three seconds,
        // until the list has items and the gold reads 120; the asserts that follow then report
        // whatever actually arrived.
        for (int i = 0; i < 300 && (list.getAdapter().getItemCount() == 0 || !"120".contentEquals(gold.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("120", gold.getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        // Laying out the decor view gives the children real sizes, which the isShown, width and
        // tap checks below need.
        View screen = Screen.laidOut(activity.getWindow().getDecorView());
        // the user's own pick (answer B) carries its mark, the other choice none; the pick reads on its ground, which is not
        // the other choice's
        View picked = (View) LiveRoom.findText(list, "Blues").getParent();
        View mark = ((View) picked.getParent()).findViewById(R.id.iv_guess_checked);
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
        View other = (View) LiveRoom.findText(list, "Reds").getParent();
        assertFalse(((View) other.getParent()).findViewById(R.id.iv_guess_checked).isShown());
        LiveRoom.assertReadable(picked);
        // Both grounds are GradientDrawables; different colours show that the pick is drawn on a
        // ground of its own.
        assertNotEquals(((GradientDrawable) other.getBackground()).getColor().getDefaultColor(), ((GradientDrawable) picked.getBackground()).getColor().getDefaultColor());
        // the picked score reads on its cell; the row starts collapsed (five wins, 展开比分), 更多比分 opens every cell whole in its grid
        LiveRoom.assertReadable((View) LiveRoom.findText(list, "2:0").getParent());
        // Collapsed, the win grid holds only five of the ten win scores.
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.win_recycleview)).getAdapter().getItemCount());
        assertTrue(LiveRoom.findText(list, "展开比分") != null && !list.findViewById(R.id.ll_flat).isShown() && !list.findViewById(R.id.ll_lose).isShown());
        // The screen is laid out again after the tap, so the expanded grids have their new sizes
        // before they are measured.
        Screen.tap(screen, LiveRoom.findText(list, "更多比分"));
        Screen.laidOut(screen);
        assertNotNull(LiveRoom.findText(list, "收起比分"));
        for (int grid : new int[] {R.id.win_recycleview, R.id.flat_recycleview, R.id.lose_recycleview}) {
            RecyclerView cells = (RecyclerView) list.findViewById(grid);
            // Every cell has its own child view, and the last one ends within the grid's height,
            // so no cell is cut off.
            assertEquals(cells.getAdapter().getItemCount(), cells.getChildCount());
            assertTrue(cells.getChildAt(cells.getChildCount() - 1).getBottom() <= cells.getHeight());
        }
        // the last guess comes up with a drag
        Screen.drag(screen, activity.findViewById(R.id.sv_parent), -1000);
        View last = LiveRoom.findText(screen, "First goal?");
        assertNotNull("the last guess laid out", last);
        int[] at = new int[2];
        last.getLocationInWindow(at);
        // The guess must lie wholly within 0..Screen.HEIGHT in window coordinates, from its top to
        // its bottom.
        assertTrue("at " + at[1], at[1] >= 0 && at[1] + last.getHeight() <= Screen.HEIGHT);

        activity.findViewById(R.id.RL_guess_record).performClick();
        // The record row's click must start ThisMatchRealGuessActivity and pass on the same
        // matchId, "m3".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThisMatchRealGuessActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m3", started.getStringExtra("matchId"));
    }
}
