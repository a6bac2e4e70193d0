/*
 * Builds a chat and gift summary for one group ID taken from the intent. It shows the number of
 * speakers and the top gift sender, an optional team-against-team result, and, for a logged-in
 * user, that user's own chat rank. onCreate sends up to two requests through one RequestManager
 * with this activity as the callback, and resolveResultData tells the replies apart by result
 * type. Either reply may arrive first. The pieces of the first panel are therefore kept in
 * SpannableStringBuilder fields, and hasBillboard records whether the summary is already drawn, so
 * the rank reply can rebuild it or be picked up later.
 */
package com.mivaro.live2.logic.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.view.NoDataViewLive;
import com.mivaro.live2.entity.param.GiftBillboardParam;
import com.mivaro.live2.entity.param.GiftSenderRankParam;
import com.mivaro.live2.entity.result.GiftBillboardResult;
import com.mivaro.live2.entity.result.GiftSendRankResult;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;
import com.mivaro.sports.modulepublic.widget.LoadingView;

/**
 * 礼物榜单页面
 */
public class GiftBillboardActivity extends BaseActivity implements ICallBackData {

    private TextView mostValuableUserText;
    private TextView groupOneText;
    private TextView groupTwoText;
    private RelativeLayout groupTwoLayout;
    private ImageView footballFlag;
    private ImageView backIcon;
    private NoDataViewLive noDataView;
    private RelativeLayout loadingParent;
    private LoadingView loadingView;

