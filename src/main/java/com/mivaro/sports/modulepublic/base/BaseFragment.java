package com.mivaro.sports.modulepublic.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.IParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.mivaro.sports.modulepublic.request.RequestManager;

/**
 * Base of the module's fragments. onCreateView inflates bindLayout() and calls initView(view) and
 * initData(); initExtra() follows once the view exists (onViewCreated). The fragment is the
 * callback of the requests it sends with taskDataParam: results come to resolveResultData and
 * failures to onRequestError, on the main thread.
 * Visibility: onLazyInitView runs once, the first time the fragment is shown with its view created
 * (for a ViewPager page, when the page becomes the current one); onFragmentResume/onFragmentPause
 * tell when it comes in front of the user and leaves (isFirst on the first time, isSystemCalled
 * when it came from the lifecycle's onResume rather than a visibility change).
 */
public abstract class BaseFragment extends Fragment implements ICallBackData {

    protected View rootView;
    /** The activity the fragment is attached to (set in onAttach). */
    protected FragmentActivity _mActivity;

    protected abstract int bindLayout();

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void initExtra() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(bindLayout(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        onViewReady();
        tryLazyInit(savedInstanceState);
    }

    /** Runs initExtra() once the view exists; lazy subclasses defer it until first shown. */
    protected void onViewReady() {
        initExtra();
    }

    private boolean viewCreated;
    private boolean lazyInitDone;
    private boolean everShown;
    private boolean shownNow;

    private void tryLazyInit(Bundle savedInstanceState) {
        if (viewCreated && !lazyInitDone && getUserVisibleHint() && !isHidden()) {
            lazyInitDone = true;
            onLazyInitView(savedInstanceState);
        }
    }

    /** Runs once, the first time the fragment is shown with its view created. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyInit(null);
            if (viewCreated && isResumed()) {
                dispatchResume(false);
            }
        } else {
            dispatchPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchPause();
        } else {
            tryLazyInit(null);
            if (isResumed() && getUserVisibleHint()) {
                dispatchResume(false);
            }
        }
    }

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
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    private void dispatchResume(boolean isSystemCalled) {
        if (shownNow) {
            return;
        }
        shownNow = true;
        boolean first = !everShown;
        everShown = true;
        onFragmentResume(first, isSystemCalled);
    }

    private void dispatchPause() {
        if (!shownNow) {
            return;
        }
        shownNow = false;
        onFragmentPause();
    }

    /** The fragment is now resumed and shown to the user. */
    protected void onFragmentResume(boolean isFirst, boolean isSystemCalled) {
    }

    /** The fragment stopped being shown to the user. */
    protected void onFragmentPause() {
    }

    /** Whether the fragment is resumed and shown to the user. */
    public boolean isFragmentVisible() {
        return shownNow;
    }

    /** Sends a request whose result comes back to this fragment. */
    protected void taskDataParam(IParams params) {
        new RequestManager(this).sendRequest(params);
    }

    /** Sends a request whose result comes back to this fragment; flag is the cache/refresh flag. */
    protected void taskDataParam(IParams params, boolean flag) {
        new RequestManager(this).sendRequest(params, flag);
    }

    @Override
    public void resolveResultData(IResult result) {
    }

    @Override
    public void onRequestError(VolleyError error) {
    }
}
