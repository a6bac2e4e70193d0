/*
 * Left-side bubble that inflates its layout into itself and fills a title and description from an
 * event. On the first pre-draw pass it pads itself so the content panel ends at the position given
 * by setShowPosition, so that call must come before the pass.
 */
package com.mivaro.statistics.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.statistics.modle.LiveEventVideo;

public class EventBubbleViewLeft extends EventBubbleBaseView {
    private TextView mTvTitle;
    private TextView mTvDesc;
    private View mRoot;
    /**
     * Read only on the first pre-draw pass; setting it later does not move the bubble.
     */
    private int position;

    public EventBubbleViewLeft(@NonNull Context context) {
        super(context);
    }

    public EventBubbleViewLeft(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EventBubbleViewLeft(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initChildContentView() {
        // With attachToRoot true, inflate returns this view, so mRoot is the bubble itself.
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.view_event_point_bubble_left, this,
                true);
        mContentLayout = (ViewGroup) findViewById(R.id.ll_content);
        mTvTitle = (TextView) findViewById(R.id.tv_event_title);
        mTvDesc = (TextView) findViewById(R.id.tv_event_desc);
        type = TYPE_BUBBLE_LEFT;
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                int contentViewW = mContentLayout.getWidth();
                // A left padding of position minus panel width puts the panel's right edge at
                // position: position 500 with a 200 px panel gives a padding of 300.
                mRoot.setPadding(position - contentViewW, 0, 0, 0);
                return true;
            }
        });
    }


    public void setData(LiveEventVideo liveEventVideo) {
        this.mLiveEventVideo = liveEventVideo;
        mTvTitle.setText(liveEventVideo.title);
        mTvDesc.setText(liveEventVideo.desc);
    }

    public void setShowPosition(int showPosition) {
        position = showPosition;
    }

    @Override
    protected void show(ViewGroup layout) {

    }

}
