package com.mivaro.live2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.guess.view.GuessBaseView;
import com.mivaro.live.R;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.view.GuessLeaderBoardView;
import com.mivaro.live2.view.GuessStarEntryNormalView;
import com.mivaro.live2.view.LandscapeGuessQuestionView;
import com.pp.sports.utils.PreferenceStore;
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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

/** The room's guesses on the examples/live-room data, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class RoomGuessTest {

    @Rule
    public StandInServer server = new StandInServer();
    private ActivityController<VideoPlayerDetailActivity> room;

    @Before
    public void signIn() throws Exception {
        LiveRoom.serveExample(server);
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
    }

    @After
    public void signOut() {
        // the room goes, and with it its bus subscribers and the answering flag of the challenge
        room.pause().stop().destroy();
        PPUserAccessManager.clear();
    }

    /**
     * With the player's interaction switch on, three minutes into landscape the guess the
     * live events poll brings pops in the player with its question, a card that leaves the video in view,
     * and a finger on a choice bets on it.
     */
    @Test
    public void pushedGuessPopsInThePlayer() throws Exception {
        PreferenceStore.putBoolean("interaction_switch", true);
        // the same question of match xm1001, whose id holds this match's m1001, was pushed a moment ago: it counts for xm1001 only
        PreferenceStore.putStringList("guess_ids", java.util.Collections.singletonList("xm1001,1,q77,1," + System.currentTimeMillis()));
        room = LiveRoom.open();
        LiveDetailFragment detail = room.get().getDetailFragment();
        LiveRoom.turn(room, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

        View player = detail.getVideoPlayerFragment().mPlayerView;
        StandInServer.until(() -> {
            View pop = LiveRoom.find(player, v -> v instanceof GuessBaseView);
            return pop != null && LiveRoom.shows(pop, "Who scores next?");
        });
        View pop = LiveRoom.find(player, v -> v instanceof GuessBaseView);
        assertTrue(LiveRoom.onOwnBackground(LiveRoom.findText(pop, "Who scores next?"), pop));
        assertTrue("the pop leaves the video in view", pop.getWidth() < player.getWidth());
        Screen.tap(room.get().getWindow().getDecorView(), LiveRoom.findText(pop, "Reds"));
        StandInServer.until(() -> server.received("/goldBetting.do").stream().anyMatch(r -> r.body.contains("c71")));
        // its close (关闭), tapped where it shows, takes it away
        Screen.tap(room.get().getWindow().getDecorView(), pop.findViewById(R.id.iv_close));
        StandInServer.until(() -> !pop.isShown());
    }

    /**
     * Before the programme, the overview's quiz card shows the match's gold guess with its
     * choices. (The quiz tab that its choices lead to stops when it is built, README.)
     */
    @Test
    public void overviewQuizCardShowsTheGoldGuess() throws Exception {
        Path detailFile = server.folder().toPath().resolve("livedetail-sit.example/live/section__1001.htm");
        String before = new String(Files.readAllBytes(detailFile), StandardCharsets.UTF_8).replace("\"liveFlag\":\"1\"", "\"liveFlag\":\"0\"");
        Files.write(detailFile, before.getBytes(StandardCharsets.UTF_8));
        LiveInfoFragment info = (room = LiveRoom.open()).get().getDetailFragment().getLiveInfoFragment();
        RecyclerView cards = (RecyclerView) info.findTab(LiveInfoFragment.TAB_OVERVIEW).getView().findViewById(R.id.live_cate_list);
        StandInServer.until(() -> LiveRoom.listShows(cards, "Full-time result") && LiveRoom.shows(cards, "Draw"));
    }

    /**
     * The quiz card's final-score guess opens folded, and its 更多比分 by finger brings the room's quiz tab
     * to the front, where the rows expand in place. (The live quiz page stops when it is built, README: the match is
     * over by the time the card is pressed, so the tab is the after-match page.)
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // its words measured as drawn
    public void quizCardMoreScoresBringsTheQuizTab() throws Exception {
        StringBuilder scores = new StringBuilder(); // eight wins, eight draws, eight losses
        for (int category = 1; category <= 3; category++) {
            scores.append(category > 1 ? "," : "").append("{\"scoreCategory\":\"").append(category).append("\",\"scoreInfo\":[");
            for (int i = 0; i < 8; i++) {
                scores.append(i > 0 ? "," : "").append("{\"text\":\"").append(category).append(":").append(i).append("\",\"odds\":\"8.00\"}");
            }
            scores.append("]}");
        }
        Path detailFile = server.folder().toPath().resolve("livedetail-sit.example/live/section__1001.htm");
        String before = new String(Files.readAllBytes(detailFile), StandardCharsets.UTF_8).replace("\"liveFlag\":\"1\"", "\"liveFlag\":\"0\"")
                .replace("\"goldGuessInfo\":{", "\"goldGuessInfo\":{\"scoreFlag\":1,\"scoreList\":[" + scores + "],")
                .replace("{\"name\":\"Guess Star\",\"code\":\"bigGuess\"}", "{\"name\":\"Guess Star\",\"code\":\"bigGuess\"},{\"name\":\"Quiz\",\"code\":\"quiz\"}");
        Files.write(detailFile, before.getBytes(StandardCharsets.UTF_8));
        VideoPlayerDetailActivity activity = (room = LiveRoom.open()).get();
        LiveInfoFragment info = activity.getDetailFragment().getLiveInfoFragment();
        RecyclerView cards = (RecyclerView) info.findTab(LiveInfoFragment.TAB_OVERVIEW).getView().findViewById(R.id.live_cate_list);
        StandInServer.until(() -> LiveRoom.listShows(cards, "更多比分"));
        assertEquals(5, ((RecyclerView) cards.findViewById(R.id.win_recycleview)).getAdapter().getItemCount());
        android.arch.lifecycle.ViewModelProviders.of(activity).get(com.mivaro.live2.entity.viewmodel.LiveDetailViewModel.class)
                .getLiveDetailEntity().liveFlag = "2";
        View screen = Screen.laidOut(activity.getWindow().getDecorView());
        int[] at = new int[2];
        for (int i = 0; i < 8; i++) { // the card comes up under the finger
            LiveRoom.findText(Screen.laidOut(screen), "更多比分").getLocationInWindow(at);
            if (at[1] + 100 < Screen.HEIGHT) {
                break;
            }
            Screen.drag(screen, cards, -400);
        }
        Screen.tap(screen, LiveRoom.findText(cards, "更多比分"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LiveInfoFragment.TAB_QUIZ, info.getCurrentTabCode());
        assertTrue(info.findTab(LiveInfoFragment.TAB_QUIZ) instanceof com.mivaro.live.logic.fragment.LiveAfterQuizFragment);
    }

    /**
     * The guess-star entry shows over the room and opens the big-guess tab, where a pick on the open
     * question is sent and shown as answered, its description shows under the question, and its ranking opens the
     * leader board with its points text.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void guessStarEntryOpensTheChallengeWhereAPickIsSent() throws Exception {
        LiveDetailFragment detail = (room = LiveRoom.open()).get().getDetailFragment();
        View entry = LiveRoom.find(detail.getView(), v -> v instanceof GuessStarEntryNormalView).findViewById(R.id.ll_pop_content);
        View picture = entry.findViewById(R.id.iv_go_to_guess_star_normal);
        StandInServer.until(() -> entry.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0); // it shows
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LiveInfoFragment.TAB_BIG_GUESS, detail.getLiveInfoFragment().getCurrentTabCode());
        StandInServer.until(() -> detail.getView().findViewById(R.id.guess_subject_option_one) != null);
        TextView reds = (TextView) detail.getView().findViewById(R.id.guess_subject_option_one);
        assertTrue(reds.getText().toString(), reds.getText().toString().startsWith("Reds"));
        reds.performClick();
        StandInServer.until(() -> server.received().stream().anyMatch(r -> r.uri.contains("/star/submit.do")
                && r.body.contains("q1") && r.body.contains("\"optionValue\":\"1\"")));
        StandInServer.until(() -> LiveRoom.shows(detail.getView().findViewById(R.id.guess_subject_state), "已作答"));

        // its ranking opens the leader board on its own ground below the tab strip, and the board's close closes it
        View screen = room.get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewPager) detail.getView().findViewById(R.id.live_info_pager)).computeScroll(); // a frame: the tab's page has slid in
        // the challenge's description shows on the screen under the question card
        View description = LiveRoom.findText(detail.getView(), "Three questions, one champion");
        int[] at = new int[2];
        Screen.laidOut(screen);
        description.getLocationInWindow(at);
        assertTrue("description at " + at[1], at[1] + description.getHeight() <= Screen.HEIGHT);
        Screen.tap(screen, LiveRoom.findText(detail.getView(), "排行榜"));
        View board = LiveRoom.find(detail.getView(), v -> v instanceof GuessLeaderBoardView);
        assertTrue(LiveRoom.onOwnBackground(LiveRoom.findText(board, "积分说明"), board));
        assertTrue(board.getTop() >= detail.getView().findViewById(R.id.live_info_tabs).getBottom());
        Screen.tap(screen, LiveRoom.findText(board, "积分说明"));
        View points = LiveRoom.latestPopup().getContentView();
        assertTrue(LiveRoom.shows(points, "One point a right answer"));
        Screen.tap(Screen.laidOut(points.getRootView()), points.findViewById(R.id.iv_guess_point_desc_close));
        Screen.tap(screen, board.findViewById(R.id.iv_guess_title_left_close));
        assertNull(LiveRoom.find(detail.getView(), v -> v instanceof GuessLeaderBoardView));
    }

    /**
     * After the match the guess-star tab shows the challenge's summary, how many got every question right, also when
     * the challenge's info comes without its activity part.
     */
    @Test
    public void finishedChallengeWithoutActivityInfoShowsItsSummary() throws Exception {
        Path detailFile = server.folder().toPath().resolve("livedetail-sit.example/live/section__1001.htm");
        String detail = new String(Files.readAllBytes(detailFile), StandardCharsets.UTF_8).replace("\"liveFlag\":\"1\"", "\"liveFlag\":\"2\"");
        Files.write(detailFile, detail.getBytes(StandardCharsets.UTF_8));
        Path infoFile = server.folder().toPath().resolve("guessstar-sit.example/guess-web/star/info.do");
        String info = new String(Files.readAllBytes(infoFile), StandardCharsets.UTF_8).replace("\"actInfo\":{\"openPrizeFlag\":\"0\",\"matchId\":\"m1001\",\"actId\":\"a1\"},", "");
        Files.write(infoFile, info.getBytes(StandardCharsets.UTF_8));
        server.answer("guessstar-sit.example/guess-web/star/afterInfo.do", "{\"retCode\":\"0\",\"data\":{\"bingoNum\":42,\"correctNum\":3,\"totalPrize\":1000}}");
        room = LiveRoom.open();
        View page = LiveRoom.selectTab(room.get(), LiveInfoFragment.TAB_BIG_GUESS).getView();
        StandInServer.until(() -> {
            View bingo = page.findViewById(R.id.tv_guess_person_number);
            return bingo != null && "42".contentEquals(((TextView) bingo).getText());
        });
    }

    /**
     * After the match, once the poll has seen the prize opened, a user who signs in from the guess-star summary
     * sees it again with his own right answers.
     */
    @Test
    public void signingInFromTheFinishedSummaryShowsTheOwnResult() throws Exception {
        PPUserAccessManager.clear();
        Path detailFile = server.folder().toPath().resolve("livedetail-sit.example/live/section__1001.htm");
        Files.write(detailFile, new String(Files.readAllBytes(detailFile), StandardCharsets.UTF_8).replace("\"liveFlag\":\"1\"", "\"liveFlag\":\"2\"").getBytes(StandardCharsets.UTF_8));
        Path infoFile = server.folder().toPath().resolve("guessstar-sit.example/guess-web/star/info.do");
        Files.write(infoFile, new String(Files.readAllBytes(infoFile), StandardCharsets.UTF_8).replace("\"openPrizeFlag\":\"0\"", "\"openPrizeFlag\":\"1\"").replace("\"total\":3,",
                "\"total\":3,\"guessRealData\":{\"showFlag\":\"1\",\"requestSecond\":\"60\",\"requestUrl\":\"http://guessstar-sit.example/guess-web/star/timer.do\"},").getBytes(StandardCharsets.UTF_8));
        server.answer("guessstar-sit.example/guess-web/star/timer.do", "{\"retCode\":\"0\",\"data\":{\"subjectFlag\":\"0\","
                + "\"openPrize\":{\"openPrizeFlag\":\"1\",\"queryPrizeUrl\":\"http://guessstar-sit.example/guess-web/star/openPrize.do\"}}}");
        server.answer("guessstar-sit.example/guess-web/star/afterInfo.do", "{\"retCode\":\"0\",\"data\":{\"bingoNum\":42,\"correctNum\":3,\"totalPrize\":1000}}");
        server.answer("guessstar-sit.example/guess-web/star/prizeStat.do", "{\"retCode\":\"0\",\"data\":{\"correctNum\":2,\"rewardMoney\":50}}");
        room = LiveRoom.open();
        View page = LiveRoom.selectTab(room.get(), LiveInfoFragment.TAB_BIG_GUESS).getView();
        // the poll's answer opened the prize (and shut the poll down); both summaries for the signed-out user came
        StandInServer.until(() -> !server.received("star/openPrize.do").isEmpty() && server.received("star/afterInfo.do").size() >= 2
                && LiveRoom.shows(page, "42"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewPager) room.get().findViewById(R.id.live_info_pager)).computeScroll(); // a frame: the tab's page has slid in
        Screen.tap(Screen.laidOut(room.get().getWindow().getDecorView()), page.findViewById(R.id.ll_person_info));
        LiveRoom.signInThrough(shadowOf(room.get()).getNextStartedActivity());
        StandInServer.until(() -> {
            View mine = page.findViewById(R.id.tv_current_guess_correct_number);
            return mine != null && mine.isShown() && "2".contentEquals(((TextView) mine).getText());
        });
    }

    /**
     * With the guess-star challenge open in its tab, the player shows its open question
     * once the screen leaves landscape (LandscapeGuessManager starts guessing then), and a pick
     * where its answer shows is sent.
     */
    @Test
    public void playerShowsTheOpenQuestionAndSendsThePick() throws Exception {
        room = LiveRoom.open();
        LiveDetailFragment detail = room.get().getDetailFragment();
        detail.getLiveInfoFragment().selectTab(LiveInfoFragment.TAB_BIG_GUESS);
        StandInServer.until(() -> detail.getView().findViewById(R.id.guess_subject_option_one) != null);
        RuntimeEnvironment.setQualifiers("+land");
        room.configurationChange();
        RuntimeEnvironment.setQualifiers("+port");
        room.configurationChange();

        View player = detail.getVideoPlayerFragment().mPlayerView;
        StandInServer.until(() -> {
            View question = LiveRoom.find(player, v -> v instanceof LandscapeGuessQuestionView);
            return question != null && LiveRoom.shows(question, "Who scores first?");
        });
        View question = LiveRoom.find(player, v -> v instanceof LandscapeGuessQuestionView);
        assertTrue(LiveRoom.onOwnBackground(LiveRoom.findText(question, "Who scores first?"), question));
        Screen.tap(room.get().getWindow().getDecorView(), LiveRoom.findText(question, "Reds"));
        StandInServer.until(() -> server.received().stream().anyMatch(r -> r.uri.contains("/star/submit.do")
                && r.body.contains("q1") && r.body.contains("\"optionValue\":\"1\"")));
    }
}
