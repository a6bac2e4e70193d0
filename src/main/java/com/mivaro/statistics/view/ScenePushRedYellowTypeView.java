/*
 * Shows a scene-push bubble with one or two rows, each comparing a home value and a guest value
 * between the two team logos. setData fills the first row and records hasSecondItem; when a second
 * stat item exists it also fills the second row and a matching shadow row. When the show animation
 * ends, a single row stays 5000 ms before the width-collapse hide. With two rows, the first row
 * stays 4500 ms, the content width is adjusted to the shadow row's measured width, both rows roll
 * up together over 500 ms, and the second row stays 4500 ms before the hide. The whenController
 * methods shift the whole content vertically apart from this sequence, and clear cancels those
 * shifts.
 */
package com.mivaro.statistics.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.statistics.modle.FutureLiveData2;

import java.util.List;

/**
 * description :红黄牌类型（双面板两行两列） - 注：双面板共四种数据 ， 每个面板对应左右数据
 */

public class ScenePushRedYellowTypeView extends ScenePushBaseView {

    private static final String TAG = "ScenePushRedYellowTypeV";
    /**
     * Time in ms the first row stays after the show animation before the switch to the second row
     * starts; it is only used when there is a second item.
     */
    private static long LL1_CONTINUED_SHOW_TIME = 4500;
    //首行与次行切换时的上滚动画时长
    private static long ROLL_ANIMATION_TIME = 500;
    //次行滚入后到收起的时长
    private static long LL2_CONTINUED_SHOW_TIME = 4500;
    //展示动画结束后到收起的时长 ( 控制控件消失时间 )
    private static long CONTINUED_SHOW_TIME = 5000;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private ImageView ivHomeLogo;
    private ImageView ivGuestLogo;
    private ImageView ivHomeLogo2;
    private ImageView ivGuestLogo2;
    private TextView tvHomeValue;
    private TextView tvGuestValue;
    private TextView tvHomeValue2;
    private TextView tvGuestValue2;
    private TextView tvHomeValue2Shape;
    private TextView tvGuestValue2Shape;
    private TextView tvEventName;
    private TextView tvEventName2;
    /**
     * Shadow copy of the second row's texts, used only to measure the width the content needs for
     * the second row.
     */
    private LinearLayout mSubLayout2Shape;
    private TextView tvEventName2Shape;
    /**
     * Roll distance in pixels for the row switch. It is set to 40 dp in initChildContentView and
     * replaced by the content layout height just before the roll, so the first row leaves fully
     * and the second enters from exactly one layout height below.
     */
    private int offsetY = 100;
    private Runnable runnable;
    /**
     * Chooses between the one-row and the two-row timing in onShowAnimationEnd; each successful
     * setData reassigns it.
     */
    private boolean hasSecondItem = false;
    /**
     * Latest controller shift animators, kept so clear can cancel them; each new shift replaces
     * the reference, so only the most recent one of each kind is cancelled.
     */
    private ObjectAnimator whenControllerShowAnimator = null;
    private ObjectAnimator whenControllerHideAnimator = null;

    public ScenePushRedYellowTypeView(Context context) {
        this(context, null);
    }

    public ScenePushRedYellowTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenePushRedYellowTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void show(ViewGroup container) {

    }

