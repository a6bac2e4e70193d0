/*
 * Builds a ShareLayout over a plain activity with a full-screen-sized bitmap, clicks its share
 * buttons and checks the latest toast and how many times the share callback fired. UMShareAPI
 * exposes setInstalled here, which controls whether a platform counts as installed. The share
 * result comes back to the panel, which closes through the callback. Between clicks, two seconds
 * of main-looper time are allowed to pass.
 */
package com.mivaro.statistics.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.mivaro.live.R;
import com.pp.sports.utils.ActivityStack;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The statistics share panel shares through the Umeng stand-in, which reports back to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareLayoutTest {

    private Activity activity;
    private ShareLayout layout;
    private final List<Boolean> closed = new ArrayList<>();

    @Before
    public void open() {
        ActivityStack.getTopActivity();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new ShareLayout(activity);
        // Every callback call appends its Boolean, so closed.size() counts how many times the
        // panel closed.
        layout.setShareCallBack(closed::add);
        layout.setBitmap(Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888));
        // Lets two seconds of delayed main-looper work run before the first click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void uninstall() {
        // Resets the weixin install flag that the test turns on, so it does not carry into another
        // test through the API object.
        UMShareAPI.get(activity).setInstalled(SHARE_MEDIA.WEIXIN, false);
    }

    @Test
    public void sharesAreNotSentAndTheListenerResultClosesThePanel() {
        // Weibo needs no install check: the stand-in reports the share failed, which closes the
        // panel with a toast.
        layout.findViewById(R.id.tv_share_weibo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed share shows a toast and fires the callback once.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, closed.size());

        // WeChat is checked for first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layout.findViewById(R.id.tv_share_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未安装微信应用，请先安装此应用。", ShadowToast.getTextOfLatestToast());
        // With weixin not installed, the click only shows the install toast, and the callback
        // count stays at 1.
        assertEquals(1, closed.size());

        UMShareAPI.get(activity).setInstalled(SHARE_MEDIA.WEIXIN, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layout.findViewById(R.id.tv_share_wechat).performClick();
        // Once weixin counts as installed, the click fires the callback without any looper idling,
        // so the callback runs within performClick.
        assertEquals(2, closed.size());
    }
}
