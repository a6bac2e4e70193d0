/*
 * Builds a tab's competition rows in two stages: setLoadStatus(0) fetches a response whose
 * categories and competitions arrive as separate flat lists, groups competitions under their
 * category headers and shows the rows, then fetches match counts and rebuilds the rows with them.
 * The tab response is cached in a field for the second stage, both stages replace the contents of
 * the items list returned by getItems, and a loading flag rejects new loads until the first stage
 * ends. unsubscribe cancels outstanding requests.
 */
package com.mivaro.live.logic.presenter;

import android.text.TextUtils;

import com.zalnera.androidphone.sport.common.LoadDataStatus;
import com.mivaro.live.entity.CompetitionListHeaderItem;
import com.mivaro.live.entity.CompetitionListItem;
import com.mivaro.live.entity.CompetitionMatchNumEntity;
import com.mivaro.live.entity.CompetitionMatchNumResultEntity;
import com.mivaro.live.entity.CompetitionTabListDataEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.entity.result.CompetitionTabListResultEntity;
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

public class CompetitionTabPresenter implements ListContract.ListView2 {

    /**
     * May be null; each callback checks it before use.
     */
    private ListContract.ContentView view;

    /**
     * First-stage response, set inside map and read by loadMatchNumbers when counts arrive.
     */
    private CompetitionTabListResultEntity tabListResult;
    private CompetitionMatchNumResultEntity matchNumResult;

    private List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Shared list given out by getItems; loads replace its contents in place.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Set when a load starts and cleared by the first stage's onNext or onError.
     */
    private boolean loading;

    public CompetitionTabPresenter(ListContract.ContentView view) {
        this.view = view;

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Cancels unfinished requests so their results no longer reach items or the view.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public void setLoadStatus(@LoadDataStatus.Status int status) {
        // While a load runs every status is ignored, and only status 0 starts a new one.
        if (loading) {
            return;
        }
        switch (status) {
            case 0:
                loading = true;
                loadTabs();
                break;
        }
    }

    /**
     * Groups competitions by itemId: each category's header is followed by every competition whose
     * non-null itemId equals the category's, so each category scans the whole competitionList and
     * competitions matching no category are dropped. Example: categories 1 X and 2 Y with
     * competitions [c5 in 2, c7 in 1, c9 in 3] give X, c7, Y, c5, and c9 never appears.
     */
    private List<Object> buildItems(CompetitionTabListResultEntity result, CompetitionMatchNumResultEntity matchNums) {
        List<Object> items = new ArrayList<>();
        if (result != null && result.data != null && result.data.itemList != null) {
            List<CompetitionTabListDataEntity.ItemListBean> itemList = result.data.itemList;
            // May be null even when itemList is present; then only header rows are produced.
            List<CompetitionTabListDataEntity.CompetitionListBean> competitionList = result.data.competitionList;
            for (CompetitionTabListDataEntity.ItemListBean itemListBean : itemList) {
                CompetitionListHeaderItem headerItem = new CompetitionListHeaderItem();
                headerItem.cateName = itemListBean.itemName;
                items.add(headerItem);
                if (competitionList != null) {
                    for (CompetitionTabListDataEntity.CompetitionListBean bean : competitionList) {
                        if (bean.itemId != null && bean.itemId.equals(itemListBean.itemId)) {
                            CompetitionListItem listItem = new CompetitionListItem();
                            listItem.competitionId = bean.competitionId;
                            listItem.competitionLogo = bean.competitionLogo;
                            listItem.competitionName = bean.competitionName;
                            // The tab flags and rank URL keep their defaults when taps is null.
                            if (bean.taps != null){
                                listItem.matchListFlag = bean.taps.matchListFlag;
                                listItem.rankJumpUrl = bean.taps.rankJumpUrl;
                                listItem.videoHistoryFlag = bean.taps.videoHistoryFlag;
                            }
                            // Count entries are removed once matched, so each applies to one row
                            // and the response list shrinks as rows are built.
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
        }
        return items;
    }

    /**
     * Second stage: rebuilds from the cached tabListResult with counts, so it must follow
     * loadTabs; a failure leaves the count-less rows in place.
     */
    private void loadMatchNumbers() {
        Observable<CompetitionMatchNumResultEntity> observable = LiveListApi.getCompetitionListMatchInfoObservable();
        Subscription subscription = observable.map(new Func1<CompetitionMatchNumResultEntity, List<Object>>() {
            @Override
            public List<Object> call(CompetitionMatchNumResultEntity entity) {
                matchNumResult = entity;
                return buildItems(tabListResult, entity);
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
                            view.onRetry();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * First stage: caches the response, shows rows without counts through showStatus(0), then
     * requests counts; on failure it keeps earlier rows or a NullBean and calls resetStatus(0).
     */
    private void loadTabs() {
        Observable<CompetitionTabListResultEntity> observable = LiveListApi.getCompetitionTabListObservable();
        Subscription subscription = observable.map(new Func1<CompetitionTabListResultEntity, List<Object>>() {
            @Override
            public List<Object> call(CompetitionTabListResultEntity entity) {
                tabListResult = entity;
                return buildItems(entity, null);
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
                        // Runs only after tabListResult has been set in map above.
                        loadMatchNumbers();
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * Clears first so a null result leaves items empty.
     */
    private void replaceItems(List<Object> result) {
        items.clear();
        if (result != null) {
            items.addAll(result);
        }
    }

    /**
     * Adds a single NullBean when items is empty so the view has a placeholder row.
     */
    private void ensureItemsNotEmpty() {
        if (items.size() == 0) {
            items.clear();
            items.add(new NullBean());
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public List<Object> getItems() {
        return items;
    }
}
