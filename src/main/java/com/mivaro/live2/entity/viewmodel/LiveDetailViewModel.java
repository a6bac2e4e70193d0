/*
 * Shared state for a live detail screen: a LiveDetailEntity, a game status int, and nine lazily
 * created MutableLiveData holders that callers set and observe. Each getter builds its holder on
 * first use. The add…Observer methods attach observers to the always-resumed ALWAYS_ON owner, so
 * observers receive values whatever the caller's lifecycle. Because that owner never reaches
 * DESTROYED, observers are never dropped automatically. manualClear and onCleared remove them,
 * then null every holder, so the next getter call starts fresh and holders fetched before a clear
 * are cut off from those created after it.
 */
package com.mivaro.live2.entity.viewmodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.entity.BatchGetGoodsEntity;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.live2.entity.ListValidEntity;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.LiveMatchOverviewEntityResult;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.live2.entity.SectionStatusEntity;
import com.mivaro.live2.entity.ValidCallBackEntity;

import java.util.List;

public class LiveDetailViewModel extends ViewModel {

    private MutableLiveData<LiveMatchOverviewEntityResult.LiveMatchOverviewEntity> liveMatchOverviewEntity;

    private MutableLiveData<List<GroupEntity>> mGroupBookOrderListEntityMutableLiveData;
    private MutableLiveData<BatchGetGoodsEntity> batchGetGoodsData;

    private MutableLiveData<List<SectionPayEntity>> sectionPayMutable;

    private MutableLiveData<ListValidEntity> validEntityMutable;
    private MutableLiveData<ValidCallBackEntity> loginCategory;

    private MutableLiveData<SectionStatusEntity> commtorMutable;
    private MutableLiveData<SectionInfoBean.VideoOutLink> videoOutLinkMutableLiveData;

    private MutableLiveData<Boolean> mChildFragmentReady;

    /**
     * A plain reference that callers set and read; both clear paths reset it to null.
     */
    private LiveDetailEntity liveDetailEntity;

    /**
     * A plain int rather than LiveData, so setting it notifies nobody and callers must read it
     * through getGameStatus.
     */
    private int gameStatus;

    // a lifecycle owner that is always resumed, so observers stay active until removed
    private static LifecycleOwner ALWAYS_ON = new LifecycleOwner() {

        // Built during field initialization, so the registry already reports RESUMED before
        // ALWAYS_ON is first used.
        private LifecycleRegistry mRegistry = init();

        // Sends CREATE, START and RESUME in that order, because LiveData delivers only to owners
        // that are at least STARTED. No later event is ever sent, so ON_DESTROY never removes
        // observers on its own. The owner is static and shared by every instance of this model,
        // yet removeObservers(ALWAYS_ON) only touches the LiveData it is called on.
        private LifecycleRegistry init() {
            LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            return lifecycleRegistry;
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return mRegistry;
        }
    };

    public LiveDetailEntity getLiveDetailEntity() {
        return liveDetailEntity;
    }

