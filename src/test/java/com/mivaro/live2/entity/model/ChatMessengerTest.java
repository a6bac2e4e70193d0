package com.mivaro.live2.entity.model;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.mivaro.StandInServer;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat connection: a subscriber of a room's channel gets what the chat server puts on the
 * room and what another client publishes there, read as a MsgEntity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessengerTest {

    @Rule
    public StandInServer server = new StandInServer();

    private static class Inbox extends MessageChannelController {
        final List<MsgEntity> messages = Collections.synchronizedList(new ArrayList<MsgEntity>());

        @Override
        public void onMessage(ClientSessionChannel channel, Message message) {
            messages.add(new Gson().fromJson(new Gson().toJson(message.getData()), MsgEntity.class));
        }
    }

    @Test
    public void aRoomSubscriberGetsTheRoomsMessagesAndWhatOthersPublish() throws Exception {
        LiveDetailEntity.Channel room = new LiveDetailEntity.Channel();
        room.channel = "c1";
        String channel = ChatMessenger.buildChatChannelUrl("g1", room);
        ChatMessenger messenger = new ChatMessenger(RuntimeEnvironment.getApplication(), SportsServiceUrls.chatServerActiveUrl);
        Inbox inbox = new Inbox();
        inbox.doSubScribe(messenger, Collections.singletonList(channel), 1);

        server.chat("g1", "{\"chat\":{\"content\":{\"type\":\"text\",\"value\":\"hello\"}},\"sender\":{\"nickname\":\"ann\"}}");
        until(() -> inbox.messages.size() == 1);
        assertEquals("hello", inbox.messages.get(0).chat.content.value);
        assertEquals("ann", inbox.messages.get(0).sender.nickname);

        ChatMessenger other = new ChatMessenger(RuntimeEnvironment.getApplication(), SportsServiceUrls.chatServerActiveUrl);
        other.getmClient().handshake();
        until(() -> other.getmClient().isHandshook());
        Map<String, Object> chat = new HashMap<>();
        chat.put("content", Collections.singletonMap("value", "from bob"));
        other.getmClient().getChannel(channel).publish(Collections.singletonMap("chat", chat));
        until(() -> inbox.messages.size() == 2);
        assertEquals("from bob", inbox.messages.get(1).chat.content.value);
        messenger.disconnect();
        other.disconnect();
    }
}
