package com.zalnera.androidphone.sport.ui.home.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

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

    /** The child fragment of that class already added to this fragment, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findChildFragment(Class<T> fragmentClass) {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    /** Shows one child fragment and hides another (both already added). */
    public void showHideFragment(Fragment showFragment, Fragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (showFragment != null) {
            ft.show(showFragment);
        }
        if (hideFragment != null) {
            ft.hide(hideFragment);
        }
        ft.commitAllowingStateLoss();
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
