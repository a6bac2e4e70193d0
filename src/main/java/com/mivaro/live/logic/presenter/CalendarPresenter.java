/*
 * Supplies calendar-screen data for a live list: each query method forwards its arguments to a
 * matching LiveListApi call and returns the resulting Observable without subscribing to it. The
 * list queries pass each LiveListResultEntity through as received, while the match-count queries
 * unwrap data.list from the response. Every returned stream asks for subscription on the io
 * scheduler and delivery on the Android main thread, so the caller subscribes and handles results
 * on the UI thread. unsubscribe cancels and empties the subscription list.
 */
package com.mivaro.live.logic.presenter;

import com.zalnera.androidphone.sport.common.LoadDataStatus;
import com.mivaro.live.entity.CalendarMatchNumEntity;
import com.mivaro.live.entity.CalendarMatchNumResultEntity;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.logic.presenter.list.LiveListDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CalendarPresenter implements LiveListDataSource.ListApi {

    private final List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Starts as "1"; the query methods that take a dayType argument send that argument, because
     * the parameter shadows this field.
     */
    private String dayType = "1";
    private String filterKey = "";

    /**
     * Does nothing, since the query methods hand back Observables and leave subscribing to the
     * caller.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Cancels each subscription that is still active and skips those already finished, then
        // empties the list so a second call finds nothing to cancel.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
    }

    /**
     * Fetches the calendar list for one date; scrollType is sent as text, so 2 becomes "2", and
     * only scrollType and sportDate reach the API.
     */
    @Override
    public Observable<LiveListResultEntity> queryLiveList(@LoadDataStatus.Status int status, int scrollType, String sportDate) {
        // subscribeOn(io) asks for the API subscription to run on a background thread and
        // observeOn(mainThread) delivers results on the UI thread; in RxJava the place of
        // subscribeOn in the chain does not change which upstream work it moves, so the two calls
        // can sit in either order.
        return LiveListApi.getCalendarListObservable("" + scrollType, sportDate).map(new Func1<LiveListResultEntity, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(LiveListResultEntity list) {
                return list;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Adds filterType and switches to getCalendarCustomizedListObservable; threading and result
     * handling match the two-date-argument form above.
     */
    @Override
    public Observable<LiveListResultEntity> queryLiveList(@LoadDataStatus.Status int status, int scrollType, String sportDate, String filterType) {
        return LiveListApi.getCalendarCustomizedListObservable("" + scrollType, sportDate,filterType).map(new Func1<LiveListResultEntity, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(LiveListResultEntity list) {
                return list;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Adds stageKey to the customized-list call, in the order scrollType text, sportDate,
     * filterType, stageKey.
     */
    @Override
    public Observable<LiveListResultEntity> queryLiveList(@LoadDataStatus.Status int status, int scrollType, String sportDate, String filterType, String stageKey) {
        return LiveListApi.getCalendarCustomizedListObservable("" + scrollType, sportDate,filterType, stageKey).map(new Func1<LiveListResultEntity, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(LiveListResultEntity list) {
                return list;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Asks getCalendarCategoryListObservable for scrollType, filterType and the dayType argument,
     * with no sportDate.
     */
    @Override
    public Observable<LiveListResultEntity> queryLiveListPage(@LoadDataStatus.Status int status, int scrollType,
                                                              String filterType,String dayType){
        return LiveListApi.getCalendarCategoryListObservable("" + scrollType, filterType,dayType).map(new Func1<LiveListResultEntity, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(LiveListResultEntity list) {
                return list;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same call with stageKey appended; the six-parameter queryLiveList below also uses
     * getCalendarCategoryListObservable but puts sportDate before the type.
     */
    @Override
    public Observable<LiveListResultEntity> queryLiveListPage(@LoadDataStatus.Status int status, int scrollType,
                                                              String filterType,String dayType,String stageKey) {
        return LiveListApi.getCalendarCategoryListObservable("" + scrollType, filterType,dayType, stageKey).map(new Func1<LiveListResultEntity, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(LiveListResultEntity list) {
                return list;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Unlike the other queryLiveList overloads, this one goes to the category list call, sending
     * scrollType text, sportDate, sportType, dayType and stageKey in that order.
     */
    @Override
    public Observable<LiveListResultEntity> queryLiveList(@LoadDataStatus.Status int status, int scrollType,
                                                          String sportDate, String sportType,String dayType,String stageKey) {
        return LiveListApi.getCalendarCategoryListObservable("" + scrollType, sportDate,sportType,dayType, stageKey).map(new Func1<LiveListResultEntity, LiveListResultEntity>() {
            @Override
            public LiveListResultEntity call(LiveListResultEntity list) {
                return list;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Fetches match counts for a date and filter and emits the unwrapped list; subscribers must
     * handle a null emission as well as an empty list.
     */
    @Override
    public Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNum(String sportDate,String filterType) {
        return LiveListApi.getCalendarMatchInfoListObservable(sportDate,filterType).map(new Func1<CalendarMatchNumResultEntity, List<CalendarMatchNumEntity>>() {
            @Override
            public List<CalendarMatchNumEntity> call(CalendarMatchNumResultEntity resultEntity) {
                // Null at any level gives null rather than an empty list: a response with data but
                // no list emits null, while data.list with three entries emits those same three
                // entries.
                return resultEntity != null && resultEntity.data != null && resultEntity.data.list != null ? resultEntity.data.list :  null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Adds dayType to the match-info call; unwrapping and null handling are the same as above.
     */
    @Override
    public Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNum(String sportDate, String filterType,String dayType) {
        return LiveListApi.getCalendarMatchInfoListObservable(sportDate,filterType,dayType).map(new Func1<CalendarMatchNumResultEntity, List<CalendarMatchNumEntity>>() {
            @Override
            public List<CalendarMatchNumEntity> call(CalendarMatchNumResultEntity resultEntity) {
                return resultEntity != null && resultEntity.data != null && resultEntity.data.list != null ? resultEntity.data.list :  null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the fourth argument as sortType and uses the category match-info call instead of the
     * plain one.
     */
    @Override
    public Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNum(String sportDate, String filterType,String dayType,String sortType) {
        return LiveListApi.getCalendarCategoryMatchInfoListObservable(sportDate,filterType,dayType,sortType).map(new Func1<CalendarMatchNumResultEntity, List<CalendarMatchNumEntity>>() {
            @Override
            public List<CalendarMatchNumEntity> call(CalendarMatchNumResultEntity resultEntity) {
                return resultEntity != null && resultEntity.data != null && resultEntity.data.list != null ? resultEntity.data.list :  null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * categoryId comes second, before filterType, so callers must keep that order; dersort is
     * passed through last.
     */
    @Override
    public Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNum(String sportDate, String categoryId,String filterType,String sortType,String dersort) {
        return LiveListApi.getCalendarCategoryMatchInfoListObservable(sportDate,categoryId,filterType,sortType,dersort).map(new Func1<CalendarMatchNumResultEntity, List<CalendarMatchNumEntity>>() {
            @Override
            public List<CalendarMatchNumEntity> call(CalendarMatchNumResultEntity resultEntity) {
                return resultEntity != null && resultEntity.data != null && resultEntity.data.list != null ? resultEntity.data.list :  null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * This three-argument page form calls the category match-info method, while the four-argument
     * form below calls the plain getCalendarMatchInfoListObservable, so the method name alone does
     * not tell which API is used.
     */
    @Override
    public Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNumPage(String sportDate, String filterType,String dayType) {
        return LiveListApi.getCalendarCategoryMatchInfoListObservable(sportDate,filterType,dayType).map(new Func1<CalendarMatchNumResultEntity, List<CalendarMatchNumEntity>>() {
            @Override
            public List<CalendarMatchNumEntity> call(CalendarMatchNumResultEntity resultEntity) {
                return resultEntity != null && resultEntity.data != null && resultEntity.data.list != null ? resultEntity.data.list :  null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends categoryId ahead of filterType and dayType to getCalendarMatchInfoListObservable; null
     * handling matches the other count queries.
     */
    @Override
    public Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNumPage(String sportDate, String categoryId,String filterType,String dayType) {
        return LiveListApi.getCalendarMatchInfoListObservable(sportDate,categoryId,filterType,dayType).map(new Func1<CalendarMatchNumResultEntity, List<CalendarMatchNumEntity>>() {
            @Override
            public List<CalendarMatchNumEntity> call(CalendarMatchNumResultEntity resultEntity) {
                return resultEntity != null && resultEntity.data != null && resultEntity.data.list != null ? resultEntity.data.list :  null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
