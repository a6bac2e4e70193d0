/*
 * Hosts the two guess entries in one container and drives them from server data for the current
 * section. attachContainer adds both entries and wires their hide listeners into a loop: when the
 * normal entry hides, the answering entry shows with its timed hide, and when the answering entry
 * hides, the normal entry shows again. setSectionId fetches the guess info. That response sets
 * pictures and tracking ids and, for the first subject still open, may hide the normal entry so
 * the question appears. The Disposable of each request is collected in subscriptions and disposed
 * on section change or detach.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.ActInfoEntity;
import com.mivaro.live2.entity.model.GuessConfigInfoEntity;
import com.mivaro.live2.entity.model.GuessStarInfoEntity;
import com.mivaro.live2.entity.model.SubjectDataEntity;
import com.mivaro.live2.entity.result.GuessStarInfoResult;
import com.mivaro.live2.entity.result.GuessUserInfoResult;
import com.mivaro.live2.logic.chatroom.LiveDataRepository;
import com.mivaro.live2.utils.ServerTimeUtils;
import com.mivaro.uploadvideo.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GuessStarEntryView extends RelativeLayout {
    private GuessStarEntryNormalView normalEntry;
    private GuessStarEntryAnsweringView answeringEntry;
    private String emptyText = "";
    /**
     * Holds the disposables from both the guess info and the user info requests; entries stay
     * until disposeSubscriptions clears the list.
     */
    private List<Disposable> subscriptions = new ArrayList<>();
    private Context context;
    private String sectionId;
    private ViewGroup container;
    private LiveDataRepository repository;

    public GuessStarEntryView(Context context) {
        super(context);
        this.context = context;
        repository = new LiveDataRepository();
        initView();
    }


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_guess_star_entry, this, true);
        ViewGroup container = findViewById(R.id.rl_container);
        attachContainer(container);
    }

    /**
     * A new section cancels outstanding requests first, so late results for the old section cannot
     * update the entries.
     */
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
        disposeSubscriptions();
        getGuessInfoData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach empties the list, so re-attaching with a known section fetches again. An attach
        // while requests are still held does not start a second fetch.
        if (sectionId != null && subscriptions.isEmpty()) {
            getGuessInfoData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        disposeSubscriptions();
        super.onDetachedFromWindow();
    }

    private void disposeSubscriptions() {
        for (Disposable d : subscriptions) {
            d.dispose();
        }
        subscriptions.clear();
    }

    /**
     * Adding the answering entry first and the normal entry second puts the normal entry on top in
     * the container's drawing order.
     */
    public void attachContainer(ViewGroup container) {
        if (null == container) {
            return;
        }
        this.container = container;
        answeringEntry = new GuessStarEntryAnsweringView(context);
        container.addView(answeringEntry);

        normalEntry = new GuessStarEntryNormalView(context);
        container.addView(normalEntry);
        // The cast needs the container to hand out RelativeLayout params; the rule pins the normal
        // entry to the bottom edge.
        LayoutParams layoutParams = (LayoutParams) normalEntry.getLayoutParams();
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        normalEntry.setLayoutParams(layoutParams);

        // Only the normal entry is shown here. The answering entry appears later, when a hide of
        // the normal entry reaches onHide.
        normalEntry.showWithAnimation();

        normalEntry.setOnHideListener(new GuessStarEntryBaseView.EntryHideListener() {
            @Override
            public void onHide() {
                answeringEntry.showThenAutoHide();
            }
        });

        answeringEntry.setOnHideListener(new GuessStarEntryBaseView.EntryHideListener() {
            @Override
            public void onHide() {
                normalEntry.showWithAnimation();
            }
        });
    }

    /**
     * Each entry is removed only when it is still a child of the stored container, so repeated
     * calls or a missing container do nothing.
     */
    public void removeEntries() {
        if (container != null && normalEntry != null && normalEntry.getParent() == container) {
            container.removeView(normalEntry);
        }
        if (container != null && answeringEntry != null && answeringEntry.getParent() == container) {
            container.removeView(answeringEntry);
        }
    }

    private void getGuessInfoData() {
        repository.fetchGuessStarInfo(sectionId).subscribe(new Observer<GuessStarInfoResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Every disposable is kept in subscriptions until the view is detached or the section changes.
                subscriptions.add(d);
            }

            @Override
            public void onNext(GuessStarInfoResult result) {
                // Only a retCode of "0" with a non-null data object is used. Other results and
                // errors leave the entries unchanged, apart from the printed stack trace.
                if (null != result && "0".equals(result.retCode)) {
                    GuessStarInfoEntity entity = result.data;
                    if (null != entity) {
                        ServerTimeUtils.saveServerTimeOffset(context, entity.serverTime);
                        //根据题目显示入口
                        List<SubjectDataEntity> subjects = entity.subjectList;
                        if(null != subjects && subjects.size()>0){
                            for (SubjectDataEntity subjectDataEntity : subjects) {
                                //跳过已截止的题目
                                long time =  ServerTimeUtils.parseServerTime(context, subjectDataEntity.closeTime);
                                // A closeTime that parseServerTime turns into zero or less counts
                                // as closed. The loop stops at the first subject still open, so at
                                // most one subject is passed on per response.
                                if(time <= 0){
                                    continue;
                                }
                                showSubjectEntry(subjectDataEntity);
                                break;
                            }
                        }

                        GuessConfigInfoEntity config = entity.configInfo;
                        // Pictures and ids are applied whether or not a subject was shown.
                        // setStatisticsIds takes the section id here, and actId as dcsId.
                        if (null != config && answeringEntry != null) {
                            //图片
                            normalEntry.setData(config.chatInitPic);
                            ActInfoEntity actInfoEntity = entity.actInfo;
                            if (null != actInfoEntity) {
                                normalEntry.setStatisticsIds(actInfoEntity.matchId, sectionId, actInfoEntity.actId);
                                answeringEntry.setMatchId(actInfoEntity.matchId);
                                answeringEntry.setDcsID(actInfoEntity.actId);
                                answeringEntry.setSectionId(sectionId);
                            }
                            answeringEntry.setData(config.chatPushPic);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("found error");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                System.out.println("found error onComplete");
            }
        });
    }

    private void showSubjectEntry(final SubjectDataEntity subjectData) {
        if(null == subjectData){
            return;
        }
        //题目已截止则不显示
        long time =  ServerTimeUtils.parseServerTime(context, subjectData.closeTime);
        // Repeats the closed check so that this method holds the rule on its own.
        if(time <= 0){
            return;
        }
        //判断是否参与
        if (PPUserAccessManager.isLogin()) {

            // A logged-in user sees the question only if they have not answered it; the user info
            // request decides this asynchronously.
            fetchUserGuessInfo(new LandscapeGuessController.AnswerListCallback() {
                @Override
                public void onAnswersLoaded(List<GuessUserInfoResult.GuessUserAnswerInfo> answerList) {
                    if (answerList != null) {
                        boolean hasAnswerMatchedQuestion = false;
                        for (GuessUserInfoResult.GuessUserAnswerInfo answerInfo : answerList) {
                            // subjectId is compared as text. Example: an answer with subjectId 12
                            // matches subject "12". An optionValue of -1 there means unanswered
                            // and shows the question, while any other value leaves the entries
                            // unchanged. Several unanswered matches each call showQuestion.
                            if (("" + answerInfo.subjectId).equals(subjectData.subjectId)) {
                                //未答题
                                if (-1 == answerInfo.optionValue) {
                                    showQuestion(subjectData);
                                }
                                hasAnswerMatchedQuestion = true;
                            }
                        }

                        // No answer entry for this subject means the user has not taken part, so
                        // the question is shown as well.
                        if (!hasAnswerMatchedQuestion) {
                            showQuestion(subjectData);
                        }
                    }
                }
            });
        } else {
            //未登录直接显示
            showQuestion(subjectData);
        }

    }

    /**
     * Hiding the normal entry is what makes the answering entry appear, through the hide listener
     * set in attachContainer. The text is set right away, before that slide-in.
     */
    private void showQuestion(SubjectDataEntity subjectData){
        //隐藏
        normalEntry.hideWithAnimation();
        //设置题目
        answeringEntry.setContent(subjectData.content);

    }

    /**
     * Reads the user's name and token from PPUserAccessManager, and the shown caller checks login
     * first. The callback runs only for a retCode of "0" with a non-null answer list. Errors are
     * ignored and leave the entries as they are.
     */
    public void fetchUserGuessInfo(final LandscapeGuessController.AnswerListCallback callback) {
        if (repository != null) {
            String nickName = PPUserAccessManager.getUser().getName();
            String accessToken = PPUserAccessManager.getAccess().getToken();

            repository.fetchGuessUserInfo(sectionId, nickName, accessToken).subscribe(new Observer<GuessUserInfoResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    subscriptions.add(d);
                }

                @Override
                public void onNext(GuessUserInfoResult result) {
                    LogUtil.e("getUserGuessInfo success ");
                    if (null != result && "0".equals(result.retCode)) {
                        if (null != result.data && null != result.data.answerList) {
                            List<GuessUserInfoResult.GuessUserAnswerInfo> userDatas = result.data.answerList;
                            if (null != callback) {
                                callback.onAnswersLoaded(userDatas);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

}
