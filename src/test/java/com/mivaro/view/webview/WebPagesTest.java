package com.mivaro.view.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.web.UniformWebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 72 and 74: the link router opens the web page, and the page loads the link it was given. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void payLinkOpensWebPageWithPaySource() {
        Application app = RuntimeEnvironment.getApplication();
        PushJumpHelper.openPayWebView(app, "http://pay.example/p", true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UniformWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://pay.example/p?paySource=01", intent.getStringExtra("webview_url"));
    }

    @Test
    public void webPageLoadsTheGivenUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniformWebViewActivity.class);
        intent.putExtra("webview_url", "http://h5.example/rules.html");
        UniformWebViewActivity activity = Robolectric.buildActivity(UniformWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UniformWebFragment fragment = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UniformWebFragment) {
                fragment = (UniformWebFragment) f;
            }
        }
        WebView web = fragment.getWebView();
        assertEquals("http://h5.example/rules.html", shadowOf(web).getLastLoadedUrl());
    }
}
