/*
 * Shows one gift-sending banner on either the home or the guest side and drives its combo counter.
 * A caller fills it with setProp and shows it, then plays the fly-in through playFlyAnimation,
 * which also stores the animation helper that the count and end animations need, and then calls
 * startCombo. Both handlers route MSG_COMBO_TICK to handleMessage, which raises combo toward
 * count, updates that side's count view and cancels the pending hide, while setPropCount raises
 * count as more of the same gift arrives. If no tick cancels it, HideTask reports the slot index
 * to the PropListener after HIDE_DELAY_MS.
 */
package com.mivaro.live2.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.font.GlideImageLoader;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.PropModel;
import com.mivaro.live2.utils.IconAnimationUtils;
import com.mivaro.live2.utils.PropAnimationHelper;

/**
 * desc   : 礼物显示逻辑
 */
public class PropItemLayout extends FrameLayout implements Handler.Callback {

    /**
     * Message that moves the shown combo up by one; it is sent when count is ahead of combo.
     */
    private final static int MSG_COMBO_TICK = 1002;
    /**
     * Period, in milliseconds, of the ticker that checks for new gifts while the hide is pending.
     */
    private final static int COMBO_INTERVAL_MS = 299;
    /**
     * Milliseconds the banner waits without a tick before it reports that it has finished.
     */
    public static final int HIDE_DELAY_MS = 3100;

    protected View rootView;
    private Handler hideHandler;
    private Handler comboHandler;
    private HideTask hideTask;
    /**
     * Combo value already shown; playFlyAnimation and setCurrentEndStatus set it to 1, and each
     * tick adds one.
     */
    private int combo;
    /**
     * Slot number passed back through onFinished; reset sets it to -1.
     */
    private int index;
    protected boolean showing;

    private TextView homeTvUser;
    private TextView guestTvUser;
    private ImageView homePropImage;
    private ImageView guestPropImage;
    private PropCountView homeCountView;
    private PropCountView guestCountView;

    /**
     * Total to show: prop.count at setProp plus every setPropCount increment. Ticks fire while it
     * is above combo.
     */
    private int count;
    private Context context;
    private PropListener listener;
    private PropModel prop;
    private Runnable comboRunnable;
    /**
     * Starts true, show sets it false, and setCurrentEndStatus or reset change it again.
     */
    private boolean ended = true;
    protected ViewGroup homeItem;
    protected ViewGroup guestItem;
    private LinearLayout homeCountLayout;
    private LinearLayout guestCountLayout;
    /**
     * Stored by playFlyAnimation; it stays null until the banner has flown in.
     */
    private PropAnimationHelper animHelper;

    protected int getLayoutId() {
        return R.layout.gift_item_layout;
    }

