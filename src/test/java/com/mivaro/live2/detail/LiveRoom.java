package com.mivaro.live2.detail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.StandInServer;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** The live-room tests' setup: the examples/live-room answers, and the room as its launchers start it. */
public final class LiveRoom {

    private LiveRoom() {
    }

    /** Copies examples/live-room into the stand-in server's folder. */
    static void serveExample(StandInServer server) throws IOException {
        Path from = Paths.get("examples/live-room");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path to = server.folder().toPath().resolve(from.relativize(p).toString());
                Files.createDirectories(to.getParent());
                Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The intent the last launcher call started (a launcher is called before this). */
    static Intent startedIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    private static final java.util.List<ActivityController<VideoPlayerDetailActivity>> OPENED = new java.util.ArrayList<>();

    /** Closes the rooms opened since the last call, so that none polls or listens on into the next test. */
    static void closeAll() {
        for (ActivityController<VideoPlayerDetailActivity> room : OPENED) {
            if (!room.get().isDestroyed()) {
                room.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /** Opens section 1001 through VideoPlayerDetailActivity.startPlayer and waits until its tabs exist. */
    static ActivityController<VideoPlayerDetailActivity> open() throws Exception {
        VideoPlayerDetailActivity.startPlayer(RuntimeEnvironment.getApplication(), true, "1001", "", "", 0, null);
        return open(startedIntent());
    }

    /** Opens the paid section 1002 through VideoPlayerDetailActivity.startPlayer and waits until ready holds. */
    static VideoPlayerDetailActivity openPaidSection(final java.util.function.Predicate<VideoPlayerDetailActivity> ready) throws Exception {
        VideoPlayerDetailActivity.startPlayer(RuntimeEnvironment.getApplication(), true, "1002", "", "", 0, null);
        final VideoPlayerDetailActivity room = open(startedIntent()).get();
        StandInServer.until(() -> room.getDetailFragment().getVideoPlayerFragment() != null && ready.test(room));
        return room;
    }

    static ActivityController<VideoPlayerDetailActivity> open(Intent intent) throws Exception {
        final ActivityController<VideoPlayerDetailActivity> room = Robolectric.buildActivity(VideoPlayerDetailActivity.class, intent).setup();
        // as the platform does, the room starts with the orientation its manifest entry asks for (Robolectric leaves it unset)
        room.get().setRequestedOrientation(room.get().getPackageManager().getActivityInfo(room.get().getComponentName(), 0).screenOrientation);
        OPENED.add(room);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LiveDetailFragment detail = room.get().getDetailFragment();
                return detail != null && detail.getLiveInfoFragment() != null && detail.getLiveInfoFragment().getView() != null;
            }
        });
        return room;
    }

    /** Signs in through the sign-in screen a tap in the room started (its intent), answered once the user has signed in. */
    static void signInThrough(Intent started) {
        org.junit.Assert.assertEquals(com.mivaro.live.logic.activity.LoginStubActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.shadows.ShadowActivity login = shadowOf(Robolectric.buildActivity(com.mivaro.live.logic.activity.LoginStubActivity.class, started).setup().get());
        com.zalnera.module.login.Invocation.PPUserAccessManager.login("fan", "tk", null);
        login.receiveResult(login.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
    }

    /** Turns the device, as the player asks for when the phone turns (the room is held in portrait otherwise). */
    static void turn(ActivityController<VideoPlayerDetailActivity> room, boolean landscape) {
        if (landscape) {
            room.get().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        room.configurationChange();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the tab with that code in the room's tab strip and returns the tab's fragment once it has its view. */
    static android.support.v4.app.Fragment selectTab(VideoPlayerDetailActivity room, String code) throws Exception {
        final LiveInfoFragment info = room.getDetailFragment().getLiveInfoFragment();
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) info.getView().findViewById(com.mivaro.live.R.id.live_info_tabs);
        tabs.getTabAt(info.indexOf(code)).select();
        final String tab = code;
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info.findTab(tab) != null && info.findTab(tab).getView() != null;
            }
        });
        return info.findTab(code);
    }

    /** The popup window the room opened last. */
    static android.widget.PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Whether the list shows text at one of its positions (scrolling through them). */
    static boolean listShows(android.support.v7.widget.RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (shows(list, text)) {
                return true;
            }
        }
        return false;
    }

    /** The shown TextView under view that reads text, or null. */
    public static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a shown TextView under view reads text. */
    static boolean shows(View view, String text) {
        return findText(view, text) != null;
    }

    /** Whether view, or a parent of it up to top, draws an opaque background of its own (so what lies under top does not show through). */
    public static boolean onOwnBackground(View view, View top) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() != null && v.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE) {
                return true;
            }
            if (v == top) {
                break;
            }
        }
        return false;
    }

    /** The first view under root (root included) that passes test, or null. */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every shown text under view reads at 4.5:1 on the plain ground it lies on, in its own colour and in its spans' colours. */
    public static void assertReadable(View view) {
        for (TextView text : findAll(view, TextView.class, new ArrayList<TextView>())) {
            if (text.isShown() && text.getText().length() > 0) {
                int ground = 0;
                for (View v = text; ground == 0; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    assertNotNull(text.getText() + " lies on a plain ground", v);
                    android.graphics.drawable.Drawable back = v.getBackground();
                    ground = back instanceof ColorDrawable ? ((ColorDrawable) back).getColor()
                            : back instanceof GradientDrawable ? ((GradientDrawable) back).getColor().getDefaultColor() : 0;
                }
                CharSequence words = text.getText();
                ForegroundColorSpan[] spans = words instanceof Spanned ? ((Spanned) words).getSpans(0, words.length(), ForegroundColorSpan.class) : new ForegroundColorSpan[0];
                if (spans.length == 0 || ((Spanned) words).getSpanStart(spans[0]) > 0 || ((Spanned) words).getSpanEnd(spans[spans.length - 1]) < words.length()) {
                    assertTrue(words + " on " + Integer.toHexString(ground), ColorUtils.calculateContrast(text.getCurrentTextColor(), ground) >= 4.5);
                }
                for (ForegroundColorSpan span : spans) { // a span's own colour: 3:1 where it is 24 dp or more
                    AbsoluteSizeSpan[] sizes = ((Spanned) words).getSpans(((Spanned) words).getSpanStart(span), ((Spanned) words).getSpanEnd(span), AbsoluteSizeSpan.class);
                    double least = sizes.length > 0 && sizes[0].getSize() >= 24 ? 3 : 4.5;
                    assertTrue(words + " on " + Integer.toHexString(ground), ColorUtils.calculateContrast(span.getForegroundColor(), ground) >= least);
                }
            }
        }
    }

    static <T extends View> ArrayList<T> findAll(View view, Class<T> type, ArrayList<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
