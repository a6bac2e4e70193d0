/*
 * Builds the competition list shown by a ListContract.ContentView in two stages: setLoadStatus(0)
 * fetches the competitions, flattens them into category header rows followed by competition rows
 * and shows them, then fetches per-competition match counts and rebuilds the rows with counts
 * attached. The competition response is kept in a field so the second stage can rebuild from it,
 * and both stages replace the contents of the one items list that getItems exposes. A loading flag
 * rejects new loads until the first stage succeeds or fails, and subscribe and unsubscribe pair
 * RxBus registration with cancelling outstanding requests.
 */
package com.mivaro.live.logic.presenter;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.zalnera.androidphone.sport.common.LoadDataStatus;
import com.mivaro.live.entity.CompetitionCategoryEntity;
import com.mivaro.live.entity.CompetitionEntity;
import com.mivaro.live.entity.CompetitionListHeaderItem;
import com.mivaro.live.entity.CompetitionListItem;
import com.mivaro.live.entity.CompetitionMatchNumEntity;
import com.mivaro.live.entity.CompetitionMatchNumResultEntity;
import com.mivaro.live.entity.CompetitionResultEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.logic.presenter.list.ListContract;
import com.mivaro.live2.entity.NullBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

public class CompetitionListPresenter implements ListContract.ListView2 {

    /**
     * May be null; every callback checks it before calling it.
     */
    private ListContract.ContentView view;

    /**
     * First-stage response, set inside map before results move to the main thread, and read by
     * loadMatchNumbers to rebuild rows once counts arrive.
     */
    private CompetitionResultEntity competitionResult;
    private CompetitionMatchNumResultEntity matchNumResult;

    /**
     * Each request adds its Subscription here so unsubscribe can cancel it.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    /**
     * The single list handed out by getItems; loads replace its contents in place instead of
     * swapping the reference, so a holder of the list sees the new rows.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * True from the start of a load until the first stage's onNext or onError runs.
     */
    private boolean loading;

    public CompetitionListPresenter(ListContract.ContentView view) {
        this.view = view;
    }

    @Override
    public void subscribe() {
        // Registers this instance with the shared RxBus; unsubscribe undoes it.
        RxBus.get().register(this);
    }

    @Override
    public void unsubscribe() {
        RxBus.get().unregister(this);
        // Cancels requests still in flight so their callbacks no longer touch items or the view.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public void setLoadStatus(@LoadDataStatus.Status int status) {
        // While a load is running, every status is ignored.
        if (loading) {
            return;
        }
        // Only status 0 starts a load; other values do nothing.
        switch (status) {
            case 0:
                loading = true;
                loadCompetitions();
                break;
        }
    }

