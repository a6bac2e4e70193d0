/*
 * Declares the live-list data source: ListApi returns rx Observables that yield either a page of
 * live-list results (LiveListResultEntity) or match counts (List<CalendarMatchNumEntity>). Many
 * overloads differ only in how many String filters they take, so the argument count picks the
 * overload. Callers must keep the positional order, because the compiler cannot catch two swapped
 * strings. Each list query also takes a LoadDataStatus.Status int next to the page number.
 */
package com.mivaro.live.logic.presenter.list;

import com.zalnera.androidphone.sport.base.Subscription2;
import com.zalnera.androidphone.sport.common.LoadDataStatus;
import com.mivaro.live.entity.CalendarMatchNumEntity;
import com.mivaro.live.entity.LiveListResultEntity;

import java.util.List;

import rx.Observable;

public interface LiveListDataSource {
    /**
     * Extends Subscription2, so any implementation can also be passed wherever a Subscription2 is
     * expected.
     */
    interface ListApi extends Subscription2 {

        /**
         * Paged list for a start and stop time window; type must be a LoadDataStatus.Status
         * constant, as the annotation marks.
         */
        Observable<LiveListResultEntity> queryLiveListPage(@LoadDataStatus.Status int type,
                                                           int page,
                                                           String startTime,
                                                           String stopTime);

        /**
         * Same window as the four-argument queryLiveListPage, with a playStates filter inserted
         * ahead of the two times.
         */
        Observable<LiveListResultEntity> queryLiveListPage(@LoadDataStatus.Status int type,
                                                           int page,
                                                           String playStates,
                                                           String startTime,
                                                           String stopTime);

        /**
         * Has the same three-String shape as queryCalendarMatchNum with playStates below, so only
         * the method name tells these two apart.
         */
        Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNumPage(String playStates,
                                                                           String startTime,
                                                                           String stopTime);

        Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNum(String startTime,
                                                                      String stopTime);

        Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNum(String playStates,
                                                                      String startTime,
                                                                      String stopTime);

        Observable<LiveListResultEntity> queryLiveList(@LoadDataStatus.Status int type,
                                                       int page,
                                                       String columnId);

        /**
         * Takes date and dateTime where queryLiveListPage takes startTime and stopTime, although
         * the parameter types are the same.
         */
        Observable<LiveListResultEntity> queryLiveList(@LoadDataStatus.Status int type,
                                                       int page,
                                                       String date,
                                                       String dateTime);
        /**
         * sportId comes last here but third in the six-argument overload below; keep that order
         * when moving between them.
         */
        Observable<LiveListResultEntity> queryLiveList(@LoadDataStatus.Status int type,
                                                       int page,
                                                       String date,
                                                       String dateTime,
                                                       String sportId);
        Observable<LiveListResultEntity> queryLiveList(@LoadDataStatus.Status int type,
                                                       int page,
                                                       String sportId,
                                                       String date,
                                                       String dateTime,
                                                       String keyWord);

        Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNumPage(String sportId,
                                                                      String startTime,
                                                                      String stopTime,
                                                                      String keyWord);
        Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNum(String sportId,
                                                                      String startTime,
                                                                      String stopTime,
                                                                      String keyWord);
        /**
         * columnId is the only String ahead of sportId; passing five strings selects this
         * overload, and four selects the one above.
         */
        Observable<List<CalendarMatchNumEntity>> queryCalendarMatchNum(String columnId,
                                                                      String sportId,
                                                                      String startTime,
                                                                      String stopTime,
                                                                      String keyWord);

    }
}
