/*
 * Exercises per-match and per-user state reached through RealmCache. Praise, red-bag and
 * push-guess records are keyed by match id, and a second save for the same match rewrites its
 * record. Golden-guess marks and the daily count are keyed by user id, read false or null before
 * any write, and stay set after a later count change.
 */
package com.mivaro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivaro.live2.cache.RealmCache;
import com.mivaro.live2.entity.result.PushGuessBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Match-detail state kept across visits (MatchDetailDbHelper through RealmCache): the flags per
 * match and the golden-guess marks per user.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailStateTest {

    /**
     * The helper is dropped on both sides of each test, so records from one test don't show in the
     * other.
     */
    @Before
    @After
    public void reset() throws Exception {
        DaoTestSupport.resetDatabase();
    }

    @Test
    public void matchStatesAreKeptPerTypeAndMatchAndUpdatedInPlace() {
        // Before any save, m1 has no record and the getter returns null.
        assertNull(RealmCache.getMatchRealmBean("m1"));
        RealmCache.setMatchRealmBean("m1", "0");
        // The red-bag record is separate from the praise record even though both are keyed by m1.
        RealmCache.setRedBagBean("m1", "1");
        // A second save of the same match takes the update path.
        RealmCache.setMatchRealmBean("m1", "1");

        assertEquals("1", RealmCache.getMatchRealmBean("m1").isPraise);
        assertEquals("1", RealmCache.getRedBagBean("m1").isCancel);
        // Saving praise and red-bag state for m1 does not create a commentor record.
        assertNull(RealmCache.getCommentorRealmBean("m1"));

        PushGuessBean push = new PushGuessBean();
        push.matchId = "m1";
        push.showGid = "g7";
        push.pushId = "p3";
        // The same bean is saved twice, the second time with pushId p4. The record read back has
        // p4 and still has the showGid g7.
        RealmCache.setPushGuessBean(push);
        push.pushId = "p4";
        RealmCache.setPushGuessBean(push);
        assertEquals("g7", RealmCache.getPushGuessBean("m1").showGid);
        assertEquals("p4", RealmCache.getPushGuessBean("m1").pushId);
    }

    @Test
    public void goldenMarksOnlyTurnOnAndSurviveACountChange() {
        // An unknown user reads as not shown, with no count.
        assertFalse(RealmCache.isGoldenShow("u1"));
        assertNull(RealmCache.getDailyGoldenCount("u1"));
        RealmCache.markGoldenShown("u1");
        RealmCache.markGoldenGet("u1");
        // The count is set after both marks, and the marks must still read true afterwards.
        RealmCache.setGoldenValue("u1", "3");

        assertTrue(RealmCache.isGoldenShow("u1"));
        assertTrue(RealmCache.isGoldenGet("u1"));
        assertEquals("3", RealmCache.getDailyGoldenCount("u1"));
        // Marks are per user: u2 was never marked.
        assertFalse(RealmCache.isGoldenGet("u2"));
    }
}