    /**
     * Flattens categories into rows, one header per category followed by one CompetitionListItem
     * per competition with id, logo, name and adInfo copied. With matchNums, a row takes matchNum
     * and showText from the first entry whose non-empty competitionId equals its own, and that
     * entry is removed from the response list, so each count fills one row and the same response
     * cannot fill rows again. Example: categories A [c1, c2] and B [c3] with counts [c2:5, c1:3]
     * give A, c1(3), c2(5), B, c3 without a count, leaving the count list empty.
     */
    private List<Object> buildItems(CompetitionResultEntity result, CompetitionMatchNumResultEntity matchNums) {
        List<Object> items = new ArrayList<>();
        // A null result, data or itemList yields an empty list, which the callers turn into a
        // NullBean placeholder.
        if (result != null && result.data != null && result.data.itemList != null) {
            // category
            for (CompetitionCategoryEntity category : result.data.itemList) {
                CompetitionListHeaderItem headerItem = new CompetitionListHeaderItem();
                headerItem.cateName = category.itemName;
                items.add(headerItem);
                // A category with a null competitionList still gets its header row.
                if (category.competitionList != null) {
                    for (CompetitionEntity competition : category.competitionList) {
                        CompetitionListItem listItem = new CompetitionListItem();
                        listItem.competitionId = competition.competitionId;
                        listItem.competitionLogo = competition.competitionLogo;
                        listItem.competitionName = competition.competitionName;
                        listItem.adInfo = competition.adInfo;
                        if (matchNums != null && matchNums.data != null && matchNums.data.list != null) {
                            Iterator<CompetitionMatchNumEntity> iterator = matchNums.data.list.iterator();
                            while (iterator.hasNext()) {
                                CompetitionMatchNumEntity matchNum = iterator.next();
                                if (!TextUtils.isEmpty(matchNum.competitionId) && matchNum.competitionId.equals(listItem.competitionId)) {
                                    listItem.matchNum = matchNum.matchNum;
                                    listItem.showText = matchNum.showText;
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        items.add(listItem);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Second stage: rebuilds from the stored competitionResult, so it must run after
     * loadCompetitions has set that field; a failure leaves the rows without counts on screen.
     */
    private void loadMatchNumbers() {
        Observable<CompetitionMatchNumResultEntity> observable = LiveListApi.getCompetitionListMatchInfoObservable();
        Subscription subscription = observable.map(new Func1<CompetitionMatchNumResultEntity, List<Object>>() {
            @Override
            public List<Object> call(CompetitionMatchNumResultEntity entity) {
                matchNumResult = entity;
                return buildItems(competitionResult, entity);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Object> result) {
                        replaceItems(result);
                        ensureItemsNotEmpty();
                        loading = false;
                        if (view != null) {
                            // After the count rebuild the view is told through onRetry rather than
                            // showStatus.
                            view.onRetry();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * First stage: caches the response and builds rows without counts, then on success shows them
     * with showStatus(0) before requesting counts; on failure it clears loading and calls
     * resetStatus(0).
     */
    private void loadCompetitions() {
        Observable<CompetitionResultEntity> observable = LiveListApi.getCompetitionListObservable();
        Subscription subscription = observable.map(new Func1<CompetitionResultEntity, List<Object>>() {
            @Override
            public List<Object> call(CompetitionResultEntity entity) {
                competitionResult = entity;
                return buildItems(entity, null);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rows from an earlier successful load stay in place; a NullBean is added
                        // only if items is empty.
                        ensureItemsNotEmpty();
                        loading = false;
                        if (view != null) {
                            view.resetStatus(0);
                        }
                    }

                    @Override
                    public void onNext(List<Object> result) {
                        replaceItems(result);
                        ensureItemsNotEmpty();
                        loading = false;
                        if (view != null) {
                            view.showStatus(0);
                        }
                        // Starts only once this stage's rows are in items and competitionResult
                        // has been set by map.
                        loadMatchNumbers();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Single-pass load: zipWith waits for one response from each request and builds rows once, so
     * a failure in either request goes to onError and nothing from the other is shown. The
     * responses are not stored in the fields.
     */
    private void loadCompetitionsWithMatchNums() {
        Observable<CompetitionResultEntity> startObservable = LiveListApi.getCompetitionListObservable();
        Observable<CompetitionMatchNumResultEntity> matchObservable = LiveListApi.getCompetitionListMatchInfoObservable();
        Subscription subscription = startObservable.map(new Func1<CompetitionResultEntity, CompetitionResultEntity>() {
            @Override
            public CompetitionResultEntity call(CompetitionResultEntity result) {
                return result;
            }
        }).zipWith(matchObservable, new Func2<CompetitionResultEntity, CompetitionMatchNumResultEntity, List<Object>>() {
            @Override
            public List<Object> call(CompetitionResultEntity result, CompetitionMatchNumResultEntity matchNumResult) {
                return buildItems(result, matchNumResult);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ensureItemsNotEmpty();
                        loading = false;
                        if (view != null) {
                            view.resetStatus(0);
                        }
                    }

                    @Override
                    public void onNext(List<Object> result) {
                        replaceItems(result);
                        ensureItemsNotEmpty();
                        loading = false;
                        if (view != null) {
                            view.showStatus(0);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Clears first so a null result leaves items empty, ready for ensureItemsNotEmpty.
     */
    private void replaceItems(List<Object> result) {
        items.clear();
        if (result != null) {
            items.addAll(result);
        }
    }

    /**
     * Leaves at least one row: an empty items gets a single NullBean placeholder.
     */
    private void ensureItemsNotEmpty() {
        if (items.size() == 0) {
            items.clear();
            items.add(new NullBean());
        }
    }

    /**
     * Returns the live list rather than a copy; it changes on the main thread when a load
     * finishes.
     */
    @Override
    public List<Object> getItems() {
        return items;
    }
}
