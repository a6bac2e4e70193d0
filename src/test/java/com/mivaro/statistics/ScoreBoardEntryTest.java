/*
 * Parses a score-board response with Gson and builds a ScoreBoardItemMatchModel from its first
 * entry, checking how the card derives its title, its default section, the numeric scores and the
 * match time text.
 */
package com.mivaro.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.mivaro.statistics.modle.OtherScoreEntity;
import com.mivaro.statistics.modle.OtherScoreEntityResult;
import com.mivaro.statistics.modle.ScoreBoardItemMatchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A score-board entry as the server sends it becomes a card: title, scores, first free section. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreBoardEntryTest {

    /**
     * There is one entry under key "A". Its home score is "2" and its guest score "x" is not a
     * number. Of its three sections, id 11 has pay "1", and ids 12 and 13 have pay "0".
     */
    private static final String JSON = "{\"retCode\":\"0\",\"data\":{\"timestamp\":\"1700000000000\",\"list\":{\"A\":[{"
            + "\"cataTitle\":\"英超\",\"matchInfo\":{\"matchId\":\"m1\",\"stageName\":\"第3轮\",\"status\":\"1\","
            + "\"periodStr\":\"1\",\"playTimeStr\":\"35\",\"homeTeam\":{\"title\":\"H\",\"score\":\"2\",\"logo\":\"h.png\"},"
            + "\"guestTeam\":{\"title\":\"G\",\"score\":\"x\"}},"
            + "\"sectionInfo\":{\"title\":\"S\",\"list\":[{\"id\":11,\"pay\":\"1\"},{\"id\":12,\"pay\":\"0\"},{\"id\":13,\"pay\":\"0\"}]}}]}}}";

    @Test
    public void entryBuildsTheCardWithTheFirstFreeSection() {
        OtherScoreEntityResult result = new Gson().fromJson(JSON, OtherScoreEntityResult.class);
        OtherScoreEntity entity = result.data.list.get("A").get(0);
        ScoreBoardItemMatchModel card = new ScoreBoardItemMatchModel(entity);

        // The title is the category title followed directly by the stage name, with no separator.
        assertEquals("英超第3轮", card.matchTitle);
        // Section 11 is skipped because its pay is "1", so 12 is the first with pay "0"; the
        // numeric id comes out as a string.
        assertEquals("12", card.defaultSectionId);
        assertEquals(2, card.homeScoreValue);
        // The unparseable guest score "x" becomes -1, while the home score "2" becomes 2.
        assertEquals(-1, card.guestScoreValue);
        // Period "1" with play time "35" gives the period label, then 35, then an apostrophe.
        assertEquals("上半场35'", card.matchTime);
        assertEquals("S", entity.getSectionInfo().getTitle());
    }
}
