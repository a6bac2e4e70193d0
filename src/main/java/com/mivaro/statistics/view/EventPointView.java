/*
 * Timeline strip that draws a line with an animated live dot at its right end, and places a
 * clickable icon for each match event along it at a fixed pixel length per minute. addEventPoint
 * shifts extra-time events with doEventExt, sorts them with doInsertSort and keeps points apart
 * with getPointPosition. It either rebuilds every point or appends only the new batch. The scale
 * is set by changeCutEqual in the constructor and can be switched once to the longer overtime
 * scale. Clicks report the event and the icon's centre x to the registered listener.
 */
package com.mivaro.statistics.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mivaro.live.R;
import com.mivaro.statistics.modle.LiveEventVideo;
import com.mivaro.videoplayer.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 事件时间轴
 */
public class EventPointView extends RelativeLayout {
    private static final String TAG = "EventPointView";
    /**
     * Usable length in pixels: the longer screen side minus SPACE on each side, so the value is
     * the same in either orientation.
     */
    private int totalLength;

    private final int SPACE = 30;
    private final int POINT_SIZE = 40;
    private final int POINT_SPACE_MINIMUM = 35;
    private final int CUT_EQUAL_NORMAL = 100;
    private final int CUT_EQUAL_OVERTIME = 130;
    /**
     * Left margins of every point placed since the last cleanPoint, including ones past the end
     * that got no view; its size is checked against maxPointNum.
     */
    private List<Integer> mPositionList = new ArrayList<>();
    /**
     * Every accepted event, kept sorted by adjusted eventSecond so its last entry is the latest.
     */
    private List<LiveEventVideo> mVideoList = new ArrayList<>();
    private Map<String, String> mEventIcons;
    private int maxPointNum;
    private int perMinuteLength;
    private int minPointSpaceHoldMinutes; // 点之间间隔所占用分钟数
    /**
     * Largest extra seconds seen at the 45- and 90-minute marks; later events in each half are
     * shifted by these.
     */
    private int firstMaxOffsetExtSecond;
    private int secondMaxOffsetExtSecond;
    private AnimationDrawable mFrameAnim;
    /**
     * Makes doChangeCutEqual take effect only once.
     */
    private boolean hasCut;

    public EventPointView(Context context) {
        this(context, null);
    }

    public EventPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    /**
     * 初始化容器：加入线条和原点，初始化容器的间距,根据可用长度判断最多能放置多少
     */
    private void initView() {
        addLineAndAnimPoint();
        // A 2160 px screen side with 30dp = 90 px gives a totalLength of 2160 - 180 = 1980.
        totalLength = Math.max(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight()) - ScreenUtils.dp2px(SPACE) * 2;
        // Each point needs POINT_SPACE_MINIMUM of room: 1980 / 105 allows 18 points at density 3.
        maxPointNum = totalLength / ScreenUtils.dp2px(POINT_SPACE_MINIMUM);
        changeCutEqual(false);
    }

    private Context mContext;

    /**
     * Splits the strip into 100 minutes, or 130 for overtime, by integer division: 1980 px gives
     * 19 or 15 px per minute. The minimum gap then spans 105 / 19 = 5 whole minutes.
     */
    private void changeCutEqual(boolean overTime) {
        //总长度按CUT_EQUAL等份切割
        if (overTime) {
            perMinuteLength = totalLength / CUT_EQUAL_OVERTIME;
        } else {
            perMinuteLength = totalLength / CUT_EQUAL_NORMAL;
        }
        //点之间最小间距/每分钟长度
        minPointSpaceHoldMinutes = ScreenUtils.dp2px(POINT_SPACE_MINIMUM) / perMinuteLength;
    }

    /**
     * Only positions computed after the switch use the new scale; points already drawn keep theirs
     * until the next rebuild.
     */
    public void doChangeCutEqual() {
        if (!hasCut) {
            hasCut = true;
            changeCutEqual(true);
        }
    }

    /**
     * 线条&动画原点
     */
    private void addLineAndAnimPoint() {
        // The line and the dot become the first two children; cleanPoint relies on this and
        // removes only later views.
        View lineView = new View(mContext);
        lineView.setBackgroundColor(0x4DFFFFFF);
        LayoutParams lineViewLp = new LayoutParams(LayoutParams.MATCH_PARENT,
            ScreenUtils.dp2px(2));
        lineViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
        lineViewLp.rightMargin = ScreenUtils.dp2px(6);
        addView(lineView, lineViewLp);

        ImageView pointView = new ImageView(mContext);
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_list_back_to_live);
        pointView.setImageDrawable(mFrameAnim);
        mFrameAnim.start();

