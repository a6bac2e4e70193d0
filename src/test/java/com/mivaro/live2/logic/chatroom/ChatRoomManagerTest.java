package com.mivaro.live2.logic.chatroom;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live2.detail.LiveChatFragment;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.stubserver.StubServer;
import com.pp.sports.utils.ClickUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** The room's chat: messages on the room's channel show as rows; a typed message and a prop are sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomManagerTest {

    @Rule
    public StandInServer server = new StandInServer();
    private ChatRoomManager chat;
    private LiveChatFragment page;

    @Before
    public void start() throws Exception {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime"); // earlier tests' taps
        last.setAccessible(true);
        last.setLong(null, -1L);
        PPUserAccessManager.login("me", "t1", new ArrayList<>());
        server.answer("goods-sit.example/goods-web/props/list.do", "{\"retCode\":\"0\",\"data\":{\"list\":[{\"propId\":\"7\","
                + "\"name\":\"Rose\",\"propCatalog\":\"1\",\"propType\":\"1\",\"memberFlag\":\"0\",\"price\":\"1\",\"toWhatTeam\":\"1\"}]}}");
        server.answer("guess-sit.example/guess-web/gold/userCount.do", "{\"retCode\":\"0\",\"data\":{\"goldCount\":\"50\"}}");
        LiveDetailEntity detail = new Gson().fromJson("{\"chat\":{\"commentFlag\":\"1\",\"liveRoom\":{\"group\":\"g1\","
                + "\"channels\":[{\"channel\":\"c1\",\"type\":\"chatroom\"}]}}}", LiveDetailEntity.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        chat = new ChatRoomManager(activity, detail);
        page = LiveChatFragment.newInstance();
        page.setChatRoomController(chat);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        chat.connect();
        until(() -> chat.getChatState().getGeneralProps() != null);
    }

    @After
    public void stop() {
        chat.release();
        PPUserAccessManager.clear();
    }

    @Test
    public void roomMessagesShowAsRows() throws Exception {
        server.chat("g1", "{\"chat\":{\"content\":{\"type\":\"text\",\"value\":\"hello all\"}},\"sender\":{\"username\":\"ann\",\"nickname\":\"ann\"}}");
        server.chat("g1", "{\"chat\":{\"content\":{\"type\":\"topic\",\"value\":\"#go# home\"}},\"sender\":{\"username\":\"bo\",\"nickname\":\"bo\"}}");
        server.chat("g1", "{\"chat\":{\"content\":{\"type\":\"text\",\"value\":\"kick-off\"}},\"sender\":{\"role\":\"4\"}}");
        server.chat("g1", "{\"presence\":{},\"sender\":{\"username\":\"cy\",\"nickname\":\"cy\"}}");
        server.chat("g1", "{\"chat\":{\"content\":{\"type\":\"props\",\"value\":\"{\\\"propId\\\":\\\"7\\\",\\\"count\\\":2,\\\"to\\\":\\\"1\\\"}\"}},"
                + "\"sender\":{\"username\":\"di\",\"nickname\":\"di\",\"homeTeamName\":\"Reds\"}}");

        until(() -> rows().contains("RoseX2"));
        String rows = rows();
        for (String text : new String[]{"ann", "hello all", "#go# home", "广播: kick-off", "高级会员cy进入聊天室", "di  赠送给RedsRoseX2"}) {
            assertTrue(rows, rows.contains(text));
        }
    }

    @Test
    public void aTypedMessageIsSentAndShows() throws Exception {
        page.getView().findViewById(R.id.chat_et).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.chat_et)).setText("go home");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        input.findViewById(R.id.iv_send).performClick();

        until(() -> rows().contains("go home") && sent("/room/sendMsg.do?group=g1") != null);
        assertTrue(sent("/room/sendMsg.do?group=g1").body.contains("go home"));
    }

    @Test
    public void aPropFromThePanelsBackpackIsSent() throws Exception {
        // a prop of the list is marked a backpack card with no count (blank first-commit strings): only backpack cards go out
        server.answer("goods-sit.example/goods-web/props/userBag.do", "{\"retCode\":\"0\",\"data\":{\"list\":[{\"propId\":\"7\","
                + "\"num\":\"3\",\"detail\":{\"name\":\"Rose\",\"propType\":\"1\"}}]}}");
        page.getView().findViewById(R.id.gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        panel.findViewById(R.id.prop_back_layout).performClick();
        until(() -> propItem(laidOut(panel.findViewById(R.id.prop_back_pager))) != null);
        propItem(panel.findViewById(R.id.prop_back_pager)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        panel.findViewById(R.id.tv_send).performClick();

        until(() -> sent("/room/sendMsg.do?group=g1") != null);
        assertTrue(sent("/room/sendMsg.do?group=g1").body, sent("/room/sendMsg.do?group=g1").body.contains("\"propId\":\"7\""));
    }

    private StubServer.Received sent(String part) {
        for (StubServer.Received r : server.received()) {
            if ("POST".equals(r.method) && r.uri.contains(part)) {
                return r;
            }
        }
        return null;
    }

    /** The first tappable view of a prop row in the pager. */
    private static View propItem(View root) {
        if (root.hasOnClickListeners() && root.getParent() != null && !(root instanceof RecyclerView)
                && (root.getParent() instanceof RecyclerView || root.getParent().getParent() instanceof RecyclerView)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = propItem(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 5000);
        return view;
    }

    private String rows() {
        StringBuilder texts = new StringBuilder();
        collect(laidOut(page.getView().findViewById(R.id.general_rv)), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
