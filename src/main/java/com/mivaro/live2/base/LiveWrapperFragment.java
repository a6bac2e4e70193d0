/*
 * Holds one content fragment in a child container and hides the empty view once that fragment is
 * attached. initExtra and setContentFragment both try to attach it, and only the first attempt
 * that obtains the child fragment manager does so.
 */
package com.mivaro.live2.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.widget.NoDataView;

public class LiveWrapperFragment extends LiveBaseFragment {

    private FragmentManager fragmentManager;
    private Fragment contentFragment;
    private NoDataView emptyView;

    public static LiveWrapperFragment newInstance() {
        return new LiveWrapperFragment();
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_live_wrapper;
    }

    @Override
    protected void initView(View v) {
        emptyView = (NoDataView) v.findViewById(R.id.live_wrapper_empty_view);
    }

    @Override
    protected void initData() {}

    @Override
    protected void initExtra() {
        attachContent();
    }

    public void setContentFragment(Fragment fragment) {
        contentFragment = fragment;
        attachContent();
    }

    private void attachContent() {
        // fragmentManager doubles as the attached flag. Once it is set, later setContentFragment
        // calls only store the new fragment and do not replace the one shown.
        if (fragmentManager == null && contentFragment != null) {
            try {
                fragmentManager = getChildFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.wrapper_content_container, contentFragment)
                        .commitAllowingStateLoss();
                setEmptyVisible(false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setEmptyVisible(boolean isVisible) {
        if (emptyView != null) {
            if (isVisible) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

}