        LayoutParams animViewLp = new LayoutParams(ScreenUtils.dp2px(12),
            ScreenUtils.dp2px(12));
        animViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
        animViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(pointView, animViewLp);
    }

    /**
     * 添加事件节点
     */
    public void addEventPoint(List<LiveEventVideo> liveEventVideos, boolean first) {
        // Accepts a batch only while fewer than maxPointNum positions are recorded; the check is
        // made once per batch, so one batch can go past the limit.
        if (liveEventVideos != null && liveEventVideos.size() != 0
            && mPositionList.size() < maxPointNum) {

            List<LiveEventVideo> list = new ArrayList<>();
            if (first) {
                cleanPoint();
                mVideoList.clear();
                doEventExt(liveEventVideos);
                doInsertSort(liveEventVideos);
                list.addAll(liveEventVideos);
                mVideoList.addAll(liveEventVideos);
            } else {
                // An incoming event earlier than the latest stored one forces a full rebuild, so
                // spacing is recomputed over the merged list; otherwise only the new events are
                // placed.
                if (doSortAll(liveEventVideos)) {
                    cleanPoint();
                    mVideoList.addAll(liveEventVideos);
                    // Stored events that were already shifted have an offsetExtSecond above 0 and
                    // are skipped, so they are not shifted twice.
                    doEventExt(mVideoList);
                    doInsertSort(mVideoList);
                    list.addAll(mVideoList);
                } else {
                    doEventExt(liveEventVideos);
                    doInsertSort(liveEventVideos);
                    list.addAll(liveEventVideos);
                    mVideoList.addAll(liveEventVideos);
                }
            }
            for (final LiveEventVideo event : list) {
                // Seconds are cut to whole minutes before scaling: 1830 s is minute 30, which at
                // 19 px per minute gives 570, then moves right past any nearby point.
                event.position = getPointPosition(
                    convertStrToInt(event.eventSecond) / 60 * perMinuteLength);
                // Points whose icon would run past the end get no view, although their position
                // has already been recorded.
                if (event.position <= totalLength - ScreenUtils.dp2px(POINT_SIZE)) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the icon's centre: its margin, plus half the icon, plus the
                            // SPACE margin that initView took off the length.
                            if (mEventPointClickListener != null && event != null) {
                                mEventPointClickListener.onPointClick(event,
                                    event.position + ScreenUtils.dp2px(POINT_SIZE / 2)
                                        + ScreenUtils.dp2px(SPACE));
                            }
                        }
                    });
                    LayoutParams lp = new LayoutParams(ScreenUtils.dp2px(POINT_SIZE),
                        ScreenUtils.dp2px(POINT_SIZE));
                    lp.leftMargin = event.position;
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    addView(imageView, lp);
                    Log.d(TAG, "position:" + event.position + "params.leftMargin:" + lp.leftMargin);
                    // The default icon serves as both placeholder and error image, which covers
                    // events without an icon URL.
                    Glide.with(mContext)
                        .load(getEventIcon(event.event)).asBitmap()
                        .placeholder(R.drawable.icon_event_point_default)
                        .error(R.drawable.icon_event_point_default)
                        .into(imageView);
                }
            }

        }
    }

    /**
     * 递归获取事件时间所在游标位置
     */
    private int getPointPosition(int position) {
        // The scan restarts after each shift, so the result ends up at least one gap from every
        // recorded point. With a point at 570 and a 95 px gap, 600 moves to 695; a distance of
        // exactly one gap is allowed because the bounds are exclusive.
        for (int p : mPositionList) {
            if (position > p - minPointSpaceHoldMinutes * perMinuteLength && position < p
                + minPointSpaceHoldMinutes * perMinuteLength) {
                return getPointPosition(position + minPointSpaceHoldMinutes * perMinuteLength);
            }
        }
        mPositionList.add(position);
        return position;
    }

    /**
     * 插入排序
     */
    public List<LiveEventVideo> doInsertSort(List<LiveEventVideo> list) {
        // Sorts in place by integer eventSecond and returns the same list; the strict comparison
        // keeps equal times in their incoming order.
        for (int i = 1; i < list.size(); i++) {
            //词条到达的，将要和前面排好序的比较
            LiveEventVideo temp = list.get(i);
            for (int j = i - 1; j >= 0; j--) {
                //从后面向前面比较的时候，只有temp小于当前要比较的时候，才将比较的往后面移
                if (convertStrToInt(list.get(j).eventSecond) > convertStrToInt(temp.eventSecond)) {
                    // Adjacent swaps move temp back until an earlier or equal time precedes it.
                    list.set(j + 1, list.get(j));
                    list.set(j, temp);
                } else {
                    break;
                }
            }
        }
        return list;
    }


    /**
     * 重置
     */
    private void cleanPoint() {
        // With no recorded position, only the line and the dot are present, so there is nothing to
        // remove.
        if (mPositionList == null || mPositionList.size() == 0) {
            return;
        }
        removeViews(2, getChildCount() - 2);
        mPositionList.clear();
    }

    /**
     * 是否有迟来集合添加
     */
    private boolean doSortAll(List<LiveEventVideo> list) {
        // True only when some incoming event is earlier than the last stored one; an empty store
        // gives false. The stored time has already been shifted by doEventExt, but the incoming
        // one has not.
        boolean isLess = false;
        for (LiveEventVideo event : list) {
            if (mVideoList.size() > 0 &&
                convertStrToInt(event.eventSecond) < convertStrToInt(
                    mVideoList.get(mVideoList.size() - 1).eventSecond)) {
                isLess = true;
                break;
            }
        }
        return isLess;
    }

    /**
     * 延长、补时节点时间校正
     */
    private void doEventExt(List<LiveEventVideo> list) {
        // Runs before sorting, so an event is shifted only by maxima recorded from events earlier
        // in this list or from earlier calls.
        for (LiveEventVideo event : list) {
            if (event.offsetExtSecond > 0) {
                continue;
            }
            // An event at exactly 2700 s (45 minutes) with 120 extra seconds becomes 2820 with an
            // offset of 120 and sets the first maximum to 120; a later 3000 s event then moves to
            // 3120.
            if (convertStrToInt(event.eventSecond) == 2700 && event.eventExtSecond != null) {
                event.offsetExtSecond = convertStrToInt(event.eventExtSecond);
                event.eventSecond =
                    (convertStrToInt(event.eventSecond) + event.offsetExtSecond) + "";
                firstMaxOffsetExtSecond = Math.max(firstMaxOffsetExtSecond,
                    convertStrToInt(event.eventExtSecond));
            } else if (convertStrToInt(event.eventSecond) > 2700
                && convertStrToInt(event.eventSecond) < 5400) {
                // Events between 2700 and 5400 s are shifted by the first-half maximum, but only
                // once that maximum is known.
                if (firstMaxOffsetExtSecond > 0 && event.offsetExtSecond == 0) {
                    event.offsetExtSecond = firstMaxOffsetExtSecond;
                    event.eventSecond =
                        (convertStrToInt(event.eventSecond) + event.offsetExtSecond) + "";
                }
            } else if (convertStrToInt(event.eventSecond) == 5400) {
                // At 5400 s both halves are added: 180 extra seconds after a first maximum of 120
                // give an offset of 300 and a time of 5700.
                if (event.eventExtSecond != null) {
                    event.offsetExtSecond =
                        convertStrToInt(event.eventExtSecond) + firstMaxOffsetExtSecond;
                    event.eventSecond =
                        (convertStrToInt(event.eventSecond) + event.offsetExtSecond) + "";
                    secondMaxOffsetExtSecond = Math.max(secondMaxOffsetExtSecond,
                        convertStrToInt(event.eventExtSecond));
                } else {
                    event.offsetExtSecond = firstMaxOffsetExtSecond;
                    event.eventSecond =
                        (convertStrToInt(event.eventSecond) + event.offsetExtSecond) + "";
                }
            } else if (convertStrToInt(event.eventSecond) > 5400) {
                // Events after 5400 s take the sum of both maxima; times before 2700 s are left
                // unchanged.
                event.offsetExtSecond = firstMaxOffsetExtSecond + secondMaxOffsetExtSecond;
                event.eventSecond =
                    (convertStrToInt(event.eventSecond) + event.offsetExtSecond) + "";
            }
        }
    }

    public void setEventIcons(Map<String, String> icons) {
        mEventIcons = icons;
    }

    /**
     * 根据events的key获取icon
     */
    private String getEventIcon(String key) {
        // Returns an empty string when no map is set or the key has no icon.
        if (mEventIcons != null && mEventIcons.get(key) != null) {
            return mEventIcons.get(key);
        }
        return "";
    }

    /**
     * Null, empty or non-numeric text yields 0, so such an event is placed from minute 0.
     */
    private int convertStrToInt(String str) {
        int strToInt = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                strToInt = Integer.valueOf(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return strToInt;
    }

    private OnEventPointClickListener mEventPointClickListener;

    public void setOnEventPointClickListener(OnEventPointClickListener listener) {
        mEventPointClickListener = listener;
    }

    public interface OnEventPointClickListener {
        void onPointClick(LiveEventVideo event, int showPosition);
    }

}
