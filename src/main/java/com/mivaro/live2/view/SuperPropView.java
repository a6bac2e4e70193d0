/*
 * A RelativeLayout overlay that plays a celebration when a user sends a prop to a team. A cup
 * slides up, two light images run their animation sets, flower and light frame sequences play on
 * SurfaceViews, and a line naming the sender, the team and the prop slides in. Everything starts
 * in onAttachedToWindow and is torn down in onDetachedFromWindow. setOrientation and setPropModel
 * therefore belong before the view is attached, and the OnAnimEndListener must be set before the
 * left light animation finishes, since that is when it is called.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.PropModel;
import com.mivaro.sports.modulepublic.widget.SurfaceViewAnimation;

public class SuperPropView extends RelativeLayout {
    private ImageView lightLeftImage, lightRightImage;
    private SurfaceView flowerSurface;
    private SurfaceView lightSurface;
    private View cupLayout;
    private TextView propInfoText;
    /**
     * Defaults to the same 1500 ms that setOrientation picks for any value other than 0.
     */
    private long durationMillis = 1500;
    private OnAnimEndListener onAnimEndListener;
    private String animationName;
    private View rootView;
    private Context context;
    /**
     * Built anew on each start; kept as fields so the detach handler can destroy them.
     */
    SurfaceViewAnimation lightAnimation = null;
    SurfaceViewAnimation flowerAnimation = null;

    public SuperPropView(Context context) {
        this(context, null);
    }

    public SuperPropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.super_prop_layout, this, true);
        lightLeftImage = (ImageView) findViewById(R.id.img_light_left);
        lightRightImage = (ImageView) findViewById(R.id.img_light_right);
        cupLayout = findViewById(R.id.cup_layout);
        flowerSurface = (SurfaceView) findViewById(R.id.surface_flower);
        lightSurface = (SurfaceView) findViewById(R.id.surface_light);
        propInfoText = (TextView) findViewById(R.id.tv_prop_info);
    }

    public void setOrientation(int currentOrientation) {
        // 0 selects the "flower_lan" sequence with a 1200 ms cup slide; any other value selects
        // "flower" with 1500 ms.
        if (currentOrientation == 0) {
            animationName = "flower_lan";
            durationMillis = 1200;
        } else {
            animationName = "flower";
            durationMillis = 1500;
        }
    }

    private void startAnimations() {
        // Falls back to the "flower" sequence when setOrientation was never called; durationMillis
        // then keeps its current value.
        if (TextUtils.isEmpty(animationName)) {
            animationName = "flower";
        }
        flowerAnimation = new SurfaceViewAnimation.Builder(flowerSurface, animationName).setMode(2).build();
        flowerAnimation.setFrameDuration(50);
        flowerAnimation.start();

        // Built now but started only by the cup slide's end callback below.
        lightAnimation = new SurfaceViewAnimation.Builder(lightSurface, "light").setMode(2).build();
        lightAnimation.setFrameDuration(100);

        // Cup slides up from below; the light animation starts once it arrives
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0);
        // Example: after setOrientation(0), the cup rises from one parent height below its place
        // over 1200 ms.
        translateAnimation.setDuration(durationMillis);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lightAnimation.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cupLayout.startAnimation(translateAnimation);

        // Both animation resources must have a set at their root, or these casts throw.
        AnimationSet animation1 = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.rota_anim);
        lightLeftImage.startAnimation(animation1);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.rota_anim_right);
        lightRightImage.startAnimation(animationSet);
        // The end of the left light set, not the cup slide, closes the whole effect: both frame
        // sequences stop, then the listener runs.
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flowerAnimation.stop();
                lightAnimation.stop();
                onAnimEndListener.onAnimEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // The info text starts 1000 px to the left of its place, eases in over 400 ms, and
        // fillAfter keeps it at the end position.
        TranslateAnimation airTranslation = new TranslateAnimation(-1000, 0, 0, 0);
        airTranslation.setInterpolator(new DecelerateInterpolator());
        airTranslation.setFillAfter(true);
        airTranslation.setDuration(400);
        propInfoText.startAnimation(airTranslation);

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach starts a fresh run, so reattaching the same view replays the whole effect.
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null checks cover a detach before startAnimations has built the frame animations.
        if (flowerAnimation != null) {
            flowerAnimation.destroy();
        }
        if (lightAnimation != null) {
            lightAnimation.destroy();
        }
        // Clearing the view animations stops the slides and light sets when the view is removed.
        propInfoText.clearAnimation();
        lightRightImage.clearAnimation();
        lightLeftImage.clearAnimation();
        cupLayout.clearAnimation();
    }

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    public void setOnAnimEndListener(OnAnimEndListener onAnimEndListener) {
        this.onAnimEndListener = onAnimEndListener;
    }

    /**
     * Builds "<nickname> <joiner> <team> <joiner> <prop>". A null model leaves the current text
     * unchanged. An empty nickname is replaced with a default label, and that label is written
     * back into the model. A missing team adds nothing between the joiners.
     */
    public void setPropModel(PropModel model) {
        if (model == null) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (TextUtils.isEmpty(model.userNickName)) {
            model.userNickName = "PP体育用户";
        }
        ssb.append(buildNameSpan(model.userNickName));

        ssb.append(" 为 ");
        ssb.append(TextUtils.isEmpty(model.toTeamName) ? "" : model.toTeamName);
        ssb.append(" 送出 ");
        // The prop name is added only when propId is non-empty, so a model without a propId ends
        // right after the second joiner.
        if (!TextUtils.isEmpty(model.propId)) {
            ssb.append(model.propName);
        }
        propInfoText.setText(ssb);
    }

    /**
     * Colors the whole nickname. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after it at the
     * default color.
     */
    private SpannableStringBuilder buildNameSpan(String userNickName) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(userNickName);
        int textColor = ContextCompat.getColor(context, R.color.color_ffe141);
        ForegroundColorSpan span = new ForegroundColorSpan(textColor);
        spannableStringBuilder.setSpan(span, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
