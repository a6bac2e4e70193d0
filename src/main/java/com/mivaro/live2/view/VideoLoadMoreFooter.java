/*
 * Supplies the load-more footer for a pull-to-refresh list. The factory hands out one lazily
 * created FooterView, which the list sets up through init and then switches between idle, loading
 * and no-more states. Each state sets the visibility of the text and spinner and whether a tap on
 * the footer calls the listener passed to init.
 */
package com.mivaro.live2.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.mivaro.live.R;

/**
 * 视频列表加载更多 footer
 */
public class VideoLoadMoreFooter implements ILoadMoreViewFactory {

    private FooterView footer;

    /**
     * Returns the same FooterView on every call, so all callers share its state.
     */
    public ILoadMoreViewFactory.ILoadMoreView madeLoadMoreView() {
        if (footer == null) {
            footer = new FooterView();
        }
        return footer;
    }

    private class FooterView implements ILoadMoreViewFactory.ILoadMoreView {

        protected View.OnClickListener clickListener;
        private TextView loadMoreText;
        private RelativeLayout iconBackground;
        private ImageView refreshCircle;
        private View footerView;

        /**
         * Must run before any show method, because the views and listener they use are assigned
         * here; it ends in the idle state.
         */
        public void init(ILoadMoreViewFactory.FootViewAdder holder, View.OnClickListener clickListener) {
            footerView = holder.addFootView(R.layout.layout_video_footer_view);
            loadMoreText = (TextView) footerView.findViewById(R.id.list_refresh_load_more);
            iconBackground = (RelativeLayout) footerView.findViewById(R.id.list_refresh_icon_bg);
            refreshCircle = (ImageView) footerView.findViewById(R.id.iv_refresh_circle);
            this.clickListener = clickListener;
            showNormal();
        }

        /**
         * Idle shows neither text nor spinner, and a tap on the footer calls clickListener.
         */
        public void showNormal() {
            loadMoreText.setVisibility(View.GONE);
            iconBackground.setVisibility(View.GONE);
            footerView.setOnClickListener(clickListener);
        }

        /**
         * The loading text is set but kept hidden; only the spinner shows, and taps are disabled
         * so a second load cannot be triggered.
         */
        public void showLoading() {
            loadMoreText.setText("加载中");
            loadMoreText.setVisibility(View.GONE);
            iconBackground.setVisibility(View.VISIBLE);
            startLoadingAnimation();
            footerView.setOnClickListener(null);
        }

        /**
         * A failure looks the same as the end of the list, and the footer cannot be tapped to
         * retry.
         */
        public void showFail(Exception e) {
            showNomore();
        }

        public void showNomore() {
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreText.setText("没有更多视频了");
            iconBackground.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
        }

        public void setFooterVisibility(boolean toVisible) {
            footerView.setVisibility(toVisible ? View.VISIBLE : View.GONE);
        }

        /**
         * Spins about the view's centre, one turn per second, with no end; each call replaces the
         * previous animation, and the other states only hide its parent rather than stopping it.
         */
        public void startLoadingAnimation(){
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            refreshCircle.startAnimation(rotateAnimation);
        }
    }

}
