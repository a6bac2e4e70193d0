/*
 * Exercises PlayHistoryDao's watch history, built from PlayerVideoModel. Vod entries are keyed by
 * video id and live entries by section id, and a watch of a video already in the history updates
 * that entry's position. The newest watch date comes first in loadAllHistory. findHistoryBeans
 * reads entries by id, and deleteHistory removes them.
 */
package com.mivaro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.live2.entity.HistoryVideoBean;
import com.mivaro.personal.entity.HistoryVideoModel;
import com.zalnera.androidphone.sport.api.model.epg.EpgVideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/** Watch history: one entry per video (vod by video id, live by section id), newest first. */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryDaoTest {

    @Before
    @After
    public void reset() throws Exception {
        DaoTestSupport.resetDatabase();
    }

    /**
     * Sets videoId or sectionId, whichever the live flag selects. The duration and slot image come
     * from the attached EPG model and read back as videoLength and image.
     */
    private static PlayerVideoModel video(boolean live, String id, String title, long position) {
        PlayerVideoModel m = new PlayerVideoModel();
        m.isLive = live;
        if (live) {
            m.sectionId = id;
        } else {
            m.videoId = id;
        }
        m.title = title;
        m.startTimePosition = position;
        m.epgModel = new EpgVideoModel();
        m.epgModel.durationSecond = "600";
        m.epgModel.sloturl = "http://img.example/" + id + ".png";
        return m;
    }

    @Test
    public void watchingAgainMovesTheEntryAndKeepsTheNewPosition() {
        assertTrue(PlayHistoryDao.loadAllHistory().isEmpty());
        // The dates 1000, 2000 and 3000 set the order: v1's second watch at 3000 puts it ahead of
        // s1 at 2000.
        PlayHistoryDao.saveWatchHistory(video(false, "v1", "Highlights", 10), new Date(1000));
        PlayHistoryDao.saveWatchHistory(video(true, "s1", "Final", 0), new Date(2000));
        PlayHistoryDao.saveWatchHistory(video(false, "v1", "Highlights", 50), new Date(3000));

        // Still one row for v1 after two saves, holding the later position 50, not 10.
        List<HistoryVideoBean> v1 = PlayHistoryDao.findHistoryBeans("v1");
        assertEquals(1, v1.size());
        assertEquals(50, v1.get(0).lastPlayedPosition);
        assertEquals("600", v1.get(0).videoLength);
        List<HistoryVideoModel> all = PlayHistoryDao.loadAllHistory();
        assertEquals(2, all.size());
        assertEquals("v1", all.get(0).history.videoId);
        // The live entry, s1, is second and is stored with type 1.
        assertEquals(1, all.get(1).history.type);
        assertEquals("http://img.example/s1.png", all.get(1).history.image);
        // An empty id finds no entry.
        assertTrue(PlayHistoryDao.findHistoryBeans("").isEmpty());

        // A live entry is deleted by its section id, leaving only v1.
        PlayHistoryDao.deleteHistory("s1");
        assertEquals(1, PlayHistoryDao.loadAllHistory().size());
    }

    @Test
    public void aSecondWatchKeepsTheStoredIndex() {
        PlayHistoryDao.saveWatchHistory(video(false, "v1", "Highlights", 10), new Date(1000));
        // The second watch updates the row found by its video id; the stored idx is kept.
        PlayHistoryDao.saveWatchHistory(video(false, "v1", "Highlights", 50), new Date(2000));

        List<HistoryVideoBean> v1 = PlayHistoryDao.findHistoryBeans("v1");
        assertEquals(1, v1.size());
        assertEquals(50, v1.get(0).lastPlayedPosition);
        // The index stays the video id written when v1 was first saved.
        assertEquals("v1", v1.get(0).index);
    }
}
