/*
 * Hosts the statistics list and a share button inside a resizable video-player window.
 * StatisticsPresenter loads the items and delivers them through onRefreshData to
 * StatisticsAdapter. The ScaleControllerCallBak drives the window: the list is reloaded at middle
 * size and cleared at original size. Tapping share shrinks the window, takes a screenshot of the
 * list and shows a ShareLayout as a full view. While that layout is present it also takes the back
 * key, and its close callback either restores the middle-size list or clears the list and resets
 * the player.
 */
package com.mivaro.statistics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.statistics.adapter.StatisticsAdapter;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;
import com.mivaro.statistics.presenter.StatisticsPresenter;
import com.mivaro.statistics.util.CrapViewDrawable;

import java.util.ArrayList;

/**
 * 数据统计列表
 */
public class StatisticsContentView extends LinearLayout implements View.OnClickListener, IStatisticsView {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private StatisticsAdapter mStatisticsAdapter;
    private StatisticsPresenter mStatisticsPresenter;
    private ImageView mIvShare;
    private ShareLayout mShareLayout;
    private VideoPlayerScaleLayout.ScaleControllerCallBak mScaleControllerCallBak;

    public StatisticsContentView(Context context) {
        super(context);
        initView(context);
    }

    public StatisticsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StatisticsContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.statistics_content_viewl_layout, this);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvShare.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_statistics);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mStatisticsAdapter = new StatisticsAdapter(mContext);
        // Keeps up to 25 off-screen item views attached so they are not rebound while scrolling.
        mRecyclerView.setItemViewCacheSize(25);
        mRecyclerView.setAdapter(mStatisticsAdapter);
        mStatisticsPresenter = new StatisticsPresenter(mContext, this);

        // The listener removes itself first, so the width is forced only once, just before the
        // first draw.
        this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                reSetLayout();
                // Returning false cancels this draw pass, so the next pass draws with the new
                // 280dp width.
                return false;
            }
        });
    }

    /**
     * 重新设置数据列表布局的宽度
     */
    private void reSetLayout() {
        int width = DensityUtils.dp2px(280.0F); //列表布局的宽度
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    /**
     * 当数据返回刷新Adapter中数据
     *
     * @param statisticsItemBaseModleList 数据列表
     */
    @Override
    public void onRefreshData(ArrayList<StatisticsItemBaseModle> statisticsItemBaseModleList) {
        // The match entity is given to the adapter before the items, so binding can use it; it is
        // null when no scale callback is set.
        mStatisticsAdapter.setMatchActionEntity(getMatchActionEntity());
        mStatisticsAdapter.setData(statisticsItemBaseModleList);
    }

    /**
     * 窗口变中时回调，恢复初始样式
     */
    @Override
    public void onScaledToMiddleSizeAnimatorStart() {
        if (mRecyclerView != null) {
            mRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.color_2d2d2d)); //恢复列表背景色
        }
    }

    /**
     * 窗口缩放到中等尺寸时回调，初始化数据
     */
    @Override
    public void onScaledToMiddleSizeAnimatorEnd() {
        if (mStatisticsPresenter != null) {
            // The false flag is the non-screenshot refresh; crapBitmap passes true.
            mStatisticsPresenter.refreshData(false);
        }
    }

    /**
     * 窗口恢复原始尺寸时回调，清空数据
     */
    @Override
    public void onScaledToOriginalSized() {
        if (mStatisticsAdapter != null) {
            // Emptying the adapter lets the next middle-size refresh load fresh data.
            mStatisticsAdapter.setData(null);
            mStatisticsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setScaleControllerCallBak(VideoPlayerScaleLayout.ScaleControllerCallBak scaleControllerCallBak) {
        mScaleControllerCallBak = scaleControllerCallBak;
    }

    @Override
    public void onBackKeyClick() {
        //在分享布局显示的时候需要优先处理掉分享部分的返回事件，所以在mShareLayout不为空的情况下只关闭mShareLayout
        if (mShareLayout != null) {
            mShareLayout.closeLayout(true);
        } else if (mScaleControllerCallBak != null) {
            mScaleControllerCallBak.controlScaleToOriginalSizeWithEnd(true);
            mScaleControllerCallBak.controlResetPlayerViewStatus();
        }
    }

    /**
     * 竖屏时是否保持窗口中等尺寸样式
     *
     * @return false
     */
    @Override
    public boolean keepMiddleSizeWhileOrientationPortrait() {
        return false;
    }

    /**
     * 分享按钮点击后添加ShareLayout
     */
    @Override
    public void onClick(View v) {
        // The null check on mShareLayout means repeated taps cannot stack a second share layout.
        if (v.getId() == R.id.iv_share && mShareLayout == null) {
            //将视频窗口缩放到原始尺寸
            if (mScaleControllerCallBak != null) {
                mScaleControllerCallBak.controlScaleToOriginalSize(false);
            }
            // The window is shrunk to original size first, and only then is the share layout built
            // and screenshotted.
            addShareLayout(new ShareLayout(mContext));
        }
    }

    /**
     * 初始化ShareLayout
     *
     * @param shareLayout ShareLayout对象
     */
    private void addShareLayout(ShareLayout shareLayout) {
        // The field is set before the parent check, so a view without a parent still counts as
        // having an open share layout.
        mShareLayout = shareLayout;
        if (mShareLayout != null && getParent() != null) {
            // The screenshot is taken here, before the layout is added as a full view.
            mShareLayout.setBitmap(crapBitmap()); //设置分享截图
            if (mScaleControllerCallBak != null) {
                mScaleControllerCallBak.addFullView(mShareLayout); //添加分享布局
            }
            //设置关闭点击后的回调
            mShareLayout.setShareCallBack(new ShareLayout.ShareCallBack() {
                @Override
                public void onShareCloseBtnClick(boolean shouldRefresh) {
                    // The close button always removes the layout first. shouldRefresh then picks
                    // between returning to the middle-size list with reloaded data, or clearing
                    // the list and resetting the player view.
                    removeShareLayout();
                    if (shouldRefresh) {
                        if (mScaleControllerCallBak != null) {
                            mScaleControllerCallBak.controlScaleToMiddleSize(false);
                        }
                        if (mStatisticsPresenter != null) {
                            mStatisticsPresenter.refreshData(false);
                        }
                        mRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.color_2d2d2d));//截图时背景改成了424242，此处恢复
                    } else {
                        mStatisticsAdapter.setData(null);
                        mStatisticsAdapter.notifyDataSetChanged();
                        if (mScaleControllerCallBak != null) {
                            mScaleControllerCallBak.controlResetPlayerViewStatus();
                        }
                    }
                }
            });
            mShareLayout.setAnimationCompleteCallBack(new ShareLayout.AnimationCompleteCallBack() {
                @Override
                public void onAnimationComplete() {
                    // Once the share animation completes, the list is captured again into the
                    // share layout and then emptied, because the visible list is no longer needed.
                    if (mShareLayout != null) {
                        mShareLayout.setBitmap(crapBitmap());
                    }
                    mStatisticsAdapter.setData(null);
                    mStatisticsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 分享布局关闭时移除掉mShareLayout
     */
    private void removeShareLayout() {
        if (mScaleControllerCallBak != null) {
            mScaleControllerCallBak.removeFullView(mShareLayout); //移除分享布局
        }
        mShareLayout = null;
    }

    /**
     * 获取截屏 截屏前需要将背景改成与布局一致的背景色
     *
     * @return 截屏图片
     */
    private Bitmap crapBitmap() {
        // Reloads the list in screenshot mode and switches the list background to color_424242 to
        // match the share layout. The caller must restore color_2d2d2d later, as the close
        // callback and onScaledToMiddleSizeAnimatorStart do.
        mStatisticsPresenter.refreshData(true);
        mRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.color_424242)); //截取图片前将以前的背景色改成与布局一致的背景色
        final Bitmap bitmap = CrapViewDrawable.shotRecyclerView(mRecyclerView);
        // Saving to local storage runs on a separate thread so it does not block the UI thread.
        // The returned bitmap comes from changeColor, applied to the same capture.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CrapViewDrawable.saveShareImg(mContext, bitmap); //保存至本地
            }
        }).start();
        return CrapViewDrawable.changeColor(bitmap);
    }

    @Override
    public MatchActionEntity getMatchActionEntity() {
        // Gets the entity from the scale callback; it is null until setScaleControllerCallBak has
        // been called.
        return mScaleControllerCallBak != null ? mScaleControllerCallBak.getMatchActionEntity() : null;
    }
}
