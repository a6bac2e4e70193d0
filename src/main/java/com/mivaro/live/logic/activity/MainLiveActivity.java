/*
 * Hosts the live hall, which is shown by a single LiveFragment2. onCreate first copies startup and
 * skin settings from the intent extras into static fields of StartupConfig and SkinConfig. It then
 * reuses a restored fragment or adds a new one, and asks IconConfigManager for its config. Results
 * that arrive through onActivityResult2 are passed on to the fragment. Back presses are handed to
 * SportsApp.currentActivity when one is set. Destroying the activity clears the match video cache
 * and the application string cache.
 */
package com.mivaro.live.logic.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.LiveApplication;
import com.mivaro.common.SkinConfig;
import com.mivaro.common.StartupConfig;
import com.mivaro.live.R;
import com.mivaro.live.logic.fragment.LiveFragment2;
import com.mivaro.live2.config.IconConfigManager;
import com.mivaro.live2.logic.chatroom.MatchVideoDataCache;
import com.mivaro.personal.entity.result.SkinSupResult;
import com.mivaro.sports.modulepublic.base.BaseTabActivity;
import com.mivaro.sports.modulepublic.bean.StartupResult;
import com.mivaro.sports.modulepublic.timing.SportsApp;
import com.mivaro.sports.modulepublic.utils.GsonUtils;

/**
 * 直播大厅 wrap
 *
 */
public class MainLiveActivity extends BaseTabActivity {

    private LiveFragment2 liveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_info);
        // With no extras, none of the static settings are changed.
        if (getIntent().getExtras() != null) {
            StartupResult startupResult = (StartupResult) getIntent().getExtras().getSerializable("startupResult");
            // Startup fields, skin directories and layout mode are written only when both the
            // result and its data are present.
            if (startupResult != null && startupResult.data != null) {
                StartupConfig.configuration = startupResult.data.configurationB;
                StartupConfig.bottomNavigation = startupResult.data.bottomNavigation;
                StartupConfig.uiSkin = startupResult.data.uiSkinB;
                StartupConfig.searchBar = startupResult.data.searchBar;
                StartupConfig.startupEntity = startupResult.data;

                StartupConfig.skinDir = getIntent().getExtras().getString("mSkinPath");
                StartupConfig.skinDirHd = getIntent().getExtras().getString("bSkinPath");
                // Falls back to layout mode 0 when the intent has no "activityType" extra.
                StartupConfig.setLayoutMode(getIntent().getIntExtra("activityType", 0));
            }
            // The support entity is replaced only when the key exists; otherwise the previous
            // value stays.
            if (getIntent().getExtras().containsKey("skinSupEntity")) {
                SkinConfig.skinSupEntity = GsonUtils.fromJson(getIntent().getExtras().getString("skinSupEntity"), SkinSupResult.SkinSupEntity.class);
            }
            // Set whenever extras exist. A missing key makes Bundle.getString return null, so the
            // path and version become null.
            SkinConfig.skinPath = getIntent().getExtras().getString("mSkinPath_SkinIntentService");
            SkinConfig.skinVersion = getIntent().getExtras().getString("mMatchId_SkinIntentService");
        }
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of adding a second one.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof LiveFragment2) {
            liveFragment = (LiveFragment2) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            liveFragment = new LiveFragment2();

            if (getIntent().getExtras() != null) {
                // The fragment receives the whole extras bundle as its arguments.
                liveFragment.setArguments(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, liveFragment).commitAllowingStateLoss();
        }

        try {
            // Throwable is caught so a failing config request cannot stop the activity from being
            // created.
            IconConfigManager.getInstance().requestConfig();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // Results from onActivityResult2 reach the fragment here. The standard onActivityResult
        // below only calls super.
        if (liveFragment != null) {
            liveFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressedSupport() {
        // When another activity is registered as current, it handles the back press instead of
        // this activity's default handling.
        if (SportsApp.currentActivity != null)
            SportsApp.currentActivity.onBackPressed();
        else
            super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared caches are cleared once this host is destroyed.
        MatchVideoDataCache.getInstance().clearAll();
        LiveApplication.getStringCache().clear();
    }
}
