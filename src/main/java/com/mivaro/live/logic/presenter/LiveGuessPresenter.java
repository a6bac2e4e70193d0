/*
 * Keeps one match id and returns LiveListApi's guess-gold Observable for it, leaving subscription
 * to the caller.
 */
package com.mivaro.live.logic.presenter;

import com.mivaro.live.entity.LiveGuessEntity;
import com.mivaro.live.entity.api.LiveListApi;

import rx.Observable;

public class LiveGuessPresenter {
    private String matchId;
    public LiveGuessPresenter(String matchId) {
        this.matchId = matchId;
    }

    public Observable<LiveGuessEntity> getLiveGuessGold() {
        return LiveListApi.getLiveGuessGoldObservable(matchId);
    }

}