    private String groupId;
    /**
     * Default middle line, used while the user has no rank. A successful rank reply replaces this
     * builder, and bindBillboard inserts the speaker line in front of whichever builder is
     * current.
     */
    private SpannableStringBuilder rankMessage = new SpannableStringBuilder("可是您却没发言，有点可惜！\n");
    /**
     * Set once the summary is shown, so a later rank reply knows it must redraw the first panel.
     */
    private boolean hasBillboard;
    private SpannableStringBuilder speakerText;
    private SpannableStringBuilder propMaxText;
    private SpannableStringBuilder pkText;
    private SpannableStringBuilder guestSpeakerText;
    private SpannableStringBuilder guestPropText;
    RequestManager dataLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("group");
        setContentView(R.layout.activity_fans_billiboard);
        noDataView = (NoDataViewLive) findViewById(R.id.noDataView);
        // Without a group ID no request is sent and only the no-data view is shown. The other
        // views are looked up only in this branch, which is also the only path that sends
        // requests, so the callbacks that use those views run only after the lookup.
        if (!TextUtils.isEmpty(groupId)) {
            groupOneText = (TextView) findViewById(R.id.group_one_text);
            groupTwoText = (TextView) findViewById(R.id.group_two_text);
            footballFlag = (ImageView) findViewById(R.id.football_flag);
            loadingParent = ((RelativeLayout) findViewById(R.id.loading_parent));
            loadingView = ((LoadingView) findViewById(R.id.loadingView));
            backIcon = (ImageView) findViewById(R.id.back_icon);
            loadingView.setVisibility(View.VISIBLE);
            mostValuableUserText = (TextView) findViewById(R.id.most_valuable_user);
            groupTwoLayout = (RelativeLayout) findViewById(R.id.group_two);

            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            dataLoader = new RequestManager(this, true);
            // The personal rank is requested only for a logged-in user. Otherwise the default "did
            // not speak" line stays.
            if (PPUserAccessManager.isLogin()) {
                GiftSenderRankParam rankParam = new GiftSenderRankParam();
                rankParam.setGroup(groupId);
                dataLoader.sendRequest(rankParam, false);
            }
            GiftBillboardParam billboardParam = new GiftBillboardParam();
            billboardParam.setGroup(groupId);
            billboardParam.setTag("Comm");
            dataLoader.sendRequest(billboardParam, true);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns a builder whose whole text carries the orange accent colour, and callers append or
     * insert plain text around it. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading onto
     * text added at either edge.
     */
    private SpannableStringBuilder highlight(String key) {
        SpannableStringBuilder style = new SpannableStringBuilder(key);
        // 设置文字颜色 FF6418
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getBaseContext(), R.color.color_ff6418));
        style.setSpan(span, 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    private void bindBillboard(GiftBillboardResult billboardResult) {
        // All three display strings must be non-empty, or the whole page falls back to no data.
        // The team comparison below is optional and only adds the second panel.
        if (null != billboardResult.data && !TextUtils.isEmpty(billboardResult.data.propMaxSender) && !TextUtils.isEmpty(billboardResult.data.speakerNumShow) && !TextUtils.isEmpty(billboardResult.data.propMaxNumShow)) {
            speakerText = highlight(billboardResult.data.speakerNumShow).append("人参与了本场比赛发言\n");
            propMaxText = highlight(billboardResult.data.propMaxSender).append("大大可牛逼了，发了总值").append(highlight(billboardResult.data.propMaxNumShow)).append("金币的道具");
            // insert changes rankMessage in place, so the field now holds the speaker line, the
            // rank line and the top-sender line, in that order.
            groupOneText.setText(rankMessage.insert(0, speakerText).append(propMaxText));
            hasBillboard = true;
            mostValuableUserText.setText(highlight(billboardResult.data.propMaxSender).append("大大"));
            if (null != billboardResult.data.pkResult) {
                String football = billboardResult.data.pkResult.football;
                // A football value of exactly "true" switches the badge and the wording to fans
                // and teams. Any other value, null included, uses the audience wording.
                if (null != football && "true".equals(football)) {
                    footballFlag.setImageResource(R.drawable.most_valuable_fans);
                } else {
                    footballFlag.setImageResource(R.drawable.most_valuable_audience);
                }
                String winner;
                String loser;
                String winnerSpeakerNumber;
                String winnerPropGoldNum;
                // The guest side wins only with a strictly larger gold total. A tie, such as 300
                // against 300, is credited to the home team.
                if (billboardResult.data.pkResult.guestPropGoldNum > billboardResult.data.pkResult.homePropGoldNum) {
                    winner = billboardResult.data.pkResult.guestTeamName;
                    loser = billboardResult.data.pkResult.homeTeamName;
                    winnerSpeakerNumber = billboardResult.data.pkResult.guestSpeakerNumShow;
                    winnerPropGoldNum = billboardResult.data.pkResult.guestPropNumShow;
                } else {
                    winner = billboardResult.data.pkResult.homeTeamName;
                    loser = billboardResult.data.pkResult.guestTeamName;
                    winnerSpeakerNumber = billboardResult.data.pkResult.homeSpeakerNumShow;
                    winnerPropGoldNum = billboardResult.data.pkResult.homePropNumShow;
                }
                // The second panel appears only when a winner name exists. Its speaker line and
                // its gift line are each added only when their own values are present.
                if (!TextUtils.isEmpty(winner)) {
                    pkText = highlight(winner).insert(0, "在这里，").append((null != football && "true".equals(football)) ? "球队赢了！\n" : "赢了！\n");
                    if (!TextUtils.isEmpty(winnerSpeakerNumber)) {
                        guestSpeakerText = highlight(winnerSpeakerNumber).append((null != football && "true".equals(football)) ? "位球迷；\n" : "位观众；\n").insert(0, "他们有");
                        pkText.append(guestSpeakerText);
                    }
                    if (!TextUtils.isEmpty(winnerPropGoldNum) && !TextUtils.isEmpty(loser)) {
                        // Joins a prefix, the winner's highlighted prop count, connecting text and
                        // the highlighted loser name, plus the team suffix in football mode only.
                        guestPropText = highlight(winnerPropGoldNum).insert(0, "他们使用").append("个道具击穿了").append(highlight(loser)).append((null != football && "true".equals(football)) ? "队" : "");
                        pkText.append(guestPropText);
                    }
                    groupTwoText.setText(pkText);
                    groupTwoLayout.setVisibility(View.VISIBLE);
                }
            }
            // Loading views are hidden here on success. A non-zero retCode shows the no-data
            // view instead.
            loadingView.setVisibility(View.GONE);
            loadingParent.setVisibility(View.GONE);
        } else {
            showNoData();
        }
    }

    @Override
    public void resolveResultData(IResult iResult) {
        if (iResult instanceof GiftBillboardResult) {
            GiftBillboardResult billboardResult = (GiftBillboardResult) iResult;
            // Only retCode "0" counts as success. Any other code is reported to the statistics
            // module with the code and message joined together, and then the no-data view is
            // shown.
            if (TextUtils.equals("0", billboardResult.retCode)) {
                bindBillboard(billboardResult);
            } else {
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1008, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1006, billboardResult.retCode + billboardResult.retMsg);
                showNoData();
            }
        } else if (iResult instanceof GiftSendRankResult) {
            GiftSendRankResult sendRankResult = (GiftSendRankResult) iResult;
            // A rank reply that fails or carries no rank value is ignored, which leaves the
            // default line in place.
            if (null != sendRankResult && TextUtils.equals(sendRankResult.retCode, "0") && null != sendRankResult.data && null != sendRankResult.data.senderRank) {
                rankMessage = highlight(sendRankResult.data.senderRank).insert(0, "您是第").append("位参与聊天的\n");
                // If the summary is already drawn, the panel is rebuilt from the stored parts with
                // the new rank line. If it is not, bindBillboard uses the replaced rankMessage
                // when the summary reply arrives.
                if (hasBillboard) {
                    groupOneText.setText(speakerText.append(rankMessage).append(propMaxText));
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return getBaseContext();
    }

    @Override
    public void onRequestError(VolleyError volleyError) {
        // Only errors that carry a tag switch to the no-data view. Untagged failures leave the
        // screen as it is.
        if (null != volleyError.getTag()) {
            showNoData();
        }
    }

    /**
     * Keeps the loading container visible while it hides the spinner and shows the no-data view.
     */
    public void showNoData() {
        loadingParent.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }
}
