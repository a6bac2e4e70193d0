/*
 * Shows one match's guess records as a paged, pull-to-refresh recycler list, built on a
 * lazy-loading base fragment. The match id arrives in the arguments. Pull-down resets to page 1
 * and pull-up requests the next page, and both go through loadPage. A result with retCode "0" and
 * a guess list goes to requestBackOperate, while any other response of this result type shows the
 * empty view.
 */
package com.mivaro.live.logic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mivaro.live.R;
import com.mivaro.live.entity.param.ThisMatchesGrounderGuessParam;
import com.mivaro.live.entity.result.ThisMatchesGuessResult;
import com.mivaro.live.logic.adapter.MyGuessAdapter;
import com.mivaro.live2.base.LiveBaseRvLazyFragment;

/**
 * @desc  这场比赛竞猜记录
 **/
public class ThisMatchGrounderGuessFragment extends LiveBaseRvLazyFragment {

    private static final String ARG_MATCH_ID = "com.mivaro.live.logic.fragment.ThisMatchGrounderGuessFragment.matchId";

    //主键
    private String matchId;

    /**
     * The page number starts at 1 and the page size is fixed at 10, both set in initView.
     */
    private int pageNo, pageSize;

    public static Fragment newInstance(String matchId) {
        Fragment view = new ThisMatchGrounderGuessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MATCH_ID, matchId);
        view.setArguments(args);
        return view;
    }

    @Override
    protected int bindLayout() {
        return R.layout.view_general_rv;
    }

    @Override
    protected void initView(View view) {
        // Without arguments, matchId stays null and requests are still built with it.
        if (getArguments() != null){
            matchId = getArguments().getString(ARG_MATCH_ID);
        }

        pageNo = 1;
        pageSize = 10;

        mPullLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pull_lo);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.general_rv);
    }

    @Override
    protected void initData() {
        mDataAdapter = new MyGuessAdapter(getContext(), R.layout.item_this_matches_guess, mData);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        autoToRefresh();
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        pageNo = 1;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {
        // pageNo is raised before the request is built, so page 1 is followed by page 2.
        pageNo ++;
        loadPage();
    }

    public void loadPage() {
        ThisMatchesGrounderGuessParam param = new ThisMatchesGrounderGuessParam();
        param.matchId = matchId;
        param.pageNo = pageNo;
        param.pageSize = pageSize;
        taskData(param, false);
    }


    @Override
    public void resolveResultData(IResult result) {
        // Results of other types are ignored. A missing data object or guess list, and any code
        // other than "0", fall back to the empty view, whose text and image come from getNoDataTv
        // and getNoDataIv.
        if (result instanceof ThisMatchesGuessResult) {
            ThisMatchesGuessResult retData = (ThisMatchesGuessResult) result;
            if (TextUtils.equals(retData.retCode, "0")) {
                if (retData.data != null && retData.data.guessList != null) {
                    requestBackOperate(retData.data.guessList);
                }else {
                    setEmptyView();
                }
            } else {
                setEmptyView();
            }
        }
    }

    @Override
    protected String getNoDataTv() {
        return "暂无竞猜记录";
    }

    @Override
    protected int getNoDataIv() {
        return R.drawable.nodata_guess;
    }
}
