package com.zalnera.androidphone.sport.ui.home.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment that tells when it really is in front of the user: onFragmentResume when it is resumed
 * and visible (also as a ViewPager page becoming the current one), onFragmentPause when it stops
 * being so. The first such resume has isFirst true.
 */
public class BetterLifecycleFragment extends Fragment {

    private boolean everResumed;
    private boolean fragmentVisible;

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            dispatchResume(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            dispatchResume(false);
        } else {
            dispatchPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            dispatchPause();
        } else if (getUserVisibleHint()) {
            dispatchResume(false);
        }
    }

    private void dispatchResume(boolean isSystemCalled) {
        if (fragmentVisible) {
            return;
        }
        fragmentVisible = true;
        boolean first = !everResumed;
        everResumed = true;
        onFragmentResume(first, isSystemCalled);
    }

    private void dispatchPause() {
        if (!fragmentVisible) {
            return;
        }
        fragmentVisible = false;
        onFragmentPause();
    }

    /** Whether the fragment is resumed and shown to the user. */
    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    /**
     * The fragment came in front of the user; isFirst on the first time, isSystemCalled when it
     * came from the lifecycle's onResume rather than a visibility change.
     */
    protected void onFragmentResume(boolean isFirst, boolean isSystemCalled) {
    }

    protected void onFragmentPause() {
    }
}
