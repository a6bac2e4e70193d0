/*
 * Loads the real-time guess orders for one match and shows them in a pull-to-refresh recycler
 * view. newInstance stores the match id in the argument bundle, and initView reads it back before
 * any request is built. initExtra starts an automatic refresh, and every pull-down calls
 * requestGuessList, which sends a param carrying that id through taskData. resolveResultData takes
 * the response: a "0" code with non-null orders replaces the adapter contents, while any other
 * code shows the empty view.
 */
package com.mivaro.live.logic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mivaro.live.R;
import com.mivaro.live.entity.RealGuessEntity;
import com.mivaro.live.entity.param.ThisMatchRealGuessParam;
import com.mivaro.live.entity.result.ThisMatchRealGuessResult;
import com.mivaro.live.logic.adapter.RealGuessAdapter;
import com.mivaro.live2.base.LiveBaseRvLazyFragment;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import java.util.List;

/**
 * @title 本场实时竞猜记录
 */
public class ThisMatchRealGuessFragment extends LiveBaseRvLazyFragment {


    /**
     * The key is prefixed with the full class name so it cannot clash with other entries in the
     * same argument bundle.
     */
    private static final String matchIdKey = ThisMatchRealGuessFragment.class.getName() + ".matchId";

    private String matchId;

    public static Fragment newInstance(String matchId) {
        Fragment fragment = new ThisMatchRealGuessFragment();
        Bundle args = new Bundle();
        args.putString(matchIdKey, matchId);
        fragment.setArguments(args);
        return fragment;
    }

    protected int bindLayout() {
        return R.layout.view_general_rv;
    }

    protected void initView(View rootView) {
        // If the fragment was not built through newInstance there are no arguments, so matchId
        // stays null and requests go out without a match id.
        if (getArguments() != null) {
            matchId = getArguments().getString(matchIdKey);
        }
        mPullLayout = rootView.findViewById(R.id.pull_lo);
        mRecyclerView = rootView.findViewById(R.id.general_rv);
    }

    protected void initData() {
        mDataAdapter = new RealGuessAdapter(getContext(), R.layout.item_this_matches_guess, mData);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        autoToRefresh();
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout rotationRefresh) {
        requestGuessList();
    }

    public void requestGuessList() {
        ThisMatchRealGuessParam param = new ThisMatchRealGuessParam();
        param.matchId = matchId;
        taskData(param, false);
    }

    @Override
    public void resolveResultData(IResult result) {
        if (result instanceof ThisMatchRealGuessResult) {
            ThisMatchRealGuessResult ret = (ThisMatchRealGuessResult) result;
            // With a "0" code but null data or orders, neither branch runs: the list keeps its old
            // rows and no empty view is shown.
            if ("0".equals(ret.retCode)) {
                if (ret.data != null && ret.data.orders != null) {
                    showGuessList(ret.data.orders);
                }
            } else {
                setEmptyView();
            }
        }
    }

    private void showGuessList(List<RealGuessEntity> infos) {
        if (mPullLayout != null) {
            mPullLayout.refreshComplete();
        }
        // Clearing before addAll makes each refresh replace the list instead of appending to it.
        mDataAdapter.clear();
        mDataAdapter.addAll(infos);
        // The placeholder appears only when the list is empty, the base flag allows it and the
        // fragment is visible.
        if (CollectionUtils.isCollectionEmpty(infos) && mWhenDataEmptyShowView) {
            if (isVisible()) {
                showNoDataView(NoDataView.NoDataType.TYPE_NO_DATA);
                setEmptyView();
            }
        } else {
            // Data arriving after an empty state removes the placeholder, puts the recycler view
            // back and drops the reference so the removal is not repeated.
            if (mNoDataView != null) {
                mPullLayout.removeView(mNoDataView);
                addSecurityRecyclerView();
                mNoDataView = null;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    protected String getNoDataTv() {
        return "暂无竞猜记录";
    }

    protected int getNoDataIv() {
        return R.drawable.nodata_guess;
    }
}
