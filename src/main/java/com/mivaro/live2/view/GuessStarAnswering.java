/*
 * Keeps every guess question pushed so far and redraws them all as rows in refresh, which each
 * setter calls after it changes state. A question takes a tap only while isOpen holds. A tap is
 * submitted through the repository, and only a retCode of "0" stores the pick. Each incoming
 * change (questions, vote counts, right answers) is also posted on RxBus, and picks made in
 * landscape come back as CountInfo. The view listens on RxBus only while attached, and refresh and
 * setInFront keep the static isAnswering equal to waiting && inFront.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.request.BaseResult;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mivaro.IntentRouter;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.GuessStarAnswerEntity;
import com.mivaro.live2.entity.model.GuessStarInfoEntity;
import com.mivaro.live2.entity.model.GuessTimerInfoEntity;
import com.mivaro.live2.entity.model.SubjectDataEntity;
import com.mivaro.live2.logic.chatroom.LiveDataRepository;
import com.mivaro.live2.model.CountInfo;
import com.mivaro.live2.model.DefaultSubject;
import com.mivaro.live2.model.FlagInfo;
import com.mivaro.live2.model.GuessJoinInfo;
import com.mivaro.live2.model.SubjectInfo;
import com.mivaro.live2.model.SubjectListInfo;
import com.mivaro.live2.model.TextHolder;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Guess-star challenge while questions are out (portrait): every question pushed so far with its
 * two options and vote counts. A signed-in user answers an open question once, before the prize
 * opens; the right answers are marked when they come. New questions, vote counts and answers are
 * passed on over RxBus to the landscape guess.
 */
public class GuessStarAnswering extends LinearLayout {
    /** True while a question of this view waits for the user's answer on the page in front; back press then leaves it. */
    public static boolean isAnswering;
    /**
     * Set by refresh: true when any shown question is still open. It is kept so setInFront can
     * recompute isAnswering without a redraw.
     */
    private boolean waiting;
    /**
     * Set only by setInFront. It is false until then, so isAnswering stays false until the page
     * reports it is in front.
     */
    private boolean inFront;

    private final LiveDataRepository logic;
    private final TextView progressText;
    private final LinearLayout subjectLayout;
    /**
     * Questions in arrival order, which is also the row order. addSubject and addSubjectList only
     * append, and nothing here removes or de-duplicates entries.
     */
    private final List<SubjectDataEntity> subjectList = new ArrayList<>();
    // subjectId -> itemValue the user picked (this device or, via CountInfo, the landscape view)
    private final Map<String, String> userAnswers = new HashMap<>();
    // subjectId -> right itemValue, from the answer list
    private final Map<String, String> rightAnswers = new HashMap<>();
    /**
     * Sent with every submitted answer, so it must be set before the user can tap an option.
     */
    private String sectionId;
    /**
     * Expected question count from setData, or 0 before setData. The progress text divides by
     * max(total, size), so it never shows fewer than the questions already held.
     */
    private int total;
    /**
     * A value of 1 closes every question in isOpen. Any other value leaves each question to the
     * per-question checks.
     */
    private int openPrizeFlag;
    /**
     * Read only in refresh. When false, rows with a right answer show the published-answer text
     * instead of right or wrong.
     */
    private boolean showUserResult = true;

