/*
 * Checks in Robolectric that the generated resource ids agree across the app and library packages.
 */
package com.mivaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource pipeline: aapt's R for the app and the library packages, and the pinned layout id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildResourcesTest {

    @Test
    public void hardCodedLayoutIdResolvesToTheWebViewLayout() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The layout id is pinned as a literal, so it must equal the generated R value and resolve
        // back to the same entry name.
        assertEquals(2130968939, com.mivaro.live.R.layout.activity_uniform_web_view);
        assertEquals("activity_uniform_web_view", res.getResourceEntryName(2130968939));
        // Library R classes must give the same id as the app for the same name, here for the
        // player module and appcompat.
        assertEquals(com.mivaro.live.R.id.fragment_container, com.mivaro.sport.player.R.id.fragment_container);
        assertEquals(com.mivaro.live.R.attr.colorPrimary, android.support.v7.appcompat.R.attr.colorPrimary);
        // The public module's app_name only needs a generated, non-zero id.
        assertNotEquals(0, com.mivaro.sports.modulepublic.R.string.app_name);
    }
}
