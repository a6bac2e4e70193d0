package com.mivaro.live.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.Screen;
import com.mivaro.live.HallData;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.RotationChannelActivity;
import com.mivaro.live2.detail.LiveRoom;
import com.mivaro.sports.modulepublic.timing.ServerClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

/** A carousel channel opened from a list row: the player at 16:9 over its channel list and programme schedule, where a programme is booked. */
@RunWith(RobolectricTestRunner.class)
public class RotationChannelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HallData hall;

    @Before
    public void setUp() throws Exception {
        hall = new HallData(tmp.getRoot());
    }

    @After
    public void tearDown() {
        hall.stop();
    }

    private static String texts(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            collect(rows.getView(i, null, list), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void showsTheChannelsAndTheScheduleOfTheChannelOpened() throws Exception {
        Intent intent = new Intent().putExtra("tvId", "301").putExtra("tv_title", "Classic Matches 24h");
        RotationChannelActivity activity = Robolectric.buildActivity(RotationChannelActivity.class, intent).setup().get();
        hall.settle();
        View video = activity.findViewById(R.id.video_detail_player);
        assertEquals(video.getWidth() * 9 / 16, video.getHeight(), 1);
        // 16:9, and the player's back button does not take the screen: the pages below the player get room
        assertTrue(activity.findViewById(R.id.pager).getHeight() > 0);
        assertTrue(hall.requests(), hall.requests().contains("/rotation/list.do?"));
        String channels = texts(activity.findViewById(R.id.rotation_channel_list));
        assertTrue(channels, channels.contains("Classic Matches 24h") && channels.contains("1998 Final replay"));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        hall.settle();
        assertTrue(hall.requests(), hall.requests().contains("/rotation/detail.do?app=android&tvId=301"));
        String schedule = texts(activity.findViewById(R.id.rotation_detail_list));
        assertTrue(schedule, schedule.contains("Goals of the decade") && schedule.contains("Derby classics"));

        // tomorrow's programme: booked on a tap, cancelled on the next
        ListView programmes = activity.findViewById(R.id.rotation_detail_list);
        int row = programmes.getAdapter().getCount() - 1;
        View dot = programmes.getAdapter().getView(row, null, programmes).findViewById(R.id.img_dot); // its schedule dot, not playing
        dot.measure(0, 0);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(dot.getMeasuredWidth() > 0 && dot.getMeasuredHeight() > 0);
        for (String expected : new String[]{"已预约", "预约"}) {
            programmes.getAdapter().getView(row, null, programmes).findViewById(R.id.program_book).performClick();
            TextView book = programmes.getAdapter().getView(row, null, programmes).findViewById(R.id.program_book);
            assertEquals(expected, book.getText().toString());
        }

        // the player's own back, on its controls, does what the back key does: the screen, in no set orientation, is held
        // in portrait, then left
        View player = ((com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.video_detail_player)).mPlayerView;
        Screen.tap(activity.getWindow().getDecorView(), player);
        Screen.tap(activity.getWindow().getDecorView(), player.findViewById(R.id.iv_back));
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(!activity.isFinishing());
        Screen.tap(activity.getWindow().getDecorView(), player.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    /**
     * On a channel picked from the list, whose schedule the player takes, the controls show the cast and programme buttons
     * beside the others, each with room: the cast layer takes the schedule, and the programme picker opens and closes.
     */
    @Test
    public void controlsOfAPickedChannelHoldItsCastAndProgrammeButtons() throws Exception {
        RotationChannelActivity activity = Robolectric.buildActivity(RotationChannelActivity.class, new Intent().putExtra("tvId", "301")).setup().get();
        hall.settle();
        View screen = activity.getWindow().getDecorView();
        Screen.tap(screen, ((ListView) Screen.laidOut(screen).findViewById(R.id.rotation_channel_list)).getChildAt(1));
        hall.settle();
        com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView player = (com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView)
                ((com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerFragment) activity.getSupportFragmentManager()
                        .findFragmentById(R.id.video_detail_player)).mPlayerView;
        Screen.tap(screen, player);
        ViewGroup bar = (ViewGroup) player.findViewById(R.id.iv_back).getParent();
        int shown = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i);
            if (button.isShown() && button.isClickable()) {
                shown++;
                assertTrue(button + " has no room", button.getWidth() > 0 && button.getRight() <= bar.getWidth());
            }
        }
        assertEquals(8, shown); // 返回, 节目单, 投屏, 下一个, 分享, 弹幕, 数据 and 全屏
        Screen.tap(screen, LiveRoom.findText(bar, "投屏"));
        assertTrue(!((com.mivaro.sport.dlna.DlnaLogicManager) player.getVideoLayer(com.mivaro.sport.dlna.DlnaLogicManager.class)).getPlayList().isEmpty());
        Screen.tap(screen, player.findViewById(R.id.program_list));
        View picker = LiveRoom.find(player, v -> v instanceof com.mivaro.live.view.RotationProgramSelectView);
        assertTrue(picker.isShown());
        // its list is a column at the side: a tap beside it, in the picker's middle, closes the picker
        Screen.tap(screen, picker);
        assertNull(picker.getParent());
    }

    /** A schedule row scrolled on to a programme starting in three minutes shows it about to play, and a tap on it books nothing. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone Screen lays out
    public void aRowScrolledOnToAProgrammeAboutToStartBooksNothing() throws Exception {
        // every programme a day later, so each can be booked, and last one starting in three minutes
        long now = ServerClock.getInstance().getServerTime();
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String detail = "video-sit.example/video-web/rotation/detail.do";
        hall.put(detail, new String(Files.readAllBytes(new File(hall.folder, detail).toPath()), "UTF-8")
                .replace(HallData.day(1, "yyyy-MM-dd"), HallData.day(2, "yyyy-MM-dd")).replace(HallData.today("yyyy-MM-dd"), HallData.day(1, "yyyy-MM-dd"))
                .replaceFirst("\"timestamp\":\"\\d+\"", "\"timestamp\":\"" + now + "\"")
                .replace("\"1797372000000\"}", "\"1797372000000\"},{\"sectionName\":\"Kick-off soon\",\"sectionStartTime\":\""
                        + at.format(now + 180000) + "\",\"sectionEndTime\":\"" + at.format(now + 3780000) + "\"}"));
        RotationChannelActivity activity = Robolectric.buildActivity(RotationChannelActivity.class, new Intent().putExtra("tvId", "301")).setup().get();
        hall.settle();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        hall.settle();
        View screen = Screen.laidOut(activity.getWindow().getDecorView());
        ListView programmes = activity.findViewById(R.id.rotation_detail_list);
        // scrolled to its end: the last programme takes the row of one scrolled off the top
        for (int i = 0; i < 3; i++) {
            programmes.scrollListBy(programmes.getHeight());
        }
        Screen.laidOut(screen);
        View row = LiveRoom.findText(programmes, "Kick-off soon");
        while (row.getParent() != programmes) {
            row = (View) row.getParent();
        }
        TextView book = row.findViewById(R.id.program_book);
        assertEquals("即将播放", book.getText().toString());
        Screen.tap(screen, book);
        String schedule = texts(programmes);
        assertTrue(schedule, !schedule.contains("已预约"));
    }

    /** The schedule comes back empty at first; a pull on it, once the server has programmes, lists them. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone Screen lays out
    public void aPullAfterAnEmptyScheduleListsTheProgrammes() throws Exception {
        String detail = "video-sit.example/video-web/rotation/detail.do";
        String programmes = new String(Files.readAllBytes(new File(hall.folder, detail).toPath()), "UTF-8");
        hall.put(detail, "{\"retCode\":\"0\",\"data\":{\"tvId\":\"301\",\"tvSectionListByDay\":[]}}");
        RotationChannelActivity activity = Robolectric.buildActivity(RotationChannelActivity.class, new Intent().putExtra("tvId", "301")).setup().get();
        hall.settle();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        hall.settle();
        hall.put(detail, programmes);
        View screen = Screen.laidOut(activity.getWindow().getDecorView());
        Screen.drag(screen, activity.findViewById(R.id.refresh_view), 400);
        hall.settle();
        ListView list = activity.findViewById(R.id.rotation_detail_list);
        assertTrue(hall.requests(), list.getAdapter() != null && texts(list).contains("Goals of the decade"));
    }

    /** Near the end of the programme the player shows the notice of the next one; its close takes it off. */
    @Test
    public void noticeOfTheNextProgrammeClosesOnItsClose() throws Exception {
        // the programme after the one playing starts in a minute
        String detail = "video-sit.example/video-web/rotation/detail.do";
        hall.put(detail, new String(Files.readAllBytes(new File(hall.folder, detail).toPath()), "UTF-8")
                .replace("1797246000000", String.valueOf(System.currentTimeMillis() + 60000)));
        RotationChannelActivity activity = Robolectric.buildActivity(RotationChannelActivity.class, new Intent().putExtra("tvId", "301")).setup().get();
        hall.settle();
        activity.onProgressChanged(3500, 3600);
        View close = activity.findViewById(R.id.video_detail_player).findViewById(R.id.close);
        Screen.tap(activity.getWindow().getDecorView(), close);
        assertEquals(null, ((View) close.getParent()).getParent());
    }
}
