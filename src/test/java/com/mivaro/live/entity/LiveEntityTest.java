/*
 * Parses LiveEntity from JSON with Gson and checks two answers it derives: which commentator is
 * the focus one, and whether a stream counts as paid. Each case builds its entity straight from a
 * JSON string, so no network or screen is involved.
 */
package com.mivaro.live.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveEntityTest {

    @Test
    public void focusCommentatorIsTheOneWithAFocusText() {
        LiveEntity live = new Gson().fromJson("{\"sectionId\":\"9\",\"commentatorList\":["
                + "{\"name\":\"A\"},{\"name\":\"B\",\"focusDesc\":\"star\"}]}", LiveEntity.class);
        // Of commentators A and B only B carries a focusDesc, so B, the second list element, must
        // come back as the very same instance.
        assertSame(live.commentatorList.get(1), live.getFocusCommentator());

        live.commentatorList.get(1).focusDesc = "";
        // An empty focus text counts as no focus, so once B's is blanked no commentator qualifies.
        assertNull(live.getFocusCommentator());
    }

    @Test
    public void aStreamIsPaidWhenPayIsOneOrItIsAVipStream() {
        Gson gson = new Gson();
        // Three cases: pay "1" with vipPay 0, pay "0" with vipPay 1, and neither; only the last is
        // free.
        assertTrue(gson.fromJson("{\"pay\":\"1\",\"vipPay\":0}", LiveEntity.class).isPay());
        assertTrue(gson.fromJson("{\"pay\":\"0\",\"vipPay\":1}", LiveEntity.class).isPay());
        assertFalse(gson.fromJson("{\"pay\":\"0\",\"vipPay\":0}", LiveEntity.class).isPay());
    }
}