    public GuessStarAnswering(Context context, LiveDataRepository logic) {
        super(context);
        this.logic = logic;
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this LinearLayout; both
        // lookups below need their ids in that layout.
        LayoutInflater.from(context).inflate(R.layout.guess_star_answering_view, this, true);
        progressText = (TextView) findViewById(R.id.guess_answering_progress);
        subjectLayout = (LinearLayout) findViewById(R.id.guess_answering_subjects);
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setData(GuessStarInfoEntity info) {
        if (info == null) {
            return;
        }
        total = info.total;
        FlagInfo flagInfo = new FlagInfo();
        // The flag is true only when actInfo exists and its openPrizeFlag is not "1". It is only
        // posted; the local openPrizeFlag does not change here.
        flagInfo.flag = info.actInfo != null && !"1".equals(info.actInfo.openPrizeFlag);
        RxBus.get().post(flagInfo);
        refresh();
    }

    public List<SubjectDataEntity> getSubjectList() {
        return subjectList;
    }

    public void addSubjectList(List<SubjectDataEntity> subjects) {
        if (subjects == null) {
            return;
        }
        subjectList.addAll(subjects);
        SubjectListInfo listInfo = new SubjectListInfo();
        // Listeners get a copy of just this batch, together with the total from the last setData
        // (0 if none has arrived).
        listInfo.subjects = new ArrayList<>(subjects);
        listInfo.total = total;
        RxBus.get().post(listInfo);
        refresh();
    }

    public void addSubject(SubjectDataEntity subject) {
        if (subject == null) {
            return;
        }
        subjectList.add(subject);
        SubjectInfo subjectInfo = new SubjectInfo();
        subjectInfo.subject = subject;
        subjectInfo.subjectIndex = subject.index;
        RxBus.get().post(subjectInfo);
        refresh();
    }

    public void setOpenPrizeFlag(int openPrizeFlag) {
        this.openPrizeFlag = openPrizeFlag;
        refresh();
    }

    /** The prize opened: no question takes answers any more. */
    public void onOpenPrize() {
        openPrizeFlag = 1;
        refresh();
    }

    /** Vote counts of one question changed (any device). */
    public void setJoinDataUpdate(GuessTimerInfoEntity.JoinData joinData) {
        if (joinData == null || joinData.option == null) {
            return;
        }
        for (SubjectDataEntity subject : subjectList) {
            if (TextUtils.equals(subject.subjectId, joinData.subjectId) && subject.option != null) {
                // Counts are matched by position, not by itemValue, and the loop stops at the
                // shorter list. For example, 2 local options and 3 pushed ones copy only the first
                // two counts.
                for (int i = 0; i < subject.option.size() && i < joinData.option.size(); i++) {
                    subject.option.get(i).selectNum = joinData.option.get(i).selectNum;
                }
            }
        }
        // Posted even when no held question matched the subjectId.
        GuessJoinInfo joinInfo = new GuessJoinInfo();
        joinInfo.joinData = joinData;
        RxBus.get().post(joinInfo);
        refresh();
    }

    public void setAnswerResultList(List<GuessStarAnswerEntity.AnswerResult> answers) {
        showUserResult = true;
        applyAnswers(answers);
    }

    /** Right answers for a signed-out user: shown without right/wrong of the user's own picks. */
    public void setUnloggedAnswerResultList(List<GuessStarAnswerEntity.AnswerResult> answers) {
        showUserResult = false;
        applyAnswers(answers);
    }

    private void applyAnswers(List<GuessStarAnswerEntity.AnswerResult> answers) {
        // A later entry for the same subjectId overwrites the earlier one.
        for (GuessStarAnswerEntity.AnswerResult answer : answers) {
            rightAnswers.put(answer.subjectId, answer.answerValue);
        }
        RxBus.get().post(new DefaultSubject());
        refresh();
    }

    /** Answered in landscape: label is the question, height the option value. */
    @Subscribe
    public void dealLandScapeAnswerInfo(CountInfo countInfo) {
        if (countInfo != null && countInfo.label != null) {
            // height becomes a string so it can be compared with itemValue strings. For example,
            // height 2 is stored as "2".
            userAnswers.put(countInfo.label, String.valueOf(countInfo.height));
            refresh();
        }
    }

    /** Back pressed while a question waited: this press only leaves answering, the next one leaves the page. */
    @Subscribe(tags = {@Tag("guess_answering_back_event")})
    public void dealAnsweringBackEvent(Object event) {
        // Only clears the flag. The next refresh or setInFront sets it again if a question still
        // waits.
        isAnswering = false;
    }

    private boolean isOpen(SubjectDataEntity subject) {
        // Example: prize not opened, no pick, no right answer and openFlag null gives open,
        // because "0".equals(null) is false.
        return openPrizeFlag != 1 && !userAnswers.containsKey(subject.subjectId)
                && !rightAnswers.containsKey(subject.subjectId) && !"0".equals(subject.openFlag);
    }

    private void refresh() {
        // Every call drops and re-inflates all rows, so its cost grows with the number of
        // questions held.
        subjectLayout.removeAllViews();
        boolean waiting = false;
        for (final SubjectDataEntity subject : subjectList) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.guess_star_answering_subject_item, subjectLayout, false);
            ((TextView) item.findViewById(R.id.guess_subject_content)).setText(subject.index + ". " + subject.content);
            TextView stateText = (TextView) item.findViewById(R.id.guess_subject_state);
            TextView[] optionViews = {(TextView) item.findViewById(R.id.guess_subject_option_one),
                    (TextView) item.findViewById(R.id.guess_subject_option_two)};
            boolean open = isOpen(subject);
            // Becomes true once any row is open and stays true for the rest of the loop.
            waiting |= open;
            String picked = userAnswers.get(subject.subjectId);
            String right = rightAnswers.get(subject.subjectId);
            // Only two option views exist. A missing option hides its view, and options past the
            // second are never shown.
            for (int i = 0; i < optionViews.length; i++) {
                if (subject.option == null || i >= subject.option.size()) {
                    optionViews[i].setVisibility(GONE);
                    continue;
                }
                final SubjectDataEntity.Option option = subject.option.get(i);
                optionViews[i].setText(option.itemName + " " + option.selectNum);
                optionViews[i].setSelected(TextUtils.equals(option.itemValue, picked));
                // The right answer's green takes precedence over the pick; a pick that is not the
                // right answer turns orange; other options are dark gray.
                optionViews[i].setTextColor(TextUtils.equals(option.itemValue, right) ? Color.rgb(0x00, 0xD2, 0x33)
                        : TextUtils.equals(option.itemValue, picked) ? Color.rgb(0xFD, 0x44, 0x00) : Color.DKGRAY);
                // Closed questions get a null listener, so tapping their options submits nothing.
                optionViews[i].setOnClickListener(open ? new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answer(subject, option.itemValue);
                    }
                } : null);
            }
            // Once the right answer is known, the pick is judged only when showUserResult is set
            // and a pick exists; otherwise the published-answer text is shown.
            if (right != null) {
                stateText.setText(!showUserResult || picked == null ? "已公布答案"
                        : TextUtils.equals(picked, right) ? "回答正确" : "回答错误");
            } else if (picked != null) {
                stateText.setText("已作答");
            } else {
                stateText.setText(open ? "请作答" : "已截止");
            }
            subjectLayout.addView(item);
        }
        this.waiting = waiting;
        // This static is what the back-press handling reads.
        isAnswering = waiting && inFront;
        // Example: total 5 with 3 questions held gives "3/5"; total 0 with 3 held gives "3/3".
        progressText.setText(subjectList.size() + "/" + Math.max(total, subjectList.size()));
    }

    /** Its page came in front of the user (true) or left (false). */
    public void setInFront(boolean inFront) {
        this.inFront = inFront;
        // Same formula as in refresh, applied without redrawing the rows.
        isAnswering = waiting && inFront;
    }

    private void answer(final SubjectDataEntity subject, final String itemValue) {
        // A signed-out tap only opens sign-in, and the question stays open.
        if (!PPUserAccessManager.isLogin()) {
            IntentRouter.startSignIn(getContext());
            return;
        }
        // onNext calls refresh, which touches views, so the stream returned by submitGuessAnswer
        // must deliver on the main thread.
        logic.submitGuessAnswer(sectionId, subject.subjectId, itemValue).subscribe(new Observer<BaseResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResult result) {
                // The pick is stored only on retCode "0". Otherwise the question stays open and
                // the server message is toasted, or a fixed text when the result is null.
                if (result != null && "0".equals(result.retCode)) {
                    userAnswers.put(subject.subjectId, itemValue);
                    TextHolder textHolder = new TextHolder();
                    // The posted TextHolder carries the answered question's id.
                    textHolder.text = subject.subjectId;
                    RxBus.get().post(textHolder);
                    refresh();
                } else {
                    ToastUtils.showToast(result != null ? result.retMsg : "接口出错");
                }
            }

            @Override
            public void onError(Throwable e) {
                // No state changes on error, so the user can tap the option again.
                ToastUtils.showToast("提交失败，请重试");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.get().register(this);
        // Draws any state that changed while the view was detached and not listening.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so the static flag does not outlive this view.
        isAnswering = false;
        try {
            RxBus.get().unregister(this);
        } catch (Throwable ignored) {
            // never registered
        }
    }
}
