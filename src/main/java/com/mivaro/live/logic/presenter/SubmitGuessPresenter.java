/*
 * Holds the fields of one guess submission, fixed at construction. submitGuess reads the current
 * token and user name and returns the submit Observable from LiveListApi.
 */
package com.mivaro.live.logic.presenter;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.entity.SubmitGuessEntity;
import com.mivaro.live.entity.api.LiveListApi;

import rx.Observable;

public class SubmitGuessPresenter {
    private String liveId;
    private String questionId;
    private String optionId;
    private String guessAmount;
    private String token;
    private String userName;
    private String guessType;
    private String guessExtra;

    public SubmitGuessPresenter(String liveId, String questionId, String optionId, String guessAmount, String guessType,
                                String guessExtra) {
        this.guessType = guessType;
        this.liveId = liveId;
        this.questionId = questionId;
        this.optionId = optionId;
        this.guessAmount = guessAmount;
        this.guessExtra = guessExtra;
    }

    public Observable<SubmitGuessEntity> submitGuess() {
        // Credentials are read at each call rather than at construction. getAccess() and getUser()
        // are dereferenced directly, so both must return non-null.
        token = PPUserAccessManager.getAccess().getToken();
        userName = PPUserAccessManager.getUser().getName();
        // Token and user name go between the amount and the type here, unlike the constructor's
        // parameter order.
        return LiveListApi
                .getSubmitGuessObservable(liveId, questionId, optionId, guessAmount, token, userName, guessType,
                        guessExtra);
    }
}
