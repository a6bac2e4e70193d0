/*
 * Hosts the match quiz screen, which shows a LiveQuizFragment in the answer container. init() sets
 * the title and calls readIntentData, which loads the match details from the launching intent and
 * then calls requestQuizData. requestQuizData fetches the match's guess settings from the server.
 * If it succeeds, the fragment receives the returned links. If the request errors, the fragment is
 * built with empty links. No request is sent, and no fragment is shown, when no match id can be
 * found.
 */
package com.mivaro.live.logic.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.google.gson.Gson;
import com.mivaro.live.R;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.logic.fragment.LiveQuizFragment;
import com.mivaro.live2.entity.CustomMatchGuessEntity;
import com.mivaro.live2.entity.param.CustomMatchGuessParam;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.request.RequestManager;

/**
 * 直播间 竞猜 直播中/直播后
 */
public class LiveQuizActivity extends BaseActivity {
    /**
     * Used as the fragment tag in both replace calls, so either call replaces whatever fragment is
     * in the same container.
     */
    private String TAG = LiveQuizActivity.class.getName();
    private LiveQuizFragment quizFragment;
    private String matchId;
    private String programId;
    private boolean isLiveAfter;
    /**
     * Read only as a fallback source of the match id when the intent has no "matchId" extra.
     */
    private GoldEntity goldEntity;
    /**
     * Stays -1 when the intent has no "status" extra, and is passed to the fragment unchanged.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_answer_activity);
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("竞猜");
        readIntentData();
    }

    /**
     * 解析数据
     */
    private void readIntentData() {
        // A JSON string under "entity_json" takes priority over the serialized "entity" extra. If
        // neither is present, goldEntity ends up null.
        String entityJson = getIntent().getExtras().getString("entity_json");
        if (!TextUtils.isEmpty(entityJson)) {
            goldEntity = new Gson().fromJson(String.valueOf(getIntent().getExtras().getString("entity_json")), GoldEntity.class);
        } else {
            goldEntity = (GoldEntity) getIntent().getExtras().getSerializable("entity");
        }
        matchId = getIntent().getStringExtra("matchId");
        programId = getIntent().getStringExtra("programId");
        isLiveAfter = getIntent().getBooleanExtra("isLiveAfter", false);
        status = getIntent().getIntExtra("status", -1);
        requestQuizData();
    }

    /**
     * 请求问答活动是否显示的状态以及金币竞猜跳转链接
     */
    private void requestQuizData() {
        // For example, an intent without "matchId" whose entity has matchid "123" sends its
        // request for "123".
        if (TextUtils.isEmpty(matchId) && goldEntity != null) {
            matchId = goldEntity.matchid;
        }
        // If the id is still empty here, nothing is requested and the container stays empty.
        if (!TextUtils.isEmpty(matchId)) {
            CustomMatchGuessParam param = new CustomMatchGuessParam();
            param.matchId = matchId;
            RequestManager requestManager = new RequestManager(new ICallBackData() {
                @Override
                public void resolveResultData(IResult iResult) {
                    if (iResult instanceof CustomMatchGuessEntity) {
                        CustomMatchGuessEntity entity = (CustomMatchGuessEntity) iResult;
                        // Only a "0" code builds the fragment. Any other code leaves the container
                        // empty, unlike the error path below.
                        if ("0".equals(entity.retCode)) {
                            String goldUrl = "";
                            String realUrl = "";
                            String lotterySolutionUrl = "";
                            String goldGuessRuleUrl = "";
                            // A section's link is used only when its showFlag is "1". Otherwise
                            // the fragment gets an empty string for that link.
                            if (entity != null && entity.data != null && entity.data.actGoldGuessData != null && "1".equals(entity.data.actGoldGuessData.showFlag)) {
                                goldUrl = entity.data.actGoldGuessData.url;
                            }
                            if (entity != null && entity.data != null && entity.data.actRealGuessData != null && "1".equals(entity.data.actRealGuessData.showFlag)) {
                                realUrl = entity.data.actRealGuessData.url;
                            }
                            // These two links are copied without any showFlag check, so they are
                            // passed as the server sent them.
                            if (entity != null && entity.data != null) {
                                lotterySolutionUrl = entity.data.lotterySolutionsReqUrl;
                                goldGuessRuleUrl = entity.data.goldGuessRuleUrl;
                            }
                            try {
                                quizFragment = LiveQuizFragment.newInstance(matchId, programId, isLiveAfter, status,goldUrl, realUrl, lotterySolutionUrl, goldGuessRuleUrl);
                                // commitAllowingStateLoss lets the replace run even if the
                                // response arrives after the activity saved its state, but the
                                // change may then be lost on restore.
                                getSupportFragmentManager().beginTransaction().replace(R.id.answer_container, quizFragment, TAG).commitAllowingStateLoss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public Context getContext() {
                    return LiveQuizActivity.this;
                }

                @Override
                public void onRequestError(VolleyError error) {
                    try {
                        // On a network error the quiz is still shown, with all four links empty.
                        quizFragment = LiveQuizFragment.newInstance(matchId, programId, isLiveAfter, status,"", "", "", "");
                        getSupportFragmentManager().beginTransaction().replace(R.id.answer_container, quizFragment, TAG).commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            requestManager.sendRequest(param);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
