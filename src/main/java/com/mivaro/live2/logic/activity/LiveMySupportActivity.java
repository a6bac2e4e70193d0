/*
 * Lists the players the user has supported in one match, on a pull-to-refresh list screen built on
 * BaseRvActivity. initView reads the match ID and wires up the refresh layout and the list, and
 * initData builds the adapter over supportList. Each pull-down sends one request. A successful
 * non-empty reply goes to onListResult, and every other outcome only ends the refresh.
 */
package com.mivaro.live2.logic.activity;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mivaro.live.R;
import com.mivaro.live2.entity.MySupportEntity;
import com.mivaro.live2.entity.param.MySupportParam;
import com.mivaro.live2.entity.result.MySupportResult;
import com.mivaro.live2.logic.adapter.SupportListAdapter;
import com.mivaro.sports.modulepublic.base.BaseNmActivity;
import com.mivaro.sports.modulepublic.base.BaseRvActivity;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户支持过的球员列表
 */

public class LiveMySupportActivity extends BaseRvActivity {
    private List<MySupportEntity.SupportEntity> supportList = new ArrayList<>();
    private String matchId;

    @Override
    protected int getLayoutId() {
        return R.layout.live_support_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // The match ID comes only from the intent and is sent unchanged with every request. If the
        // extra is absent, the parameter carries null.
        matchId = getIntent().getStringExtra("matchid");
        mTopBarView = (TopBarView) findViewById(R.id.layout_top_bar);
        mTopBarView.setTitle("我的支持");

        mRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_lo);
        mRecyclerView = (RecyclerView) findViewById(R.id.general_rv);
        // Load-more is turned off, so pull-up never sends a request and the whole list comes from
        // a single request.
        mRefreshLayout.setLoadMoreEnable(false);
        autoRefresh();

    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is built over supportList, the list field held by this activity.
        mAdapter = new SupportListAdapter(this, supportList);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
    }

    private void getPlayer(){
        MySupportParam param = new MySupportParam();
        param.matchId = matchId;
        // A new RequestManager is created for each refresh. Its inline callback uses this activity
        // as its context.
        new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result != null) {
                    if (result instanceof MySupportResult) {
                        MySupportResult supportResult = (MySupportResult) result;
                        if ("0".equals(supportResult.retCode) ){
                            // Only a success code with a non-empty player list reaches
                            // onListResult. Every other outcome ends the refresh so the spinner
                            // stops: a null result, another result type, an error code, an empty
                            // list, or a network error in onRequestError.
                            if (!CollectionUtils.isCollectionEmpty(supportResult.data.playerList) && supportResult.data.playerList.size() > 0){
                                onListResult(supportResult.data.playerList);
                            }else{
                                finishRefresh();
                            }
                        }else{
                            finishRefresh();
                        }
                    }else{
                        finishRefresh();
                    }
                }else {
                    finishRefresh();
                }
            }

            @Override
            public Context getContext() {
                return LiveMySupportActivity.this;
            }

            @Override
            public void onRequestError(VolleyError volleyError) {
                finishRefresh();
            }
        },true).sendRequest(param,false);


    }

    @Override
    public void handleMessage2(BaseNmActivity baseNmActivity, Message message) {

    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout ptrClassicFrameLayout) {
        // Each pull-down requests the whole list for the match again.
        getPlayer();
    }

    /**
     * Left empty because load-more is disabled in initView.
     */
    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout ptrClassicFrameLayout) {

    }
}