    public PropItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public PropItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both handlers use this view as their callback, so messages from either one reach
        // handleMessage on the thread that built the view.
        hideHandler = new Handler(this);
        comboHandler = new Handler(this);
        combo = 0;
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(getLayoutId(), this, true);
        homeTvUser = (TextView) rootView.findViewById(R.id.home_tv_user);
        guestTvUser = (TextView) rootView.findViewById(R.id.guest_tv_user);
        homeCountView = (PropCountView) rootView.findViewById(R.id.home_count_view);
        guestCountView = (PropCountView) rootView.findViewById(R.id.guest_count_view);
        homeCountLayout = (LinearLayout) rootView.findViewById(R.id.home_count_layout);
        guestCountLayout = (LinearLayout) rootView.findViewById(R.id.guest_count_layout);
        homePropImage = (ImageView) rootView.findViewById(R.id.home_img_prop);
        guestPropImage = (ImageView) rootView.findViewById(R.id.guest_img_prop);
        findItemViews();
    }

    /**
     * Protected so that a layout from an overriding getLayoutId can supply its own side
     * containers; the default casts them to RelativeLayout.
     */
    protected void findItemViews() {
        homeItem = (RelativeLayout) rootView.findViewById(R.id.home_item);
        guestItem = (RelativeLayout) rootView.findViewById(R.id.guest_item);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowStatus(boolean showStatus) {
        this.showing = showStatus;
    }

    public int getCombo() {
        return combo;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public boolean isEnded() {
        return ended;
    }

    /**
     * Also puts combo back to 1, so the next tick shows 2.
     */
    public void setCurrentEndStatus(boolean status) {
        setCombo(1);
        ended = status;
    }

    /**
     * Stores the gift, seeds count from it and writes the banner text into the guest row when to
     * is "2", otherwise into the home row; a null gift changes nothing and returns false. The text
     * is the colored sender name (fallback text when empty), then the receiving team unless it is
     * empty or the audience label, then " 送出 " and the gift name, which is added only when propId
     * is set.
     */
    public boolean setProp(PropModel prop) {
        if (prop != null) {
            this.prop = prop;
            count = prop.count;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(prop.userNickName)) {
                builder.append(createColoredText(prop.userNickName));
            } else {
                builder.append(createColoredText("Acme用户"));
            }
            if (!TextUtils.isEmpty(prop.toTeamName) && !TextUtils.equals("观众", prop.toTeamName)) {
                builder.append(" 为 ");
                builder.append(prop.toTeamName);
            }
            builder.append(" 送出 ");
            if (!TextUtils.isEmpty(prop.propId)) {
                builder.append(prop.propName);
            }

            if ("2".equals(prop.to)) {
                guestTvUser.setText(builder);
                // With a send effect the image is shown at once with the effect URL; without one
                // it stays hidden with the icon until playIconAnimation shows it.
                if (!TextUtils.isEmpty(this.prop.sendEffect)) {
                    guestPropImage.setVisibility(VISIBLE);
                    GlideImageLoader.loadUrlCachedPlaceholder(context, guestPropImage, this.prop.sendEffect, R.drawable.default_prop);
                } else {
                    guestPropImage.setVisibility(GONE);
                    GlideImageLoader.loadUrlWithPlaceholder(context, this.prop.sendIcon, guestPropImage, R.drawable.default_prop);
                }
            } else {
                homeTvUser.setText(builder);
                if (!TextUtils.isEmpty(this.prop.sendEffect)) {
                    homePropImage.setVisibility(VISIBLE);
                    GlideImageLoader.loadUrlCachedPlaceholder(context, homePropImage, this.prop.sendEffect, R.drawable.default_prop);
                } else {
                    homePropImage.setVisibility(GONE);
                    GlideImageLoader.loadUrlWithPlaceholder(context, this.prop.sendIcon, homePropImage, R.drawable.default_prop);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A duration of zero sets alpha to 0 at once; show later puts alpha back to 1.
     */
    public void fadeOut() {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.f));
        anim.setStartDelay(0);
        anim.setDuration(0);
        anim.start();
    }

    /**
     * Needs setProp first because it reads prop.to. Home banners start at -1200 with a rotation of
     * -20 and guest banners at 1200 with 20, and both move to 0.
     */
    public AnimatorSet playFlyAnimation(PropAnimationHelper animHelper) {
        setCombo(1);
        this.animHelper = animHelper;
        float fromX = -1200;
        float rotation = -20;
        if (TextUtils.equals("2", prop.to)) {
            fromX = 1200;
            rotation = 20;
        }
        return animHelper.animateTranslateX(this, fromX, 0, rotation);
    }

    /**
     * Acts only for gifts without a send effect: it reveals the icon that setProp hid and starts
     * the icon animation on it.
     */
    public void playIconAnimation() {
        if (prop != null) {
            View propImage = null;
            if ("2".equals(prop.to)) {
                if (TextUtils.isEmpty(prop.sendEffect)) {
                    guestPropImage.setVisibility(View.VISIBLE);
                    propImage = guestPropImage;
                }
            } else {
                if (TextUtils.isEmpty(prop.sendEffect)) {
                    homePropImage.setVisibility(View.VISIBLE);
                    propImage = homePropImage;
                }
            }

            if (propImage != null) {
                propImage.startAnimation(IconAnimationUtils.createIconAnimation());
            }
        }
    }

    /**
     * Picks the count layout and number view of the gift's side. The duration is 150 only when
     * zooming in on a gift without a send effect; ticks pass false and so get 0. Needs the helper
     * that playFlyAnimation stored.
     */
    public void playCountAnimation(boolean isZoomIn) {
        if (prop != null) {
            int countViewId = R.id.home_count_layout;
            int zoomId = R.id.home_count_view;
            if (TextUtils.equals("2", prop.to)) {
                countViewId = R.id.guest_count_layout;
                zoomId = R.id.guest_count_view;
            }
            long duration = 0;
            if (isZoomIn && TextUtils.isEmpty(prop.sendEffect)) {
                duration = 150;
            }
            animHelper.animateComboCount(this, rootView, isZoomIn, countViewId, zoomId, duration);
        }
    }

    public AnimatorSet playEndAnimation(PropAnimationHelper animHelper) {
        if (this.animHelper == null) { //动画Hepler为null，表示已经轮训到该项，但未实际上屏（即未调用playFlyAnimation）
            return null;
        }
        // Uses the helper stored by playFlyAnimation.
        return this.animHelper.animateFadeOut(this, rootView);
    }

    public void show() {
        // With no gift, or any side other than "2", the home row shows. That side's count layout
        // starts hidden, alpha returns to 1 after any fadeOut, and the banner is marked showing
        // and not ended.
        if (prop == null || !"2".equals(prop.to)) {
            homeItem.setVisibility(View.VISIBLE);
            guestItem.setVisibility(View.GONE);
            homeCountLayout.setVisibility(View.GONE);
        } else {
            homeItem.setVisibility(View.GONE);
            guestItem.setVisibility(View.VISIBLE);
            guestCountLayout.setVisibility(View.GONE);
        }
        setVisibility(View.VISIBLE);
        setAlpha(1);
        showing = true;
        ended = false;
    }

    public void setPropViewEndVisibility(boolean visibility) {
        if (visibility) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    public void setOnPropListener(PropListener listener) {
        this.listener = listener;
    }

    /**
     * When count is above combo, one tick is sent at once; that tick cancels the hide and the
     * ticker, and nothing here restarts the wait. Otherwise the hide is scheduled and the ticker
     * starts. Example: count 3 with combo 1 sends a tick that shows 2; count 1 with combo 1
     * finishes after 3100 ms unless setPropCount raises count first.
     */
    public void startCombo() {
        if (hideHandler != null) {
            if (count > combo) {
                hideHandler.sendEmptyMessage(MSG_COMBO_TICK);
            } else {
                hideTask = new HideTask();
                hideHandler.postDelayed(hideTask, HIDE_DELAY_MS);
                startComboTicker();
            }
        }
    }

    private void startComboTicker() {
        // Reposts itself every COMBO_INTERVAL_MS and sends a tick through hideHandler whenever
        // count is above combo; it runs until comboHandler is cleared.
        comboRunnable = new Runnable() {
            @Override
            public void run() {
                if (count > combo) {
                    hideHandler.sendEmptyMessage(MSG_COMBO_TICK);
                }
                comboHandler.postDelayed(comboRunnable, COMBO_INTERVAL_MS);
            }
        };
        comboHandler.postDelayed(comboRunnable, COMBO_INTERVAL_MS);
    }

    public String getCurrentPropId() {
        return prop != null ? prop.propId : "";
    }

    /**
     * Adds to the pending total rather than replacing it, and copies the total into prop, so a
     * gift must be set.
     */
    public synchronized void setPropCount(int count) {
        this.count += count;
        prop.count = this.count;
    }

    public String getCurrentSendUserId() {
        return prop != null ? prop.username : "";
    }

    public long getGroupId() {
        return prop != null ? prop.groupId : 0;
    }

    /**
     * Every tick calls this, so a tick also stops the ticker.
     */
    private void cancelHide() {
        stopComboTicker();
        if (hideTask != null) {
            hideHandler.removeCallbacks(hideTask);
            hideTask = null;
        }
    }

    /**
     * comboHandler only ever holds the ticker runnable, so this stops the ticker and nothing else.
     */
    public void stopComboTicker() {
        comboHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs from HideTask once the delay passes with no tick.
     */
    private void notifyPropEnd() {
        cancelHide();
        if (listener != null) {
            listener.onFinished(index);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COMBO_TICK:
                // The shown count goes up by exactly one per tick, even when count jumps by
                // several.
                int msgCount = ++combo;
                if (prop.to.equals("2")) {
                    guestCountView.setCount(msgCount);
                } else {
                    homeCountView.setCount(msgCount);
                }
                playCountAnimation(false);
                cancelHide();
                break;
        }
        return true;
    }

    /**
     * Drops every pending tick and hide, the listener and both handlers, then clears the state;
     * afterwards startCombo does nothing because hideHandler is null.
     */
    public void release() {
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
            hideHandler = null;
        }
        listener = null;
        if (comboHandler != null) {
            comboHandler.removeCallbacksAndMessages(null);
            comboHandler = null;
        }
        reset();
    }

    /**
     * Returns the banner to the state it has before any show; index -1 means no slot.
     */
    public void reset() {
        comboRunnable = null;
        hideTask = null;
        prop = null;
        index = -1;
        count = 0;
        combo = 0;
        showing = false;
        ended = true;
    }

    private SpannableStringBuilder createColoredText(String content) {
        // The color span covers the whole string, from 0 to its length.
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ffe141));
        builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private class HideTask implements Runnable {
        @Override
        public void run() {
            notifyPropEnd();
        }
    }

    /**
     * Receives the slot index of a banner whose hide delay ran out.
     */
    public interface PropListener {
        void onFinished(int index);
    }
}
