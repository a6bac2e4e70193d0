// Stand-in (stubs/) for the host app's main screen, which is not part of this module: com.zalnera.androidphone.sport.ui.MainActivity.
package com.zalnera.androidphone.sport.ui;

import android.app.Activity;

/**
 * Stand-in for the host app's main screen with its bottom tabs; it has no tabs here, so switching
 * does nothing.
 */
public class MainActivity extends Activity {

    public void switchTab(int tab) {
    }
}
