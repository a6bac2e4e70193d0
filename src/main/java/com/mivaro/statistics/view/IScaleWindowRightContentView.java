package com.mivaro.statistics.view;

/**
 * 放大/缩小窗口内容的界面接口
 */
public interface IScaleWindowRightContentView {

    /**
     * 缩放回原来的大小时候
     */
    void onScaledToOriginalSized();

    /**
     * 放大回默认的缩放大小时的回调
     */
    void onScaledToMiddleSizeAnimatorEnd();

    /**
     * 缩放到默认大小的动画开始执行时的回调
     */
    void onScaledToMiddleSizeAnimatorStart();

    /**
     * 竖屏时,默认缩小大小
     */
    boolean keepMiddleSizeWhileOrientationPortrait();

    /**
     * 返回按钮被点击
     */
    void onBackKeyClick();

    /**
     * 设置控制器相关回调
     */
    void setScaleControllerCallBak(VideoPlayerScaleLayout.ScaleControllerCallBak scaleControllerCallBak);
}
