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
        AdTracker.reportExpose(context, "http://v.admaster.com/e1|http://v.admaster.com/e2", AdTracker.ADMASTER_DOMAIN_REGEX);
        AdTracker.click(context, "http://v.admaster.com/c1", AdTracker.ADMASTER_DOMAIN_REGEX);
        assertEquals(Arrays.asList("expose http://v.admaster.com/e1", "expose http://v.admaster.com/e2",
                "click http://v.admaster.com/c1"), AdmasterSdk.reported());
    }

    @Test
    public void miaozhenUrlsGoToTheMonitorSdk() {
        int before = AdMonitor.tracked().size();
        AdTracker.reportExpose(context, "http://e.miaozhen.com/x", AdTracker.MIAOZHEN_DOMAIN_REGEX);
        AdTracker.click(context, "http://e.miaozhen.com/c", AdTracker.MIAOZHEN_DOMAIN_REGEX);
        assertEquals(Arrays.asList("http://e.miaozhen.com/x", "http://e.miaozhen.com/c"),
                AdMonitor.tracked().subList(before, before + 2));
    }
}
