/*
 * Opens LiveCashGetView with the code 8888, gives it a gift that carries a share gift id, and
 * records what its listener receives: the code on enter and the share entity on share. The share
 * answer is registered on the host and path taken from LiveApiUrls.SHARE_PICTURE_INFO_URL, so the
 * test follows that constant if it changes.
 */
package com.mivaro.live2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.CashCommShareEntity;
import com.mivaro.live.entity.CashGiftEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** The cash gift pop sends the typed code, and offers sharing once the server gives a share code. */
@RunWith(RobolectricTestRunner.class)
public class LiveCashGetViewTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void codeEnteredAndShareOffered() throws Exception {
        // URI splits the address so that host and path can be joined without the scheme or query.
        URI share = URI.create(LiveApiUrls.SHARE_PICTURE_INFO_URL);
        server.answer(share.getHost() + share.getPath(),
                "{\"retCode\":\"0\",\"data\":{\"shardSecureCode\":\"S1\",\"routeUrl\":\"http://r.example/\"}}");
        final List<String> codes = new ArrayList<>();
        final List<CashCommShareEntity> shared = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveCashGetView pop = new LiveCashGetView(activity);
        pop.setListener(new LiveCashGetView.CashGetListener() {
            @Override
            public void onEnter(String password) {
                codes.add(password);
            }

            @Override
            public void onShare(CashCommShareEntity shareEntity) {
                shared.add(shareEntity);
            }

            @Override
            public void onPasswordChanged(String text) {
            }
        });
        pop.show(activity, "8888");
        CashGiftEntity gift = new CashGiftEntity();
        gift.actId = "a1";
        gift.shardGiftFlag = "1";
        gift.shardGiftId = "g1";
        gift.expectMoney = "100";
        // The gift's share id g1 must reach the share request as giftId=g1.
        pop.updateGift(gift, null, "s1");

        View root = pop.getContentView();
        Screen.forgetTaps(); // earlier tests' taps
        // The code passed to show is what onEnter receives.
        root.findViewById(R.id.rl_enter).performClick();
        assertEquals("8888", codes.get(0));
        // sharing is offered only once the share code has come back
        for (int i = 0; i < 300 && shared.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // The button is clicked on every pass, not once, so a click before the share code
            // arrives does not end the wait; the loop stops at the first share or after 300 passes
            // of 10 ms.
            root.findViewById(R.id.share_bt).performClick();
        }
        assertEquals("S1", shared.get(0).shardSecureCode);
        // share_rl must still be visible after the share.
        assertEquals(View.VISIBLE, root.findViewById(R.id.share_rl).getVisibility());
        // Requests are matched on the path alone, and the first matching one must name the gift.
        assertTrue(server.received(share.getPath()).get(0).uri.contains("giftId=g1"));
        // shown again (sharing closed it), its close (关闭), tapped where it shows, closes it
        pop.show(activity, "8888");
        Screen.tap(root, root.findViewById(R.id.iv_close));
        assertFalse(pop.isShowing());
    }
}
