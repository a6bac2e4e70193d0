/*
 * Exercises two stores. FailedMessageStore, in the app database, keeps each message text once and
 * deletes by record id. MatchVideoDataCache, a singleton in memory, holds a play list and a count
 * per league. The reset drops the database helper and clears the memory cache on both sides of
 * each test, since both would otherwise outlive it.
 */
package com.mivaro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mivaro.live2.entity.result.MatchVideoPlayListResult;
import com.mivaro.live2.logic.chatroom.MatchVideoDataCache;
import com.zalnera.androidphone.sport.common.database.FailedMessageStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The failed-message table of pptv.db and the match-video memory caches. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Before
    @After
    public void reset() throws Exception {
        DaoTestSupport.resetDatabase();
        // The memory cache is a singleton, so without clearing it a list put in one test would
        // still be found in the next.
        MatchVideoDataCache.getInstance().clearAll();
    }

    @Test
    public void failedMessagesAreKeptOnceEachUntilDeleted() {
        FailedMessageStore store = FailedMessageStore.getInstance(RuntimeEnvironment.getApplication());
        store.save("a=1");
        store.save("b=2");
        // The repeated text adds no second row, so findAll has two entries.
        store.save("a=1");
        List<FailedMessageStore.FailedRecord> all = store.findAll();
        assertEquals(2, all.size());
        // After the repeat of a=1, b=2 is the first entry in findAll.
        assertEquals("b=2", all.get(0).getMessage());
        // Deletes through the record id that a lookup by message text returns.
        store.deleteById(store.findByMessage("a=1").recordId);
        assertNull(store.findByMessage("a=1"));
        assertEquals(1, store.findAll().size());
    }

    @Test
    public void playListWithoutVideosIsNotCached() {
        MatchVideoDataCache cache = MatchVideoDataCache.getInstance();
        MatchVideoPlayListResult full = playList(Collections.singletonList(new MatchVideoPlayListResult.MatchVideoPlayItem()));
        // A list with one item is kept, and the same object is handed back.
        cache.putPlayList("league1", full);
        assertSame(full, cache.getPlayList("league1"));
        // Putting a list with no items for the same league leaves nothing for it: the earlier list
        // is no longer returned either.
        cache.putPlayList("league1", playList(new ArrayList<MatchVideoPlayListResult.MatchVideoPlayItem>()));
        assertNull(cache.getPlayList("league1"));
        // A null count reads back as 0.
        cache.putCount("league1", null);
        assertEquals(0, cache.getCount("league1"));
    }

    /**
     * Wraps the items in the data holder that the cache reads the list from.
     */
    private static MatchVideoPlayListResult playList(List<MatchVideoPlayListResult.MatchVideoPlayItem> items) {
        MatchVideoPlayListResult result = new MatchVideoPlayListResult();
        result.data = new MatchVideoPlayListResult.MatchVideoPlayListData();
        result.data.list = items;
        return result;
    }
}
