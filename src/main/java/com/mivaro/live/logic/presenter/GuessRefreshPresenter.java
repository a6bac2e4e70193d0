/*
 * Holds either a match id with a guess type or a quiz id, and passes them to LiveListApi refresh
 * calls, returning the Observables unsubscribed.
 */
package com.mivaro.live.logic.presenter;

import com.mivaro.live.entity.GuessRefreshEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live2.entity.QuizRefreshBean;

import rx.Observable;

public class GuessRefreshPresenter{
    private String matchId;
    private String guessType;
    private String quizId;

    public GuessRefreshPresenter(String matchId, String guessType) {
        this.matchId = matchId;
        this.guessType = guessType;
    }

    /**
     * Leaves matchId and guessType null, so getGuessRefresh on this instance passes nulls; pair it
     * with getQuizRefresh.
     */
    public GuessRefreshPresenter(String quizId) {
        this.quizId = quizId;
    }

    public Observable<GuessRefreshEntity> getGuessRefresh() {
        return LiveListApi.getRefreshObservable(matchId, guessType);
    }

    public Observable<QuizRefreshBean> getQuizRefresh(){
        return LiveListApi.getRefreshObservable(quizId);
    }
}
