/*
 * Shows GuessDoubleCardShareView over a BaseActivity that was set to landscape. Showing it must
 * switch the requested orientation to portrait. Tapping its cancel must both dismiss the sheet and
 * restore the landscape orientation the sheet found. The card gets only a title, a cash amount and
 * a route link.
 */
package com.mivaro.live2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.mivaro.Screen;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GuessDoubleCardShareEntity;
import com.mivaro.sports.modulepublic.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The double card share sheet, shown over a landscape screen in portrait, gives the screen back to landscape when its cancel is tapped. */
@RunWith(RobolectricTestRunner.class)
public class GuessDoubleCardShareViewTest {

    @Test
    public void cancelGivesTheScreenBackItsOrientation() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // the player turned to landscape
        GuessDoubleCardShareEntity card = new GuessDoubleCardShareEntity();
        card.noVsTitle = "Guess Star final";
        card.cashMoney = "25000";
        card.routeUrl = "http://r.example/share";
        GuessDoubleCardShareView sheet = new GuessDoubleCardShareView(activity, card);
        // Gravity 0 with offsets 0, 0 places the sheet at the decor view's top left; the test
        // checks only orientation and visibility, not position.
        sheet.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        View root = sheet.getContentView();
        Screen.tap(root, root.findViewById(R.id.tv_share_cancle));
        assertFalse(sheet.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
