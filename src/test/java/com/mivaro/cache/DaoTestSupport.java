package com.mivaro.cache;

import com.zalnera.androidphone.sport.common.database.DatabaseHelper;

import java.lang.reflect.Field;

/** Drops DatabaseHelper's singleton, which would otherwise keep the previous test's application. */
final class DaoTestSupport {

    private DaoTestSupport() {
    }

    static void resetDatabase() throws Exception {
        Field f = DatabaseHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        DatabaseHelper old = (DatabaseHelper) f.get(null);
        if (old != null) {
            old.close();
        }
        f.set(null, null);
    }
}
