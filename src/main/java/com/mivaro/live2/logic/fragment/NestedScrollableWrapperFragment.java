/*
 * Hosts another fragment inside a nested scroll view: setContent stores it, and the first onResume
 * that finds one places it into the scroll view through the child fragment manager.
 */
package com.mivaro.live2.logic.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.mivaro.live.R;
import com.mivaro.live2.base.LiveBaseFragment;
import com.mivaro.sports.modulepublic.base.BaseFragment;

public class NestedScrollableWrapperFragment extends LiveBaseFragment {
    private NestedScrollView scrollView;
    public static NestedScrollableWrapperFragment newInstance() {
        Bundle args = new Bundle();
        NestedScrollableWrapperFragment fragment = new NestedScrollableWrapperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_nested_scrollable_wrapper;
    }

    @Override
    protected void initView(View rootView) {
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initExtra() {

    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // childFragmentManager is set only once the content has been placed, so it also marks
            // that work as done. Later resumes skip it, and a resume before setContent simply
            // tries again next time.
            if (null == childFragmentManager && null != content) {
                childFragmentManager = getChildFragmentManager();
                // commitAllowingStateLoss avoids the exception a plain commit throws after the
                // state is saved.
                childFragmentManager.beginTransaction().replace(R.id.nestedScrollView, content).commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private FragmentManager childFragmentManager;
    private BaseFragment content;

    public void setContent(BaseFragment content) {
        this.content = content;
    }
}
