/*
 * Creates a WebViewPlayView in an activity and takes its WebView as the first child of
 * content_layout. It loads a loopback URL and checks through Robolectric's WebView shadow that the
 * URL went to the WebView while the loading view is visible. Calling the installed WebViewClient's
 * onPageFinished by hand must hide the loading view.
 */
package com.mivaro.live2.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mivaro.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An H5 stream loads in the player area behind a loading view that goes once the page is done. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPlayViewTest {

    @Test
    public void thePageLoadsBehindTheLoadingView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewPlayView play = new WebViewPlayView(activity);
        activity.setContentView(play);
        View loading = play.findViewById(R.id.loadingView);
        // The cast relies on the WebView being child 0 of content_layout.
        WebView web = (WebView) ((ViewGroup) play.findViewById(R.id.content_layout)).getChildAt(0);

        play.loadUrl("http://127.0.0.1/live.html");
        assertEquals("http://127.0.0.1/live.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Robolectric loads no pages, so the finish callback is called directly on the client the
        // view installed.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/live.html");
        assertEquals(View.GONE, loading.getVisibility());
    }
}
