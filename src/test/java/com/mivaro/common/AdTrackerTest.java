/*
 * Checks that AdTracker sends each exposure and click report on by its key. URLs under
 * ADMASTER_KEY reach AdmasterSdk after init, one record per URL of a '|'-joined list. URLs under
 * MIAOZHEN_KEY are recorded by AdMonitor without any init call in that test. The test reads both
 * SDKs' recorded lists back, and AdTracker is terminated after each test.
 */
package com.mivaro.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.admaster.sdk.api.AdmasterSdk;
import com.monitor.sdk.AdMonitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Ad exposure and click reports reach the AdMaster and monitor SDK stand-ins through AdTracker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdTrackerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void terminate() {
        AdTracker.terminate();
    }

    @Test
    public void admasterUrlsOfASplitListAreReportedAfterInit() {
        AdTracker.init(context);
        // One exposure string holds two URLs joined by '|', and each is reported on its own, in
        // order, before the click.
        AdTracker.reportExpose(context, "http://127.0.0.1/admaster/e1|http://127.0.0.1/admaster/e2", AdTracker.ADMASTER_KEY);
        AdTracker.click(context, "http://127.0.0.1/admaster/c1", AdTracker.ADMASTER_KEY);
        assertEquals(Arrays.asList("expose http://127.0.0.1/admaster/e1", "expose http://127.0.0.1/admaster/e2",
                "click http://127.0.0.1/admaster/c1"), AdmasterSdk.reported());
    }

    @Test
    public void miaozhenUrlsGoToTheMonitorSdk() {
        // AdMonitor's list is not cleared between tests, so only the two entries added after this
        // point are compared.
        int before = AdMonitor.tracked().size();
        AdTracker.reportExpose(context, "http://127.0.0.1/miaozhen/x", AdTracker.MIAOZHEN_KEY);
        AdTracker.click(context, "http://127.0.0.1/miaozhen/c", AdTracker.MIAOZHEN_KEY);
        assertEquals(Arrays.asList("http://127.0.0.1/miaozhen/x", "http://127.0.0.1/miaozhen/c"),
                AdMonitor.tracked().subList(before, before + 2));
    }
}
