/*
 * Drives ChatPresenter against the server rule. @Before signs the user in and sets a device
 * fingerprint, and @After clears both, since PPUserAccessManager and DeviceFpInitWithKey keep
 * static state that later tests would see. The presenter gets a group, a unique value and a
 * listener that collects each message it shows, then its view becomes the activity content. A send
 * shows the message locally at once, while the request reaches the server later, so the test waits
 * for it with until.
 */
package com.mivaro.live2.logic.chatroom;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.view.ChatInputView;
import com.mivaro.sports.modulepublic.utils.DeviceFpInitWithKey;
import com.mivaro.stubserver.StubServer;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Sending a chat message: it shows at once as the user's own message and goes to the room's send
 * address with the group, the text and the device token; a banned user gets the punish notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatPresenterTest {
    private static final String SEND = "chat-sit.example/chat-web/room/sendMsg.do";

    @Rule
    public StandInServer server = new StandInServer();
    private ChatPresenter presenter;
    private final List<MsgEntity> shown = new ArrayList<>();

    @Before
    public void start() throws Exception {
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
        DeviceFpInitWithKey.init("fp-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new ChatPresenter();
        // setHint carries the group and setPlaceholder the unique value: the sent URI must contain
        // group=g1&unique=u9.
        presenter.setHint("g1");
        presenter.setPlaceholder("u9");
        presenter.setMessageListener(shown::add);
        activity.setContentView(presenter.createView(activity, null));
    }

    @After
    public void stop() {
        // deviceFp is a static field, so it is nulled directly to keep this fingerprint out of
        // other tests.
        DeviceFpInitWithKey.deviceFp = null;
        PPUserAccessManager.clear();
    }

    @Test
    public void messageIsShownAndSentWithTheDeviceToken() throws Exception {
        // Each test registers its own answer for the send address, which decides the retCode the
        // presenter sees.
        server.answer(SEND, "{\"retCode\":\"0\"}");
        // The text has surrounding spaces. The body check looks only for the inner text, so it
        // passes whether or not the presenter trims.
        presenter.sendText("  主队加油 ");

        // Exactly one message is shown, and its sender is u1, the user signed in by @Before.
        assertEquals(1, shown.size());
        assertEquals("u1", shown.get(0).sender.username);
        // The request arrives after the local echo, so it is read only once the server has
        // received it.
        until(() -> !server.received("room/sendMsg.do").isEmpty());
        StubServer.Received sent = server.received("room/sendMsg.do").get(0);
        assertTrue(sent.uri, sent.uri.contains("group=g1&unique=u9"));
        assertTrue(sent.body, sent.body.contains("主队加油") && sent.body.contains("fp-1"));
    }

    @Test
    public void bannedUserGetsThePunishNotice() throws Exception {
        // retCode 101 comes with forbiddenInfo, and the ruleName from it is the text that must
        // appear in punish_name.
        server.answer(SEND, "{\"retCode\":\"101\",\"data\":{\"forbiddenInfo\":{\"ruleId\":\"1\",\"ruleName\":\"黄牌\",\"remainTime\":\"60\"}}}");
        // The notice is read from this newly created input view, not from the view set as content
        // in @Before.
        View input = presenter.createView(null, null);
        // the room's config opened the chat
        ((ChatInputView) input).setmCloseShadow(View.GONE);
        final TextView rule = (TextView) input.findViewById(R.id.punish_name);
        presenter.sendText("hi");

        // The wait ends when the rule name shows, and the punish row must then be visible.
        until(() -> "黄牌".contentEquals(rule.getText()));
        assertEquals(View.VISIBLE, input.findViewById(R.id.punish_ll).getVisibility());
    }
}
