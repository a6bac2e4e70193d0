/*
 * Shows one bookmaker's odds history for a match, page by page. initViews reads the three extras,
 * wires the refresh layout and starts a refresh, and loadData builds the adapter over oddsList. A
 * pull-down resets pageNo to 1 and requests it, while a pull-up requests pageNo + 1.
 * resolveResultData hands each good answer to onListResult and keeps load-more on only while
 * pageNo is below pageCount.
 */
package com.mivaro.live2.logic.activity;

import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mivaro.live.R;
import com.mivaro.live2.entity.OddsDetailData;
import com.mivaro.live2.entity.param.OddsDetailParam;
import com.mivaro.live2.logic.adapter.OddsDetailAdapter;
import com.mivaro.sports.modulepublic.base.BaseNmActivity;
import com.mivaro.sports.modulepublic.base.BaseRvActivity;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.sports.modulepublic.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Odds history of one bookmaker for a match (opened from the odds tab with the extras matchId,
 * companyId and playId): pull down loads the first page, pulling up the next pages while the
 * server says there are more.
 */
public class OddsDetailActivity extends BaseRvActivity {

    private final List<OddsDetailData.OddsData.OddsListEntity> oddsList = new ArrayList<>();
    private String matchId;
    private String companyId;
    private String playId;
    /**
     * The last page that loaded; it moves only in resolveResultData, never when a request is sent.
     */
    private int pageNo = 1;
    private int pageCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.live_odds_detail_activity;
    }

    @Override
    protected void initViews() {
        matchId = getIntent().getStringExtra("matchId");
        companyId = getIntent().getStringExtra("companyId");
        playId = getIntent().getStringExtra("playId");
        mTopBarView = (TopBarView) findViewById(R.id.layout_top_bar);
        mTopBarView.setTitle(getString(R.string.live_odds_detail_title));
        mRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_lo);
        mRecyclerView = (RecyclerView) findViewById(R.id.general_rv);
        // Load-more stays off until the first answer shows whether more pages exist.
        mRefreshLayout.setLoadMoreEnable(false);
        autoRefresh();
    }

    @Override
    protected void loadData() {
        mAdapter = new OddsDetailAdapter(this, oddsList);
    }

    private void request(int page) {
        OddsDetailParam param = new OddsDetailParam();
        param.matchId = matchId;
        param.companyId = companyId;
        param.type = playId;
        // playId goes to the server as type, and the page number as a string.
        param.pageNo = String.valueOf(page);
        new RequestManager(this).sendRequest(param);
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        pageNo = 1;
        request(pageNo);
    }

    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {
        // Asks for the next page without moving pageNo, so a failed load-more leaves the counter
        // unchanged and a retry asks for the same page.
        request(pageNo + 1);
    }

    @Override
    public void resolveResultData(IResult result) {
        // Any failure (wrong type, retCode other than "0", missing data or list) only ends the
        // refresh; pageNo and the load-more state stay as they were.
        if (!(result instanceof OddsDetailData) || !"0".equals(((OddsDetailData) result).retCode)
                || ((OddsDetailData) result).data == null || ((OddsDetailData) result).data.oddsList == null) {
            finishRefresh();
            return;
        }
        OddsDetailData.OddsData data = ((OddsDetailData) result).data;
        if (mRefreshLayout.isLoadingMore()) {
            // A load-more answer commits the page it asked for; a pull-down answer keeps pageNo at
            // 1.
            pageNo++;
        }
        pageCount = SafeNumberParser.parseInt(data.pageSize);
        onListResult(data.oddsList);
        // pageSize is read as the page count: with "3", pages 1 and 2 leave load-more on and page
        // 3 turns it off.
        mRefreshLayout.setLoadMoreEnable(pageNo < pageCount);
    }

    @Override
    public void handleMessage2(BaseNmActivity activity, Message msg) {
    }
}
