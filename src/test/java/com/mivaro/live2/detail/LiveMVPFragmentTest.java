/*
 * Drives LiveMVPFragment inside a bare Robolectric FragmentActivity against a StandInServer that
 * answers the MVP info URL. Each test registers a JSON answer, gives the fragment a
 * LiveDetailEntity parsed with Gson whose mvpGuess.requestUrl points at that answer, adds the
 * fragment with commitNow, and then waits for the answer to reach the views. The first test goes
 * on through the rules popup and the support button. The second drops sectionInfo from the detail.
 */
package com.mivaro.live2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** MVP candidates and prize pool come from the match's MVP URL; the rules open; supporting asks a guest to sign in. */
@RunWith(RobolectricTestRunner.class)
public class LiveMVPFragmentTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void start() throws Exception {
        // Runs before every test so that each one starts with no signed-in user, which the support
        // tap at the end of the first test depends on.
        PPUserAccessManager.clear();
    }

    @Test
    public void candidatesShownAndSupportNeedsSignIn() throws Exception {
        server.answer("mvp.example/mvp/info.do", "{\"retCode\":\"0\",\"data\":{\"totalPrize\":\"12345\",\"status\":\"0\","
                + "\"homePlayerList\":[{\"playerId\":\"p1\",\"playerName\":\"Ann\"}],"
                + "\"awayPlayerList\":[{\"playerId\":\"p2\",\"playerName\":\"Bo\"}]}}");
        LiveDetailEntity detail = new Gson().fromJson("{\"sectionInfo\":{\"sdspMatchId\":\"m8\"},"
                + "\"actData\":{\"mvpGuess\":{\"showFlag\":1,\"requestUrl\":\"http://mvp.example/mvp/info.do\"}}}", LiveDetailEntity.class);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveMVPFragment fragment = LiveMVPFragment.newInstance();
        fragment.setDetailEntity(detail);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView prize = null;
        // Polls at most 300 rounds and stops as soon as the prize view has text; each round
        // advances the main looper by 50 ms and sleeps 10 ms of real time so the request can
        // progress off the main thread.
        for (int i = 0; i < 300 && (prize == null || prize.getText().length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            prize = (TextView) fragment.getView().findViewById(R.id.tv_total_prize);
        }
        assertNotNull(prize);
        assertEquals("12,345", prize.getText().toString());

        // the rules: the icon shows, and its pop shows its card
        android.view.View rule = fragment.getView().findViewById(R.id.iv_rule);
        // Requires the rule icon to be laid out with a nonzero size, not merely present in the
        // view tree.
        assertTrue(rule.isShown() && rule.getWidth() > 0 && rule.getHeight() > 0);
        rule.performClick();
        android.widget.PopupWindow rules = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        // LiveRoom.shows looks for a shown TextView under the popup's content that reads the rule
        // title string.
        assertTrue(LiveRoom.shows(rules.getContentView(), activity.getString(R.string.live_mvp_rule_title)));
        rules.dismiss();

        Screen.tap(activity.getWindow().getDecorView(), fragment.getView().findViewById(R.id.tv_support)); // 我的支持, where it shows
        // As a guest, the tap is expected to start LoginStubActivity rather than a support flow.
        assertEquals(LoginStubActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A detail with the MVP guess but no section info opens the MVP tab on its candidates and prize. */
    @Test
    public void detailWithoutSectionInfoShowsCandidates() throws Exception {
        server.answer("mvp.example/mvp/info.do", "{\"retCode\":\"0\",\"data\":{\"totalPrize\":\"500\",\"status\":\"0\","
                + "\"homePlayerList\":[{\"playerId\":\"p1\",\"playerName\":\"Ann\"}],\"awayPlayerList\":[{\"playerId\":\"p2\",\"playerName\":\"Bo\"}]}}");
        LiveMVPFragment fragment = LiveMVPFragment.newInstance();
        fragment.setDetailEntity(new Gson().fromJson("{\"actData\":{\"mvpGuess\":{\"showFlag\":1,\"requestUrl\":\"http://mvp.example/mvp/info.do\"}}}", LiveDetailEntity.class));
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits until a scroll through the first RecyclerView under the fragment shows the away
        // player Bo; 500 is below a thousand, so no grouping is expected.
        StandInServer.until(() -> LiveRoom.listShows((RecyclerView) LiveRoom.find(fragment.getView(), v -> v instanceof RecyclerView), "Bo"));
        assertEquals("500", ((TextView) fragment.getView().findViewById(R.id.tv_total_prize)).getText().toString());
    }
}
