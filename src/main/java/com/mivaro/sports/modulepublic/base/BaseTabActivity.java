package com.mivaro.sports.modulepublic.base;

import android.content.Intent;

/**
 * Host activity of a tab page. Activity results are handed on to {@link #onActivityResult2}, where
 * the tab host forwards them to its page fragment.
 */
public class BaseTabActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult2(requestCode, resultCode, data);
    }

    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }
}
