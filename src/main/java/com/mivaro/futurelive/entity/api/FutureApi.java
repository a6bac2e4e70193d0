package com.mivaro.futurelive.entity.api;

import com.android.volley.pojos.result.IResult;
import com.mivaro.futurelive.entity.FutureLiveWeatherResult;
import com.mivaro.sports.modulepublic.request.RequestManager;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/** Requests of the match-preview pages. */
public class FutureApi {

    /** The weather of the match venue; the URL comes from the match data. */
    public static Observable<FutureLiveWeatherResult> getFutureLiveWeather(String url) {
        return RequestManager.getObservable(url, (Map<String, String>) null, FutureLiveWeatherResult.class, true)
                .map(new Func1<IResult, FutureLiveWeatherResult>() {
                    @Override
                    public FutureLiveWeatherResult call(IResult iResult) {
                        return (FutureLiveWeatherResult) iResult;
                    }
                });
    }
}