    public void setLiveDetailEntity(LiveDetailEntity liveDetailEntity) {
        this.liveDetailEntity = liveDetailEntity;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    /**
     * Lazy pattern shared by all the holder getters: create on the first call, then return the
     * same instance until a clear nulls the field. It is not synchronized, so call it from a
     * single thread.
     */
    public MutableLiveData<LiveMatchOverviewEntityResult.LiveMatchOverviewEntity> getLiveMatchOverviewEntity() {
        if (liveMatchOverviewEntity == null) {
            liveMatchOverviewEntity = new MutableLiveData<>();
        }
        return liveMatchOverviewEntity;
    }

    public MutableLiveData<ListValidEntity> getValidEntityMutable() {
        if (validEntityMutable == null) {
            validEntityMutable = new MutableLiveData<>();
        }
        return validEntityMutable;
    }


    /**
     * Returns the holder, not a list; its value stays null until someone sets one.
     */
    public MutableLiveData<List<SectionPayEntity>> getSectionPayList() {
        if (sectionPayMutable == null) {
            sectionPayMutable = new MutableLiveData<>();
        }
        return sectionPayMutable;
    }

    public MutableLiveData<SectionStatusEntity> getCommentorId() {
        if (commtorMutable == null) {
            commtorMutable = new MutableLiveData<>();
        }
        return commtorMutable;
    }

    public MutableLiveData<List<GroupEntity>> getGroupBookOrderListEntity() {
        if (mGroupBookOrderListEntityMutableLiveData == null) {
            mGroupBookOrderListEntityMutableLiveData = new MutableLiveData<>();
        }
        return mGroupBookOrderListEntityMutableLiveData;
    }

    public MutableLiveData<ValidCallBackEntity> getLoginCateGory() {
        if (loginCategory == null) {
            loginCategory = new MutableLiveData<>();
        }
        return loginCategory;
    }

    public MutableLiveData<BatchGetGoodsEntity> getBatchGetGoodsEntity() {
        if (batchGetGoodsData == null) {
            batchGetGoodsData = new MutableLiveData<>();
        }
        return batchGetGoodsData;
    }

    public MutableLiveData<SectionInfoBean.VideoOutLink> getVideoOutLinkMutableLiveData() {
        if (videoOutLinkMutableLiveData == null) {
            videoOutLinkMutableLiveData = new MutableLiveData<>();
        }
        return videoOutLinkMutableLiveData;
    }

    public MutableLiveData<Boolean> getChildFragmentReady() {
        if (mChildFragmentReady == null) {
            mChildFragmentReady = new MutableLiveData<>();
        }
        return mChildFragmentReady;
    }

    /**
     * Because ALWAYS_ON is active, an observer added here immediately receives the holder's
     * current value if one was set, then every later change. Adding the same observer instance
     * twice is ignored, but LiveData throws IllegalArgumentException if that instance is already
     * bound to a different owner.
     */
    public void addVideoOutLinkObserver(Observer<SectionInfoBean.VideoOutLink> observer) {
        getVideoOutLinkMutableLiveData().observe(ALWAYS_ON, observer);
    }

    public void addSectionPayEntityObserver(Observer<List<SectionPayEntity>> observer) {
        getSectionPayList().observe(ALWAYS_ON, observer);
    }

    public void addCommentorObserver(Observer<SectionStatusEntity> observer) {
        getCommentorId().observe(ALWAYS_ON, observer);
    }

    public void addGroupBookOrderListObserver(Observer<List<GroupEntity>> observer) {
        getGroupBookOrderListEntity().observe(ALWAYS_ON, observer);
    }

    // 将可观察者和观察者绑定起来，感知生命周期
    public void addLoginCategoryObserver(Observer<ValidCallBackEntity> observer) {
        getLoginCateGory().observe(ALWAYS_ON, observer);
    }

    public void addChildrenFragmentReadyObserver(Observer<Boolean> observer) {
        getChildFragmentReady().observe(ALWAYS_ON, observer);
    }

    /**
     * Resets the model while it stays alive. Observers must be removed before the fields are
     * nulled, because removeAllObserversInternal reaches each holder through its getter. Nulling
     * first would make the getters create new empty holders and leave the old ones still holding
     * their observers.
     */
    public void manualClear() {
        removeAllObserversInternal();
        clearMutableLiveDataInternal();
        liveDetailEntity = null;
    }

    // 注销所有的观察者
    private void removeAllObserversInternal() {
        // Each getter creates a holder when its field is null, so this also runs on a fresh or
        // already cleared model, at the cost of allocating empty holders just to clear them.
        getLiveMatchOverviewEntity().removeObservers(ALWAYS_ON);
        getBatchGetGoodsEntity().removeObservers(ALWAYS_ON);
        getSectionPayList().removeObservers(ALWAYS_ON);
        getCommentorId().removeObservers(ALWAYS_ON);
        getLoginCateGory().removeObservers(ALWAYS_ON);
        getGroupBookOrderListEntity().removeObservers(ALWAYS_ON);
        getVideoOutLinkMutableLiveData().removeObservers(ALWAYS_ON);
        getChildFragmentReady().removeObservers(ALWAYS_ON);
    }

    /**
     * Drops every holder reference. Code that still holds an old instance can keep setting values
     * on it, but observers attached later through the getters bind to new instances and never see
     * those values.
     */
    private void clearMutableLiveDataInternal() {
        liveMatchOverviewEntity = null;
        mGroupBookOrderListEntityMutableLiveData = null;
        batchGetGoodsData = null;
        sectionPayMutable = null;
        commtorMutable = null;
        loginCategory = null;
        validEntityMutable = null;
        videoOutLinkMutableLiveData = null;
        mChildFragmentReady = null;
    }

    /**
     * Runs when the framework discards the model and repeats manualClear's steps in the same
     * order, so an earlier manualClear call does no harm.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        removeAllObserversInternal();
        clearMutableLiveDataInternal();
        liveDetailEntity = null;
    }
}