    @Override
    protected void initChildContentView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_scene_redyellow_type_bubble, this, true);
        mContentLayout = (ViewGroup) findViewById(R.id.ll_content);
        ll1 = (LinearLayout) findViewById(R.id.ll_ability_1);
        ivHomeLogo = (ImageView) findViewById(R.id.iv_home_logo);
        tvHomeValue = (TextView) findViewById(R.id.tv_home_value);
        tvEventName = (TextView) findViewById(R.id.tv_event_name);
        tvGuestValue = (TextView) findViewById(R.id.tv_guest_value);
        ivGuestLogo = (ImageView) findViewById(R.id.iv_guest_logo);
        ll2 = (LinearLayout) findViewById(R.id.ll_ability_2);
        // The second-row and shadow-row children share ids, so each is looked up within its own
        // parent; a lookup from this view could not tell the two apart.
        ivHomeLogo2 = (ImageView) ll2.findViewById(R.id.iv_home_logo_2);
        tvHomeValue2 = (TextView) ll2.findViewById(R.id.tv_home_value_2);
        tvEventName2 = (TextView) ll2.findViewById(R.id.tv_event_name_2);
        tvGuestValue2 = (TextView) ll2.findViewById(R.id.tv_guest_value_2);
        ivGuestLogo2 = (ImageView) ll2.findViewById(R.id.iv_guest_logo_2);
        mSubLayout2Shape = (LinearLayout) findViewById(R.id.ll_sub_layout2_shape);
        tvHomeValue2Shape = (TextView) mSubLayout2Shape.findViewById(R.id.tv_home_value_2);
        tvEventName2Shape = (TextView) mSubLayout2Shape.findViewById(R.id.tv_event_name_2);
        tvGuestValue2Shape = (TextView) mSubLayout2Shape.findViewById(R.id.tv_guest_value_2);
        tvHomeValue.setTypeface(TypefaceManager.getInstance().getTypeface(getContext()));
        tvGuestValue.setTypeface(TypefaceManager.getInstance().getTypeface(getContext()));
        tvHomeValue2.setTypeface(TypefaceManager.getInstance().getTypeface(getContext()));
        tvGuestValue2.setTypeface(TypefaceManager.getInstance().getTypeface(getContext()));
        tvHomeValue2Shape.setTypeface(TypefaceManager.getInstance().getTypeface(getContext()));
        tvGuestValue2Shape.setTypeface(TypefaceManager.getInstance().getTypeface(getContext()));
        offsetY = DensityUtils.dip2px(40.0F);

        // Posted from onShowAnimationEnd when there are two items. It marks the shadow row
        // INVISIBLE, which keeps it in layout so it still gets a width, then waits for the next
        // pre-draw pass to compare that width with the first row's.
        runnable = new Runnable() {
            @Override
            public void run() {
                // Rolling by the full content height moves the first row completely out while the
                // second row lands at 0.
                offsetY = mContentLayoutHeight;
                mSubLayout2Shape.setVisibility(INVISIBLE);
                final int ll1Width = ll1.getWidth();
                mSubLayout2Shape.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed at once so the comparison runs for one frame only; returning
                        // true lets that frame draw.
                        mSubLayout2Shape.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Example: a first row of 300 px and a shadow row of 360 px widen the
                        // content by 60 px, and a narrower shadow row gives a negative delta.
                        // Equal widths skip the width step and go straight to the roll.
                        if (ll1Width != mSubLayout2Shape.getWidth()) {
                            scaleContentWidthWithAnimator(mSubLayout2Shape.getWidth() - ll1Width);
                        } else {
                            onScaleContentWidthAnimatorEnd();
                        }

                        return true;
                    }
                });
            }
        };
    }

    @Override
    protected void onShowAnimationEnd() {
        super.onShowAnimationEnd();
        // With two rows the first row stays 4500 ms before runnable starts the switch, and the
        // return skips the one-row collapse below.
        if (hasSecondItem) {
            handler.postDelayed(runnable, LL1_CONTINUED_SHOW_TIME);
            return;
        }
        // With one item, starts the collapse CONTINUED_SHOW_TIME (5000ms) after the show animation ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWidthAnimation();
            }
        }, CONTINUED_SHOW_TIME);
    }

    @Override
    protected void onScaleContentWidthAnimatorEnd() {
        super.onScaleContentWidthAnimatorEnd();
        //动画开始滚动
        final ObjectAnimator ll1Animator = ObjectAnimator.ofFloat(ll1, "translationY", 0, -offsetY);
        // The second row starts offsetY below its place and moves up in step with the first row,
        // both over ROLL_ANIMATION_TIME (500 ms).
        final ObjectAnimator ll2Animator = ObjectAnimator.ofFloat(ll2, "translationY", offsetY, 0);
        AnimatorSet animatorSetTwo = new AnimatorSet();
        animatorSetTwo.setDuration(ROLL_ANIMATION_TIME);
        animatorSetTwo.playTogether(ll1Animator, ll2Animator);
        animatorSetTwo.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // ll2 is made VISIBLE as the roll begins, at its starting offset below.
                ll2.setVisibility(VISIBLE);
            }

            // Timing example: 4500 ms on the first row, then the optional width step, the 500 ms
            // roll and 4500 ms on the second row, so about 9500 ms plus the width step before the
            // collapse starts.
            @Override
            public void onAnimationEnd(Animator animator) {
                //动画停止滚动
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //逐步收缩隐藏
                        hideWidthAnimation();
                    }
                }, LL2_CONTINUED_SHOW_TIME);
            }

            // Under Android's Animator contract a cancelled set still reaches onAnimationEnd, so
            // the collapse is still scheduled.
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSetTwo.start();
    }

    @Override
    protected void onContentLayoutChanged() {
        super.onContentLayoutChanged();
    }

    /**
     * Parses a displayed value for the color comparison. Null or empty gives 0, and text Integer
     * cannot parse, such as "1.5" or a number beyond int range, prints the stack trace and also
     * gives 0.
     */
    private int convertStrToInt(String value) {
        int res = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                res = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Fills the first row and colors its values by comparing them as integers. Example: home "3"
     * and guest "1" give home #FF8C4D and guest #C8C8C8. Equal values, including two unparseable
     * ones that both become 0, give #C8C8C8 to both.
     */
    private void setDataToLL1(TeamInfo teamInfo, FutureLiveData2.StatItem itemData) {
        //主队
        if (ActivityUtils.isActivityAlive(getContext())) {
            Glide.with(getContext()).load(teamInfo.home.teamLogo).placeholder(R.drawable.ic_scene_ic_team_default).into(ivHomeLogo);
        }
        tvHomeValue.setText(itemData.homeValue);
        tvEventName.setText(itemData.itemName);
        //客队
        tvGuestValue.setText(itemData.guestValue);
        // Logo loads run only when ActivityUtils.isActivityAlive is true for the context, while
        // the texts are always set.
        if (ActivityUtils.isActivityAlive(getContext())) {
            Glide.with(getContext()).load(teamInfo.guest.teamLogo).placeholder(R.drawable.ic_scene_ic_team_default).into(ivGuestLogo);
        }
        if (convertStrToInt(itemData.homeValue) == convertStrToInt(itemData.guestValue)) {
            tvHomeValue.setTextColor(Color.parseColor("#C8C8C8"));
            tvGuestValue.setTextColor(Color.parseColor("#C8C8C8"));
        } else if (convertStrToInt(itemData.homeValue) > convertStrToInt(itemData.guestValue)) {
            tvHomeValue.setTextColor(Color.parseColor("#FF8C4D"));
            tvGuestValue.setTextColor(Color.parseColor("#C8C8C8"));
        } else if (convertStrToInt(itemData.homeValue) < convertStrToInt(itemData.guestValue)) {
            tvHomeValue.setTextColor(Color.parseColor("#C8C8C8"));
            tvGuestValue.setTextColor(Color.parseColor("#FF8C4D"));
        }
    }

    /**
     * Fills and colors the second row the same way as setDataToLL1. It also copies the three texts
     * into the shadow row, so the shadow row's measured width follows the second row's text; the
     * shadow row gets no logos and no colors.
     */
    private void setDataToLL2(TeamInfo teamInfo, FutureLiveData2.StatItem itemData) {
        //主队
        if (ActivityUtils.isActivityAlive(getContext())) {
            Glide.with(getContext()).load(teamInfo.home.teamLogo).placeholder(R.drawable.ic_scene_ic_team_default).into(ivHomeLogo2);
        }
        tvHomeValue2.setText(itemData.homeValue);
        tvEventName2.setText(itemData.itemName);
        //客队
        tvGuestValue2.setText(itemData.guestValue);
        //副文本影子
        tvHomeValue2Shape.setText(itemData.homeValue);
        tvEventName2Shape.setText(itemData.itemName);
        tvGuestValue2Shape.setText(itemData.guestValue);
        if (ActivityUtils.isActivityAlive(getContext())) {
            Glide.with(getContext()).load(teamInfo.guest.teamLogo).placeholder(R.drawable.ic_scene_ic_team_default).into(ivGuestLogo2);
        }
        if (convertStrToInt(itemData.homeValue) == convertStrToInt(itemData.guestValue)) {
            tvHomeValue2.setTextColor(Color.parseColor("#C8C8C8"));
            tvGuestValue2.setTextColor(Color.parseColor("#C8C8C8"));
        } else if (convertStrToInt(itemData.homeValue) > convertStrToInt(itemData.guestValue)) {
            tvHomeValue2.setTextColor(Color.parseColor("#FF8C4D"));
            tvGuestValue2.setTextColor(Color.parseColor("#C8C8C8"));
        } else if (convertStrToInt(itemData.homeValue) < convertStrToInt(itemData.guestValue)) {
            tvHomeValue2.setTextColor(Color.parseColor("#C8C8C8"));
            tvGuestValue2.setTextColor(Color.parseColor("#FF8C4D"));
        }
    }

    /**
     * Returns false and changes no view when the list is null or empty, or when the first entry
     * has no statItem. Only the first two entries are read, so a list of five shows entries 0 and
     * 1. Since hasSecondItem is reassigned on each successful call, a one-item call after a
     * two-item call switches back to the one-row timing.
     */
    public boolean setData(List<FutureLiveData2.ShowStatItems> list, TeamInfo teamInfo) {
        if (list == null) {
            return false;
        }
        FutureLiveData2.StatItem itemData1 = null, itemData2 = null;
        if (list != null && list.size() == 1) {
            itemData1 = list.get(0).statItem;
        } else if (list != null && list.size() >= 2) {
            itemData1 = list.get(0).statItem;
            itemData2 = list.get(1).statItem;
        }
        if (itemData1 == null) {
            return false;
        } else {
            setDataToLL1(teamInfo, itemData1);
        }
        hasSecondItem = itemData2 != null;
        if (itemData2 != null) {
            setDataToLL2(teamInfo, itemData2);
        }
        return true;
    }

    /**
     * Shifts the whole content 80 dp up when isVisible is true and back down when it is false,
     * over the default 400 ms.
     */
    public void whenControllerVisibleChange(boolean isVisible) {
        if (isVisible) {
            whenControllerShow(DensityUtils.dip2px(80.0F));
        } else {
            whenControllerHide(DensityUtils.dip2px(80.0F));
        }
    }

    public void whenControllerVisibleChange(boolean isVisible, long duration) {
        if (isVisible) {
            whenControllerShow(DensityUtils.dip2px(80.0F), duration);
        } else {
            whenControllerHide(DensityUtils.dip2px(80.0F), duration);
        }
    }

    public void whenControllerShow(int distance) {
        whenControllerShow(distance, 400L);
    }

    public void whenControllerHide(int distance) {
        whenControllerHide(distance, 400L);
    }

    public void whenControllerShow(int distance, long duration) {
        Log.d(TAG, "whenControllerShow: ");
        // The shift always starts from 0 and the reverse always from -distance, so a repeated call
        // jumps to its start value instead of continuing from the current position.
        whenControllerShowAnimator = ObjectAnimator.ofFloat(mContentLayout, "translationY", 0, -distance);
        whenControllerShowAnimator.setDuration(duration).start();
    }

    public void whenControllerHide(int distance, long duration) {
        Log.d(TAG, "whenControllerHide: ");
        whenControllerHideAnimator = ObjectAnimator.ofFloat(mContentLayout, "translationY", -distance, 0);
        whenControllerHideAnimator.setDuration(duration).start();
    }

    /**
     * After the base clear, stops any controller shift still running; a translation already
     * applied stays where it stopped.
     */
    @Override
    public void clear() {
        super.clear();
        if (whenControllerShowAnimator != null) {
            whenControllerShowAnimator.cancel();
            whenControllerShowAnimator = null;
        }
        if (whenControllerHideAnimator != null) {
            whenControllerHideAnimator.cancel();
            whenControllerHideAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reports an exposure event every time the view is attached to a window.
        StatisticTracker.trackExposureUpi("20000008", "直播模块-播放器-场景推送", getContext());
    }
}
