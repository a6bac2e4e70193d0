/*
 * Builds RxJava Observables for two requests, a rotation list and the detail of one rotation
 * picked by tvId, and both are sent through RequestManager with app set to android. Each result
 * arrives as an IResult and is cast to the class passed in the same call, so the cast and the
 * class argument must change together.
 */
package com.mivaro.live.entity.api;

import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.LiveRotationDetailResultEntity;
import com.mivaro.live.entity.LiveRotationListResultEntity;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class LiveRotationApi {

    public static Observable<LiveRotationListResultEntity> getLiveRotationListObservable() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "android");

        // If the cast inside map fails it throws ClassCastException, and RxJava delivers that to
        // the subscriber's onError instead of onNext.
        return RequestManager.getObservable(SportsServiceUrls.VIDEO_LIST_ACTIVE_URL, params, LiveRotationListResultEntity.class, true).map(new Func1<IResult, LiveRotationListResultEntity>() {
            @Override
            public LiveRotationListResultEntity call(IResult iResult) {
                return (LiveRotationListResultEntity) iResult;
            }
        });
    }

    public static Observable<LiveRotationDetailResultEntity> getLiveRotationDetailObservable(String tvId){
        String url = SportsServiceUrls.VIDEO_DETAIL_ACTIVE_URL;
        Map<String, Object> params = new HashMap<>();
        // tvId is stored as given, and HashMap accepts a null value here without complaint.
        params.put("tvId", tvId);
        params.put("app", "android");
        return RequestManager.getObservable(url, params, LiveRotationDetailResultEntity.class, true).map(new Func1<IResult, LiveRotationDetailResultEntity>() {
            @Override
            public LiveRotationDetailResultEntity call(IResult iResult) {
                return (LiveRotationDetailResultEntity) iResult;
            }
        });
    }
}
