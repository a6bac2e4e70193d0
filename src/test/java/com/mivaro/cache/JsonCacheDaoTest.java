/*
 * Exercises JsonCacheDao, which stores an object as JSON under a type name and a parameter string.
 * A later save for the same type and parameters is what load returns. A delete by type and
 * parameters clears it, and a save with an empty type leaves load returning null.
 */
package com.mivaro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonCacheDaoTest {

    /**
     * Plain holder with public fields that the test saves and then rebuilds, by passing this class
     * to loadJson.
     */
    public static class MatchPage {
        public String title;
        public int count;
    }

    @Before
    @After
    public void reset() throws Exception {
        DaoTestSupport.resetDatabase();
    }

    private static MatchPage page(String title, int count) {
        MatchPage p = new MatchPage();
        p.title = title;
        p.count = count;
        return p;
    }

    @Test
    public void newestSavedPageIsLoadedUntilDeleted() {
        // Nothing has been saved for the type yet, so load gives null rather than an empty object.
        assertNull(JsonCacheDao.loadJson("MatchPage", MatchPage.class));
        JsonCacheDao.saveJson(page("old", 1), "MatchPage", "day=1");
        // Same type and parameters as the save above, and loadJson must return this newer page.
        JsonCacheDao.saveJson(page("new", 2), "MatchPage", "day=1");

        MatchPage loaded = JsonCacheDao.loadJson("MatchPage", MatchPage.class);
        assertEquals("new", loaded.title);
        assertEquals(2, loaded.count);

        JsonCacheDao.deleteJson("MatchPage", "day=1");
        assertNull(JsonCacheDao.loadJson("MatchPage", MatchPage.class));
        // Without a type nothing is stored.
        JsonCacheDao.saveJson(page("x", 3), "", "day=1");
        assertNull(JsonCacheDao.loadJson("MatchPage", MatchPage.class));
    }
}
