package com.mivaro.live2.detail;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.logic.chatroom.ChatRoomController;
import com.mivaro.live2.view.DanmuSettingView;
import com.mivaro.live2.view.PropCountView;
import com.mivaro.live2.view.PropItemLayout;
import com.mivaro.stubserver.StubServer;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The live room opened on its chat tab as the launchers open it, its chat on
 * the local chat server: messages on the room's channel show as rows and, in landscape with the
 * danmaku on, over the video; a typed message and a prop go to the room's send address. The room
 * opens with its info (switches, topic) and its last messages; the danmaku settings of the
 * landscape bar change the danmakus that follow.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {
    private static final String SENT = "/room/sendMsg.do?group=g1001";

    @Rule
    public StandInServer server = new StandInServer();
    private ActivityController<VideoPlayerDetailActivity> room;
    private LiveChatFragment page;

    @Before
    public void open() throws Exception {
        Screen.forgetTaps(); // earlier tests' taps
        PPUserAccessManager.login("me", "t1", new ArrayList<>());
        LiveRoom.serveExample(server);
        // a room of two chat channels
        Path detailFile = server.folder().toPath().resolve("livedetail-sit.example/live/section__1001.htm");
        String channel = "{\"channel\":\"room\",\"type\":\"chatroom\",\"status\":1}";
        Files.write(detailFile, new String(Files.readAllBytes(detailFile), StandardCharsets.UTF_8)
                .replace(channel, channel + "," + channel.replace("\"room\"", "\"side\"")).getBytes(StandardCharsets.UTF_8));
        // the props list gives Rose a served picture
        String picture = server.picture("goods-sit.example/rose.png", 300);
        Path propsFile = server.folder().toPath().resolve("goods-sit.example/goods-web/props/list.do");
        Files.write(propsFile, new String(Files.readAllBytes(propsFile), StandardCharsets.UTF_8)
                .replace("\"name\":\"Rose\",", "\"name\":\"Rose\",\"barIcon\":\"" + picture + "\",").getBytes(StandardCharsets.UTF_8));
        VideoPlayerDetailActivity.startPlayerWithTab(RuntimeEnvironment.getApplication(), true, "1001", "", "", 0, null, 2);
        room = LiveRoom.open(LiveRoom.startedIntent());
        final LiveDetailFragment detail = room.get().getDetailFragment();
        final ChatRoomController chat = detail.getChatRoomController();
        until(() -> detail.getLiveInfoFragment().findTab(LiveInfoFragment.TAB_CHAT) instanceof LiveChatFragment
                && chat.getChatState().getGeneralProps() != null);
        assertEquals(LiveInfoFragment.TAB_CHAT, detail.getLiveInfoFragment().getCurrentTabCode());
        page = (LiveChatFragment) detail.getLiveInfoFragment().findTab(LiveInfoFragment.TAB_CHAT);
    }

    @After
    public void close() {
        LiveRoom.closeAll();
        PPUserAccessManager.clear();
    }

    @Test
    public void roomMessagesShowAsRows() throws Exception {
        server.chat("g1001", "{\"chat\":{\"content\":{\"type\":\"text\",\"value\":\"hello all\"}},\"sender\":{\"username\":\"ann\",\"nickname\":\"ann\"}}");
        until(() -> rows().contains("hello all")); // the room is on both its channels
        Thread.sleep(300);
        server.chat("g1001", "{\"chat\":{\"content\":{\"type\":\"topic\",\"value\":\"#go# home\"}},\"sender\":{\"username\":\"bo\",\"nickname\":\"bo\"}}");
        server.chat("g1001", "{\"chat\":{\"content\":{\"type\":\"text\",\"value\":\"kick-off\"}},\"sender\":{\"role\":\"4\"}}");
        server.chat("g1001", "{\"chat\":{\"timestamp\":\"1\"},\"sender\":{\"username\":\"ed\",\"nickname\":\"ed\"}}");
        server.chat("g1001", "{\"presence\":{},\"sender\":{\"username\":\"cy\",\"nickname\":\"cy\"}}");
        server.chat("g1001", "{\"chat\":{\"content\":{\"type\":\"props\",\"value\":\"{\\\"propId\\\":\\\"7\\\",\\\"count\\\":2,\\\"to\\\":\\\"1\\\"}\"}},"
                + "\"sender\":{\"username\":\"di\",\"nickname\":\"di\",\"homeTeamName\":\"Reds\"}}");

        until(() -> rows().contains("RoseX2"));
        String rows = rows();
        for (String text : new String[]{"ann", "hello all", "#go# home", "广播: kick-off", "高级会员cy进入聊天室", "di  赠送给RedsRoseX2"}) {
            assertTrue(rows, rows.contains(text) && rows.indexOf(text) == rows.lastIndexOf(text));
        }
        // the gift's row keeps its height with the prop's served picture, drawn at its layout size under the line
        final ImageView picture = (ImageView) LiveRoom.find(page.getView().findViewById(R.id.general_rv), v -> v.getId() == R.id.prop_icon);
        until(() -> picture.getDrawable() instanceof GlideDrawable);
        laidOut(page.getView().findViewById(R.id.general_rv));
        assertEquals(picture.getLayoutParams().height, picture.getHeight());
        View row = (View) picture.getParent();
        assertEquals(row.findViewById(R.id.gift_msg).getHeight() + picture.getHeight(), row.getHeight());
    }

    @Test
    public void theRoomInfoShowsTheTopicAndOpensTheLandscapePropButton() throws Exception {
        final TextView topic = (TextView) page.getView().findViewById(R.id.topic_content);
        until(() -> String.valueOf(topic.getText()).contains("Who lifts the cup?"));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.topic_parent).getVisibility());
        assertTrue("the list stays in view under the topic", laidOut(page.getView()).findViewById(R.id.general_rv).getHeight() > 0);

        View player = landscape();
        // the player's chat bar: its prop button opens the landscape prop panel with the team's props
        Screen.tap(window(), player.findViewById(R.id.prop_iv));
        until(() -> LiveRoom.findText(Screen.laidOut(window()), "Rose") != null && LiveRoom.findText(window(), "Rose").getHeight() > 0);
    }

    @Test
    public void theRoomOpensWithItsLastMessages() throws Exception {
        until(() -> rows().contains("Teams are out"));
        assertTrue(rows(), rows().indexOf("Warm-up done") >= 0 && rows().indexOf("Warm-up done") < rows().indexOf("Teams are out"));
    }

    @Test
    public void aDanmakuSettingFromTheLandscapeBarChangesTheNextDanmakus() throws Exception {
        View player = landscape();
        Screen.tap(window(), player.findViewById(R.id.danmu_toggle_iv));
        server.chat("g1001", "{\"chat\":{\"content\":{\"type\":\"text\",\"value\":\"one\"}},\"sender\":{\"username\":\"ann\",\"nickname\":\"ann\"}}");
        final DanmakuView danmaku = find(player, DanmakuView.class);
        until(() -> danmaku.getDanmakus().size() == 1);
        BaseDanmaku first = danmaku.getDanmakus().get(0);
        assertTrue(String.valueOf(first.text), String.valueOf(first.text).contains("one"));
        long before = first.duration;

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the switch's animation shows the settings button
        Screen.tap(window(), player.findViewById(R.id.danmu_set_iv));
        View settings = laidOut(find(player, DanmuSettingView.class));
        StringBuilder values = new StringBuilder();
        for (int[] bar : new int[][]{{R.id.line_bar, R.id.line_value}, {R.id.alpha_bar, R.id.alpha_value},
                {R.id.speed_bar, R.id.speed_value}, {R.id.size_bar, R.id.size_value}}) {
            SeekBar seek = (SeekBar) settings.findViewById(bar[0]);
            seek.setProgress(seek.getMax());
            assertTrue("bar and value on the panel", seek.getHeight() > 0 && settings.findViewById(bar[1]).getHeight() > 0);
            values.append(((TextView) settings.findViewById(bar[1])).getText()).append(' ');
        }
        // at their ends: 7 lines, 100% opaque, speed 10.0, size 21
        assertEquals("7行 100% 10.0 21 ", values.toString());
        server.chat("g1001", "{\"chat\":{\"content\":{\"type\":\"text\",\"value\":\"two\"}},\"sender\":{\"username\":\"ann\",\"nickname\":\"ann\"}}");
        until(() -> danmaku.getDanmakus().size() == 2);
        long after = danmaku.getDanmakus().get(1).duration;
        assertTrue(after + " vs " + before, after < before && after > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the screen ModuleStart draws, with real text sizes
    public void aTypedMessageIsSentAndShowsOnce() throws Exception {
        // signed out, a tap on the input opens the sign-in
        PPUserAccessManager.clear();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Screen.tap(window(), page.getView().findViewById(R.id.chat_et));
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginStubActivity.class.getName(), signIn == null ? null : signIn.getComponent().getClassName());
        PPUserAccessManager.login("me", "t1", new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // past the taps' fast-click window
        // the typing panel opened with its emoji panel (a keyboard's absence would close it), its send tapped where it shows
        Screen.tap(window(), page.getView().findViewById(R.id.emoji_icon));
        Dialog input = ShadowDialog.getLatestDialog();
        EditText edit = (EditText) input.findViewById(R.id.chat_et);
        edit.setText("go home");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // the panel's first emoticon goes in as "[cry]" shown as its image, and so does the row of the sent message
        ViewGroup emoticons = (ViewGroup) ((ViewGroup) input.findViewById(R.id.emotion_widget)).getChildAt(0);
        Screen.tap(Screen.laidOut(input.getWindow().getDecorView()), emoticons.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a list's tap counts once its press has shown
        final String typed = edit.getText().toString();
        assertTrue(typed, typed.contains("[cry]") && edit.getText().getSpans(0, typed.length(), ImageSpan.class).length == 1);
        // its line fits the input (nothing scrolled off)
        Screen.laidOut(input.getWindow().getDecorView());
        assertTrue(edit.getLayout().getHeight() + " in " + edit.getHeight(), edit.getLayout().getHeight() <= edit.getHeight() - edit.getCompoundPaddingTop() - edit.getCompoundPaddingBottom());
        Screen.tap(input.getWindow().getDecorView(), input.findViewById(R.id.iv_send));

        until(() -> rows().contains(typed) && sent() != null);
        assertTrue(sent().body, sent().body.contains(typed));
        assertTrue(rows(), rows().contains("<image [cry]>"));
        // the server's copy of the user's own message is not shown again
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(rows(), rows().indexOf("go home"), rows().lastIndexOf("go home"));
    }

    @Test
    public void aPropFromThePanelsBackpackIsSent() throws Exception {
        // a prop of the list is marked a backpack card with no count (blank first-commit strings): only backpack cards go out; its picture is served
        server.answer("goods-sit.example/goods-web/props/userBag.do", "{\"retCode\":\"0\",\"data\":{\"list\":[{\"propId\":\"7\","
                + "\"num\":\"3\",\"detail\":{\"name\":\"Rose\",\"propType\":\"1\",\"sendIcon\":\"" + server.base() + "/goods-sit.example/rose.png\"}}]}}");
        Screen.tap(window(), page.getView().findViewById(R.id.gift));
        final Dialog panel = ShadowDialog.getLatestDialog();
        // the panel on the screen: a prop of the list and a card of the backpack are picked where they show
        final View screen = panel.getWindow().getDecorView();
        until(() -> propItem(Screen.laidOut(screen).findViewById(R.id.pager)) != null);
        Screen.tap(screen, propItem(screen.findViewById(R.id.pager)));
        Screen.tap(screen, panel.findViewById(R.id.prop_back_layout));
        until(() -> propItem(Screen.laidOut(screen).findViewById(R.id.prop_back_pager)) != null);
        Screen.tap(screen, propItem(screen.findViewById(R.id.prop_back_pager)));
        Screen.tap(screen, panel.findViewById(R.id.tv_send));

        until(() -> sent() != null);
        assertTrue(sent().body, sent().body.contains("\"propId\":\"7\""));
        // the gift's slot over the chat: its line, while it shows, reads on its own ground
        final PropItemLayout slot = LiveRoom.findAll(page.getView(), PropItemLayout.class, new ArrayList<PropItemLayout>()).get(0);
        until(() -> slot.isShowing() && slot.getWidth() > 0 && LiveRoom.shows(slot, "me 为 Reds 送出 Rose"));
        LiveRoom.assertReadable(slot);

        // once it has gone, a chat-server prop to the away side takes the same slot: its count and picture only show
        until(slot::isEnded);
        server.chat("g1001", "{\"chat\":{\"content\":{\"type\":\"props\",\"value\":\"{\\\"propId\\\":\\\"8\\\",\\\"count\\\":1,\\\"to\\\":\\\"2\\\"}\"}},"
                + "\"sender\":{\"username\":\"quin\",\"nickname\":\"quin\"}}");
        final View guestCount = slot.findViewById(R.id.guest_count_view);
        until(() -> LiveRoom.shows(slot, "quin 为 Blues 送出 Cheer") && guestCount.isShown());
        HashSet<View> shown = new HashSet<>();
        for (View view : LiveRoom.findAll(slot, View.class, new ArrayList<View>())) {
            if (view.isShown() && (view instanceof PropCountView || view instanceof ImageView)) {
                shown.add(view);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(guestCount, slot.findViewById(R.id.guest_img_prop))), shown);
    }

    @Test
    public void anErrorAnswerToThePropListShowsThePanelsEmptyState() throws Exception {
        // the props list answers an error without its data
        server.answer("goods-sit.example/goods-web/props/list.do", "{\"retCode\":\"1\",\"retMsg\":\"busy\"}");
        Screen.tap(window(), page.getView().findViewById(R.id.gift));
        final Dialog panel = ShadowDialog.getLatestDialog();
        final View empty = panel.findViewById(R.id.no_data_view);
        until(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(panel.isShowing() && !room.get().isFinishing());
    }

    /** Turns the room to landscape and returns the player's view. */
    private View landscape() {
        Configuration land = new Configuration(room.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        room.configurationChange(land);
        return room.get().getDetailFragment().getVideoPlayerFragment().getView();
    }

    private View window() {
        return room.get().getWindow().getDecorView();
    }

    private StubServer.Received sent() {
        for (StubServer.Received r : server.received()) {
            if ("POST".equals(r.method) && r.uri.contains(SENT)) {
                return r;
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first tappable view of a prop row in the pager. */
    private static View propItem(View root) {
        if (root.hasOnClickListeners() && root.getParent() != null && root.getParent().getParent() instanceof RecyclerView) {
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
            CharSequence text = ((TextView) view).getText();
            out.append(text).append('\n');
            for (ImageSpan image : text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class) : new ImageSpan[0]) {
                out.append("<image ").append(text, ((Spanned) text).getSpanStart(image), ((Spanned) text).getSpanEnd(image)).append(">\n");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
