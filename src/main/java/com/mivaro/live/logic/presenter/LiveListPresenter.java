package com.mivaro.live.logic.presenter;

import com.zalnera.androidphone.sport.base.Subscription2;
import com.zalnera.androidphone.sport.common.LoadDataStatus;
import com.mivaro.live.logic.model.base.ListEntity;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

/**
 * 直播列表 presenter 接口
 */
public interface LiveListPresenter extends Subscription2, Serializable{

    /**
     * 获取数据
     */
    Observable<List<ListEntity>> loadData(@LoadDataStatus.Status int ready);

    /**
     * 是否已订阅
     */
    boolean isUserFavor();

    /**
     * 获取 当天index
     */
    int getTodayPosition();

    /**
     * 获取 当天时间内 第一个条目 index
     */
    int getFirstItemPositionInToday();

    /**
     * 获取 当天时间内 最后一个条目 index
     */
    int getLastItemPositionInToday();

    /**
     * Index getter with no doc here; its meaning and range are set by each implementation.
     */
    int getPrevIndex();

}
