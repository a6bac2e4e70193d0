/*
 * Follows PushJumpHelper links into UniformWebViewActivity. First it checks the intent started for
 * a pay link. Then it builds the activity from the keep-screen-on intent and checks the loaded
 * URL, the window flag and the close button. Started intents are read back from the shadow of the
 * application, which records them rather than launching them.
 */
package com.mivaro.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.mivaro.Screen;
import com.mivaro.live.R;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.web.UniformWebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The link router opens the web page, and the page loads the link it was given and honours its flags. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void payLinkOpensWebPageWithPaySource() {
        Application app = RuntimeEnvironment.getApplication();
        PushJumpHelper.openPayWebView(app, "http://pay.example/p", true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UniformWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Since the link has no query, paySource=01 is appended after "?"; the URL travels in the
        // webview_url extra.
        assertEquals("http://pay.example/p?paySource=01", intent.getStringExtra("webview_url"));
    }

    /** Opened as the keep-screen-on link opens it, with the close button the pay pages ask for. */
    @Test
    public void webPageLoadsTheGivenUrl() {
        Application app = RuntimeEnvironment.getApplication();
        PushJumpHelper.openWebViewKeepScreenOn(app, "http://h5.example/rules.html");
        // The webview_close extra is added by hand to the recorded intent so the page shows its
        // close button.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("webview_close", true);
        UniformWebViewActivity activity = Robolectric.buildActivity(UniformWebViewActivity.class, intent).setup().get();
        // Idles the looper so the fragment is attached before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        UniformWebFragment fragment = null;
        // The loop keeps the last UniformWebFragment it finds; if there is none, the next line
        // throws a NullPointerException.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UniformWebFragment) {
                fragment = (UniformWebFragment) f;
            }
        }
        WebView web = fragment.getWebView();
        assertEquals("http://h5.example/rules.html", shadowOf(web).getLastLoadedUrl());
        // The keep-screen-on link sets FLAG_KEEP_SCREEN_ON on the activity window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        View close = activity.findViewById(R.id.mp_web_close);
        // Tapping the close button finishes the activity.
        Screen.tap(activity.getWindow().getDecorView(), close);
        assertTrue(activity.isFinishing());
    }
}
