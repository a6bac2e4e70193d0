/*
 * Looks up each bridge in ServiceRegistry by the contract it serves and calls it as a caller
 * would. Each test checks the result: a started activity and its extras, a stored record, a value
 * read from the login state, or a request received by a StubServer. setUp clears the login and
 * nulls DatabaseHelper's static instance. It then starts a StubServer that answers from files in a
 * temporary folder and points HttpTransport at it. tearDown undoes the login, the property and the
 * server. Callbacks that arrive later are awaited with idleUntil.
 */
package com.mivaro.live2.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.admaster.sdk.api.AdmasterSdk;
import com.mivaro.common.AdTracker;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.HistoryVideoBean;
import com.mivaro.player.control.ActionDispatcher;
import com.mivaro.player.control.ContextInitializer;
import com.mivaro.player.control.MessageDisplay;
import com.mivaro.player.control.PlayerEventListener;
import com.mivaro.player.control.PlayerFactory;
import com.mivaro.player.control.RequestDispatcher;
import com.mivaro.sport.player.config.bean.PlayerConfig;
import com.mivaro.sports.module_live_services.LiveServiceLocator.ServiceRegistry;
import com.mivaro.sports.module_live_services.service.actions.ActivityHelper;
import com.mivaro.sports.module_live_services.service.actions.AuthActions;
import com.mivaro.sports.module_live_services.service.actions.LiveRoomActions;
import com.mivaro.sports.module_live_services.service.actions.PageActions;
import com.mivaro.sports.module_live_services.service.actions.RequestActions;
import com.mivaro.sports.module_live_services.service.actions.SubscribeActions;
import com.mivaro.sports.module_live_services.service.callback.StateHandler;
import com.mivaro.sports.modulepublic.request.HttpTransport;
import com.mivaro.stubserver.StubServer;
import com.mivaro.videoplayer.util.SportPreferences;
import com.mivaro.view.webview.UniformWebViewActivity;
import com.zalnera.androidphone.sport.common.database.DatabaseHelper;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.NewVipInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Each bridge, looked up through its contract in the registry that the real start
 * (LiveApplication from the manifest) filled, doing its job.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBridgesTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PPUserAccessManager.clear();
        // Sets the private static instance field to null through reflection, so a helper created
        // in an earlier test is not reused.
        Field f = DatabaseHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        server = new StubServer(data.getRoot()).start(0);
        System.setProperty(HttpTransport.SERVER_PROPERTY, server.base());
    }

    @After
    public void tearDown() {
        PPUserAccessManager.clear();
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Returns whatever implementation was registered for contract when the application started. No
     * test here constructs a bridge itself.
     */
    private static <T> T bridge(Class<T> contract) {
        return ServiceRegistry.getInstance().getService(contract);
    }

    private void file(String path, String body) throws Exception {
        File f = new File(data.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the main looper's queued work and sleeps 10 ms per round, for up to 500 rounds or about
     * five seconds. It fails with "no answer" if no callback has set done[0]. The one-element
     * array lets an anonymous callback set a flag the test can read.
     */
    private static void idleUntil(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", done[0]);
    }

    /**
     * Activities started from the application context are recorded on the application's shadow.
     * Each call takes the next one and returns null when none is left.
     */
    private Intent nextFromApp() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void reservationStoredAndFound() {
        SubscribeActions actions = bridge(SubscribeActions.class);
        final boolean[] ok = new boolean[1];
        assertFalse(actions.isSubscribed(app, "m100"));
        actions.subscribeWithTime(app, "m100", "m100", "Home", new java.util.Date(), new SubscribeActions.SubscribeCallback() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
        // ok[0] is checked only after the main looper has run its queued work, in case the success
        // callback is posted there.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok[0]);
        assertTrue(actions.isSubscribed(app, "m100"));
        // m101 was never reserved, so the lookup goes by match id.
        assertFalse(actions.isSubscribed(app, "m101"));
        // subscribe goes to OrderHelper.order, which the list rows use to take a reservation back
        actions.subscribe(app, "m100", null);
        assertFalse(actions.isSubscribed(app, "m100"));
    }

    @Test
    public void loginStateReadAndLoginStartedWhenLoggedOut() {
        LiveRoomActions actions = bridge(LiveRoomActions.class);
        // Nobody is logged in after setUp, so the bridge is not ready.
        assertFalse(actions.isReady());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Binding while logged out starts LoginStubActivity from the given activity. The handler's
        // methods are empty because only the started intent is checked.
        actions.bindState(activity, new StateHandler(7) {
            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onProgress(int state) {
            }
        });
        assertEquals(LoginStubActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PPUserAccessManager.login("fan", "tk", Collections.<NewVipInfoModel>emptyList());
        assertTrue(actions.isReady());
        // Once logged in, getShareUrl returns the user name and getSource returns 0.
        assertEquals("fan", actions.getShareUrl());
        assertEquals("0", actions.getSource());
    }

    @Test
    public void postLinkOpened() {
        // The id 55 becomes the post page address in the web view activity, which is started from
        // the application context.
        bridge(PageActions.class).showToast(app, "55");
        Intent intent = nextFromApp();
        assertEquals(UniformWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("pptvsports://page/post/show/?id=55", intent.getStringExtra("webview_url"));
    }

    @Test
    public void vipPageOpenedWithPayUrl() {
        // The activity is built but not created, because it is only needed to record the
        // activities started for a result.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        AuthActions actions = bridge(AuthActions.class);
        // Logged out, with an empty section id, login opens the detail url with request code 201.
        actions.login(activity, "", null);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(201, started.requestCode);
        assertEquals(LiveApiUrls.OPEN_DETAIL_URL, started.intent.getStringExtra("webview_url"));

        PPUserAccessManager.login("fan", "tk", Collections.<NewVipInfoModel>emptyList());
        // Logged in, the same call opens the main live url with the section id and the user name
        // in its query string.
        actions.login(activity, "s1", null);
        String url = shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("webview_url");
        assertTrue(url, url.startsWith(LiveApiUrls.OPEN_MAIN_LIVE_URL + "?"));
        assertTrue(url, url.contains("sectionId=s1") && url.contains("username=fan"));
    }

    @Test
    public void adsShownToUserWithoutVip() {
        // getChannel gives 1 with no user and with a user whose VIP list is empty, and 0 for a
        // user with one VIP entry.
        ActivityHelper helper = bridge(ActivityHelper.class);
        assertEquals("1", helper.getChannel(app));
        PPUserAccessManager.login("fan", "tk", Collections.<NewVipInfoModel>emptyList());
        assertEquals("1", helper.getChannel(app));
        PPUserAccessManager.login("vip", "tk", Collections.singletonList(new NewVipInfoModel()));
        assertEquals("0", helper.getChannel(app));
    }

    @Test
    public void playerConfigReadFromStoredStartConfig() {
        PlayerFactory factory = bridge(PlayerFactory.class);
        // Nothing is stored under start_config yet, so createPlayer returns null.
        assertNull(factory.createPlayer(app));
        // A stored config without playerName is no config, and nothing of it is kept.
        SportPreferences.getInstance(app).putString("start_config", "{}");
        assertNull(factory.createPlayer(app));
        // The player fields are read from the playerName object and come back as strings.
        SportPreferences.getInstance(app).putString("start_config",
                "{\"playerName\":{\"isUseConfig\":\"1\",\"stuckCount\":\"3\"}}");
        PlayerConfig config = factory.createPlayer(app);
        assertEquals("1", config.getIsUseConfig());
        assertEquals("3", config.getStuckCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void historySavedAndReadBack() {
        // The raw contract is typed with the player model and the history list that this bridge
        // handles, which is why the unchecked warning is suppressed.
        RequestActions<PlayerVideoModel, List<HistoryVideoBean>> actions = bridge(RequestActions.class);
        PlayerVideoModel model = new PlayerVideoModel();
        model.videoId = "v9";
        model.title = "Final";
        model.startTimePosition = 1234L;
        actions.save(app, model);
        // The first lookup passes the video id as the second argument. delete and the later lookup
        // pass it as the third argument, with null in the other position. startTimePosition is
        // read back as lastPlayedPosition.
        List<HistoryVideoBean> found = actions.findHistory(app, "v9", null);
        assertEquals(1, found.size());
        assertEquals("Final", found.get(0).title);
        assertEquals(1234L, found.get(0).lastPlayedPosition);
        actions.delete(app, null, "v9");
        assertTrue(actions.findHistory(app, null, "v9").isEmpty());
    }

    @Test
    public void vipRefreshAnsweredFromServer() throws Exception {
        // The answer has one contents entry, which leads to setExpanded(true) below.
        file("vip-sit.example/vip-web/vip/userInfo.do", "{\"errorcode\":\"0\",\"contents\":[{}]}");
        PPUserAccessManager.login("fan", "tk", Collections.<NewVipInfoModel>emptyList());
        final boolean[] done = new boolean[1];
        final boolean[] expanded = new boolean[1];
        // bind sends the VIP request for the logged-in user. Either callback ends the wait, but
        // only setExpanded records a value.
        bridge(ActionDispatcher.class).bind(app, new ActionDispatcher.ActionCallback() {
            @Override
            public void setExpanded(boolean value) {
                expanded[0] = value;
                done[0] = true;
            }

            @Override
            public void onClose() {
                done[0] = true;
            }
        });
        idleUntil(done);
        assertTrue(expanded[0]);
        // The request carries the logged-in user name in its query.
        assertTrue(server.received("/vip-sit.example/").get(0).uri.contains("username=fan"));
    }

    @Test
    public void innerLinkOpened() {
        // The http address is passed unchanged to the web view activity, which is started from the
        // application context.
        bridge(MessageDisplay.class).showMessage(app, "http://h5.example/act.html");
        Intent intent = nextFromApp();
        assertEquals(UniformWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://h5.example/act.html", intent.getStringExtra("webview_url"));
    }

    @Test
    public void feedbackScreenStartedFromActivityOnly() {
        ContextInitializer initializer = bridge(ContextInitializer.class);
        // Given the application, init starts nothing. Given an activity, it starts the feedback
        // screen, named by its class name.
        initializer.init(app);
        assertNull(nextFromApp());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        initializer.init(activity);
        assertEquals("com.zalnera.bundle.account.activity.NewFeedbackActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverTimeFromSysConfig() throws Exception {
        file("sysconfig-sit.example/sysconfig-web/sys/config/get",
                "{\"retCode\":\"0\",\"data\":{\"sysTime\":\"1500000000000\",\"configMap\":{}}}");
        final Object[][] result = new Object[1][];
        final boolean[] done = new boolean[1];
        bridge(RequestDispatcher.class).setCallback(new RequestDispatcher.Callback2() {
            @Override
            public void onResult(Object[] r) {
                result[0] = r;
                done[0] = true;
            }
        });
        idleUntil(done);
        // The result array holds false, then sysTime parsed from its string into a long.
        assertArrayEquals(new Object[]{false, 1500000000000L}, result[0]);
    }

    @Test
    public void adEventRecorded() {
        // onReport is recorded as a click and onShare as an expose, in call order, in the list
        // AdmasterSdk keeps of reported events.
        String url = "http://v.admaster.com.example/c?a=1";
        bridge(PlayerEventListener.class).onReport(app, url, AdTracker.ADMASTER_KEY);
        bridge(PlayerEventListener.class).onShare(app, url, AdTracker.ADMASTER_KEY);
        assertEquals(java.util.Arrays.asList("click " + url, "expose " + url), AdmasterSdk.reported());
    }
}
