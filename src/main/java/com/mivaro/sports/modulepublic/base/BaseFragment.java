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
        onViewReady();
    }

    /** Runs initExtra() once the view exists; lazy subclasses defer it until first shown. */
    protected void onViewReady() {
        initExtra();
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
