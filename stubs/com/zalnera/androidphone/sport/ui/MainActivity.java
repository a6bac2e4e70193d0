// Stand-in (stubs/) for the host app's main screen, which is not part of this module: com.zalnera.androidphone.sport.ui.MainActivity.
package com.zalnera.androidphone.sport.ui;

import android.app.Activity;

/**
 * Stand-in for the host app's main screen with its bottom tabs; it only keeps which tab was
 * switched to.
 */
public class MainActivity extends Activity {

    private int currentTab;

    public void switchTab(int tab) {
        currentTab = tab;
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
