/*
 * Drives a LiveMatchCommentPop through a whole comment under Robolectric. The server rule answers
 * the send endpoint, and the pop is shown over a bare activity. A touch at the right edge of the
 * rating bar picks the top score, the tag shown for that score is tapped, text is typed and the
 * send button is clicked. The test then polls the main looper until the listener's onSuccess sets
 * a flag. Finally it reads the recorded request for the typed text, the id "c1" and only the
 * tapped tag's id.
 */
package com.mivaro.live2.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live2.detail.LiveRoom;
import com.mivaro.live.R;
import com.mivaro.live2.entity.CommentDetailData;
import com.mivaro.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** A rated and written match comment, with the tag tapped, is sent to the comment service from the pop on its own background, and the pop reports success. */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchCommentPopTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void commentSentAndSuccessReported() throws Exception {
        // Registered before the pop exists, so the send request made later finds this answer;
        // retCode "0" is the success reply.
        server.answer("comment-sit.example/comment-web/comment/send.do", "{\"retCode\":\"0\"}");
        // The two tags have opposite positiveFlag values, and only "Fun" (flag "1") is expected
        // after a five-star rating. The later check that "t2" never appears in the request relies
        // on this pair.
        CommentDetailData detail = new Gson().fromJson("{\"tagList\":[{\"tagId\":\"t1\",\"tagName\":\"Fun\",\"positiveFlag\":\"1\"},"
                + "{\"tagId\":\"t2\",\"tagName\":\"Slow\",\"positiveFlag\":\"0\"}],"
                + "\"scoreTextList\":[{\"text\":\"1\"},{\"text\":\"2\"},{\"text\":\"3\"},{\"text\":\"4\"},{\"text\":\"Superb\"}],"
                + "\"optionList\":[{\"optionId\":\"o1\",\"optionName\":\"Picture\"}]}", CommentDetailData.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveMatchCommentPop pop = new LiveMatchCommentPop(activity, detail, "c1");
        pop.showAtLocation(activity.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View stars = pop.getContentView().findViewById(R.id.rating_bar);
        // An x of width - 1 lands on the last star, and DOWN followed by UP completes the gesture.
        // The idle that follows lets posted UI updates run before the tag is looked up.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 1, 0)); // five stars
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        View tag = LiveRoom.findText(pop.getContentView(), "Fun");
        assertTrue("the tag of a five-star rating is shown", tag != null);
        tag.performClick();
        // A one-element array lets the anonymous listener, which can only capture effectively
        // final locals, report back to the test.
        final boolean[] ok = new boolean[1];
        pop.setCommentListener(new LiveMatchCommentPop.CommentListener() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onDismiss() {
            }
        });
        // the room does not show through
        assertTrue(LiveRoom.onOwnBackground(pop.getContentView().findViewById(R.id.score_text), pop.getContentView()));
        ((EditText) pop.getContentView().findViewById(R.id.et)).setText("Great game");
        Screen.forgetTaps(); // earlier tests' taps
        pop.getContentView().findViewById(R.id.bt_comment).performClick();
        // Up to 300 rounds of idle plus a 10 ms sleep, about 3 seconds. This gives the send on
        // another thread time to finish and lets a callback posted to the main looper run,
        // stopping as soon as the flag is set.
        for (int i = 0; i < 300 && !ok[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ok[0]);
        StubServer.Received sent = server.received("comment/send.do").get(0);
        // Joining uri and body, then URL-decoding, lets the check pass whether the fields went in
        // the query string or the form body.
        String what = java.net.URLDecoder.decode(sent.uri + sent.body, "UTF-8");
        assertTrue(what, what.contains("Great") && what.contains("c1") && what.contains("\"tagId\":\"t1\"") && !what.contains("t2"));
    }
}
