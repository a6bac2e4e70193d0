package com.mivaro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.live.HallData;
import com.mivaro.sports.modulepublic.bean.StartupResult;
import com.mivaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.stream.Stream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the module in its host here. Not a test (surefire skips it
 * unless named with -Dtest=ModuleStart). It starts the stand-in server on a free 127.0.0.1 port
 * with the data folder {@code -Dstart.data} (default examples/live-hall; "a,b" lays b's files over a's), points the app at it
 * with the sports.server setting, lets Robolectric create LiveApplication from the manifest,
 * launches {@code -Dstart.activity} (default MainLiveActivity) with the extras
 * {@code -Dstart.extras=key=value,...} (whole numbers go as ints; default activityType=0; the host app
 * launches the hall with activityType=1), and with {@code -Dstart.startup=<json file>} the host's start-up
 * result (StartupResult, read with Gson) as the "startupResult" extra, runs the main looper until the
 * requests are answered; then, in this order, {@code -Dstart.orientation=landscape} turns the screen (landscape requested, as the player asks for it),
 * {@code -Dstart.click=id,...} presses (and waits after) the shown views of those id names (or, for a view
 * without an id, its class's simple name), the topmost dialog or pop-up first, and {@code -Dstart.chat=<json file>}
 * ({"group": [message, ...]}) has the chat server put those messages on their rooms; it prints the
 * texts on screen (danmakus too) and writes target/start.png, the dialogs and the pop-up shown drawn over the activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModuleStart {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(dataFolder(System.getProperty("start.data", "examples/live-hall"))).start(0);
        System.setProperty("sports.server", server.base());
    }

    /**
     * A copy of the folder, or for "a,b,..." of them all where a later folder's files replace an earlier one's, with
     * the examples' fixed days moved to today and tomorrow.
     */
    private static File dataFolder(String folders) throws IOException {
        Path into = Files.createTempDirectory("start-data");
        for (String folder : folders.split(",")) {
            Path from = Paths.get(folder);
            try (Stream<Path> files = Files.walk(from)) {
                for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    Path to = into.resolve(from.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    Files.write(to, HallData.toToday(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return into.toFile();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "com.mivaro.live.logic.activity.MainLiveActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        String extras = System.getProperty("start.extras", "activityType=0");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                if (value.matches("-?\\d{1,9}")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        String startup = System.getProperty("start.startup");
        if (startup != null) {
            try (Reader in = new FileReader(startup)) {
                intent.putExtra("startupResult", new Gson().fromJson(in, StartupResult.class));
            }
        }
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup();
        Activity activity = controller.get();
        // as the platform does, the activity starts with the orientation its manifest entry asks for (Robolectric leaves it unset)
        int declared = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation;
        if (declared != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(declared);
        }
        runUntilAnswered();
        boolean landscape = "landscape".equals(System.getProperty("start.orientation"));
        if (landscape) {
            // the player asks for landscape as the phone turns (a screen held in portrait turns only so)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // the device turns: landscape, its width and height swapped
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange();
            runUntilAnswered();
        }
        for (String id : System.getProperty("start.click", "").split(",")) {
            View view = null;
            List<Window> windows = windows(activity);
            for (int i = windows.size() - 1; i >= 0 && view == null && !id.isEmpty(); i--) {
                view = find(windows.get(i).root, id, activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
            }
            if (view != null) {
                view.performClick();
                runUntilAnswered();
            }
        }
        if (System.getProperty("start.chat") != null) {
            server.chatFile(new File(System.getProperty("start.chat")));
            // the chat list takes messages in batches a second apart: the main looper's clock runs on
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }

        StringBuilder texts = new StringBuilder();
        for (Window window : windows(activity)) {
            collectTexts(window.root, texts);
        }
        System.out.println("== " + name + " shows:\n" + texts);
        System.out.println("== requests:");
        for (StubServer.Received received : server.received()) {
            System.out.println(received.method + " " + received.uri);
        }

        int width = landscape ? 1280 : 720;
        int height = landscape ? 720 : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Window window : windows(activity)) {
            // a window as wide or high as the screen fills it, any other is centred in its measured size
            View root = window.root;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, window.width == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, window.height == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            int left = (width - root.getMeasuredWidth()) / 2;
            int top = (height - root.getMeasuredHeight()) / 2;
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            canvas.save();
            canvas.translate(left, top);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen: " + png.getAbsolutePath());
    }

    /** A window's root view and its width and height (MATCH_PARENT or not). */
    private static final class Window {
        final View root;
        final int width;
        final int height;

        Window(View root, int width, int height) {
            this.root = root;
            this.width = width;
            this.height = height;
        }
    }

    /** The activity's window, then the dialogs and the pop-up shown over it (the last on top). */
    private static List<Window> windows(Activity activity) {
        List<Window> windows = new ArrayList<>();
        windows.add(new Window(activity.getWindow().getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                windows.add(new Window(dialog.getWindow().getDecorView(), lp.width, lp.height));
            }
        }
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pop != null && pop.isShowing()) {
            windows.add(new Window(pop.getContentView().getRootView(), pop.getWidth(), pop.getHeight()));
        }
        return windows;
    }

    /** The first shown view under view with that id, or when there is no such id, whose class has that simple name; or null. */
    private static View find(View view, String name, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (id != 0 ? view.getId() == id : view.getClass().getSimpleName().equals(name)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until no request has arrived and nothing is queued for a while. */
    private static void runUntilAnswered() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        int seen = -1;
        int quietRounds = 0;
        while (System.currentTimeMillis() < deadline && quietRounds < 10) {
            // the clock moves on with the wait, so delayed posts (a list's first refresh) run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            int now = server.received().size();
            quietRounds = now == seen && shadowOf(Looper.getMainLooper()).isIdle() ? quietRounds + 1 : 0;
            seen = now;
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof DanmakuView) {
            for (BaseDanmaku danmaku : ((DanmakuView) view).getDanmakus()) {
                out.append("[danmaku] ").append(String.valueOf(danmaku.text).trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
