/*
 * Exercises AppointmentDao's bookings against a real database under Robolectric with a plain
 * Application. It saves two lives, books one of them again, then reads the rows back by list and
 * by key and cancels one. The database helper's singleton is dropped both before and after, so
 * each run opens a fresh helper on the current application.
 */
package com.mivaro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnera.androidphone.sport.common.local.cache.model.CacheEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppointmentDaoTest {

    /**
     * Runs both before and after the test, so neither this test nor the next one inherits the
     * helper opened here.
     */
    @Before
    @After
    public void reset() throws Exception {
        DaoTestSupport.resetDatabase();
    }

    private static CacheEntry entry(String id, long start) {
        CacheEntry e = new CacheEntry();
        e.setKey(id);
        e.setCreateTime(new Date(start));
        return e;
    }

    @Test
    public void bookingsAreKeptOnePerLiveInStartOrder() {
        // Every save reports true, including the repeat booking of live-1 below.
        assertTrue(AppointmentDao.saveAppointment(entry("live-2", 2000L)));
        assertTrue(AppointmentDao.saveAppointment(entry("live-1", 3000L)));
        // Booking the same live again moves it instead of adding a row.
        assertTrue(AppointmentDao.saveAppointment(entry("live-1", 1000L)));

        // live-1 was saved again at 1000, so it sorts ahead of live-2 at 2000, and the list still
        // holds two rows, not three.
        List<CacheEntry> all = AppointmentDao.listAppointments();
        assertEquals(2, all.size());
        assertEquals("live-1", all.get(0).getKey());
        assertEquals(1000L, all.get(0).getCreateTime().getTime());
        assertEquals(2000L, AppointmentDao.queryAppointment("live-2").getCreateTime().getTime());

        assertTrue(AppointmentDao.cancelAppointment("live-2"));
        assertNull(AppointmentDao.queryAppointment("live-2"));
        // An empty id matches no booking, so cancel reports false and the remaining row stays.
        assertFalse(AppointmentDao.cancelAppointment(""));
        assertEquals(1, AppointmentDao.listAppointments().size());
    }
}
