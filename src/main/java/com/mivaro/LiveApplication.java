/*
 * On process start, keeps the base context in a static field and runs host, URL and module setup
 * before the ad and live initializers receive that context.
 */
package com.mivaro;

import android.app.Application;
import android.content.Context;

import com.mivaro.common.AdTracker;
import com.mivaro.live2.LiveInitializer;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.assembly.config.UrlConfig;
import com.mivaro.sport.dlna.data.AdUrlConfig;
import com.mivaro.sports.comments.api.HostConfig;
import com.mivaro.videoshare.a.CutViewPlaceholder;

import java.util.HashMap;
import java.util.Map;

public class LiveApplication extends Application {

    /**
     * Null until onCreate runs; getAppContext returns this same base context.
     */
    private static Context                      appContext;
    private static Map<String, String>          stringCache      = new HashMap<>();                                                                       ;
    public static final String SECURITY_SWITCH_KEY = "security_switch";

    /**
     * Returns the shared HashMap itself, so callers read and write one process-wide map without
     * synchronization.
     */
    public static Map<String, String> getStringCache() {
        return stringCache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getBaseContext();
        initModules();
        AdTracker.init(appContext);
        LiveInitializer.init(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void initModules() {
        LiveApiUrls.initEnvironment();
        HostConfig.switchHost();
        CutViewPlaceholder.init();
        UrlConfig.updateHosts();
        AdUrlConfig.initAdUrl();
    }

}
