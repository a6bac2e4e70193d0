package com.mivaro.live2.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live2.entity.CommentDetailData;
import com.mivaro.stubserver.StubServer;
import com.pp.sports.utils.ClickUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Job 32: the comment pop, on its own background, sends a written match comment to the comment service and reports success. */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchCommentPopTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void commentSentAndSuccessReported() throws Exception {
        server.answer("comment-sit.example/comment-web/comment/send.do", "{\"retCode\":\"0\"}");
        CommentDetailData detail = new Gson().fromJson("{\"tagList\":[{\"tagId\":\"t1\",\"tagName\":\"Fun\"}],"
                + "\"optionList\":[{\"optionId\":\"o1\",\"optionName\":\"Picture\"}]}", CommentDetailData.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveMatchCommentPop pop = new LiveMatchCommentPop(activity, detail, "c1");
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
        assertTrue(pop.getContentView().getBackground() != null // the room does not show through
                && pop.getContentView().getBackground().getOpacity() == PixelFormat.OPAQUE);
        ((EditText) pop.getContentView().findViewById(R.id.et)).setText("Great game");
        Field last = ClickUtils.class.getDeclaredField("lastClickTime"); // earlier tests' taps
        last.setAccessible(true);
        last.set(null, -1L);
        pop.getContentView().findViewById(R.id.bt_comment).performClick();
        for (int i = 0; i < 300 && !ok[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ok[0]);
        StubServer.Received sent = server.received("comment/send.do").get(0);
        assertTrue(sent.uri + sent.body, (sent.uri + sent.body).contains("Great") && (sent.uri + sent.body).contains("c1"));
    }
}
