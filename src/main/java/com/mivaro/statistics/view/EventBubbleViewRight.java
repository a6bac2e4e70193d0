/*
 * Right-side bubble that inflates its layout into itself and fills a title and description from an
 * event. It pads itself so the content panel starts at the given position and grows rightward.
 */
package com.mivaro.statistics.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.statistics.modle.LiveEventVideo;

public class EventBubbleViewRight extends EventBubbleBaseView {

    private TextView mTvTitle;
    private TextView mTvDesc;
    public EventBubbleViewRight(@NonNull Context context) {
        super(context);
    }

    public EventBubbleViewRight(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EventBubbleViewRight(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private View mRoot;
    @Override
    protected void initChildContentView() {
        // With attachToRoot true, inflate returns this view, so mRoot and the padding target are
        // the bubble itself.
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.view_event_point_bubble_right,this, true);
        mContentLayout = (ViewGroup) findViewById(R.id.ll_content);
        mTvTitle = (TextView) findViewById(R.id.tv_event_title);
        mTvDesc = (TextView) findViewById(R.id.tv_event_desc);
        type = TYPE_BUBBLE_RIGHT;
    }

    @Override
    protected void show(ViewGroup layout) {

    }
    public void setData(LiveEventVideo liveEventVideo){
        this.mLiveEventVideo = liveEventVideo;
        mTvTitle.setText(liveEventVideo.title);
        mTvDesc.setText(liveEventVideo.desc);
    }

    public void setShowPosition(int showPosition) {
        // Applied at once, unlike on the left bubble, so it can be called at any time; 300 puts
        // the panel's left edge 300 px in.
        mRoot.setPadding(showPosition,0,0, 0);
    }
}
