/*
 * Robolectric tests that start GiftBillboardActivity with a "group" extra and check what the page
 * shows, using a StandInServer rule for its requests. The first test stubs the group's statData
 * answer, then idles the main looper until the pk text fills in and checks the winning side and
 * top sender. The second test registers no answer for its group, waits for the no-data view and
 * taps the back arrow.
 */
package com.mivaro.live2.logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

/** The fans billboard of a chat group, with the side whose props were worth more winning. */
@RunWith(RobolectricTestRunner.class)
public class GiftBillboardActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void start() throws Exception {
        // Runs before each test, so both tests start from the same cleared PPUserAccessManager
        // state.
        PPUserAccessManager.clear();
    }

    @Test
    public void billboardShownWithTheWinningSide() throws Exception {
        // The stub's address is built from the host and path of SportsServiceUrls.chatActiveUrl
        // plus "/room/info/statData_g7.htm", so the "g7" in it must match the group extra at 314.
        // Guest props are 9 against home's 5, so Blues are the side expected to win.
        URI chat = URI.create(SportsServiceUrls.chatActiveUrl);
        server.answer(chat.getHost() + chat.getPath() + "/room/info/statData_g7.htm",
                "{\"retCode\":\"0\",\"data\":{\"speakerNumShow\":\"12\",\"propMaxSender\":\"Ann\","
                + "\"propMaxNumShow\":\"300\",\"pkResult\":{\"homeTeamName\":\"Reds\",\"guestTeamName\":\"Blues\","
                + "\"homePropGoldNum\":5,\"guestPropGoldNum\":9}}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftBillboardActivity.class).putExtra("group", "g7");
        GiftBillboardActivity activity = Robolectric.buildActivity(GiftBillboardActivity.class, intent).setup().get();
        TextView pk = (TextView) activity.findViewById(R.id.group_two_text);
        // Polls up to 300 times, idling the main looper and sleeping 10 ms each time, for at most
        // about 3 seconds. It stops as soon as the pk text is non-empty, because the page fills it
        // in only after the request is answered.
        for (int i = 0; i < 300 && pk.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_two).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noDataView).getVisibility());
        String text = pk.getText().toString();
        // The text itself is the failure message, so a failure shows what was displayed; "Reds赢"
        // must be absent because Reds' 5 is below Blues' 9.
        assertTrue(text, text.contains("Blues") && !text.contains("Reds赢"));
        assertTrue(((TextView) activity.findViewById(R.id.most_valuable_user)).getText().toString().startsWith("Ann"));
    }

    /** A group the server doesn't know: the no-data view, and the back arrow above it closes the page. */
    @Test
    public void unknownGroupShowsNoDataAndGoesBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftBillboardActivity.class).putExtra("group", "g404");
        GiftBillboardActivity activity = Robolectric.buildActivity(GiftBillboardActivity.class, intent).setup().get();
        // Waits through StandInServer.until rather than a fixed idle, because the no-data view
        // appears only once the request for g404 has been handled.
        StandInServer.until(() -> activity.findViewById(R.id.noDataView).isShown());
        Screen.tap(activity.getWindow().getDecorView(), activity.findViewById(R.id.back_icon));
        assertTrue(activity.isFinishing());
    }
}
