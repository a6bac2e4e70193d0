/*
 * A two-sided bet control: a front image and a back button share one container, and flipToBack and
 * toggleFlip swap them, either with a 3D Rotatable animation of the container or, on two specific
 * device models, with a plain visibility swap. The public status field decides whether taps on the
 * front image count; flipToBack resets it to 0, and callers set other values through setStatus.
 * Both faces report taps to the same BetClickListener. enableBet and disableBet restyle the back
 * button, and setLoadingView swaps it for a loading layout.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.mivaro.live.R;
import com.mivaro.live2.utils.Rotatable;

/**
 * 投注按钮
 */

public class BetButtonView extends LinearLayout {

    private Button backButton;
    private ImageView frontImage;
    private FrameLayout container;

    private Context context;
    private BetClickListener betListener;
    private RelativeLayout loadingView;


    /**
     * 0 means the control shows, or is flipping to, its back face, and front taps are ignored
     * while it is 0. Inside this class only flipToBack writes it; any other value comes from
     * setStatus or direct assignment.
     */
    public int status = 0;

    public BetButtonView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BetButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

    }

    public BetButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.bet_button, this, true);
        backButton = (Button) findViewById(R.id.button_back);
        loadingView = (RelativeLayout) findViewById(R.id.loading);

        // The back face starts disabled and unfocusable, so it takes no taps until enableBet turns
        // it on.
        backButton.setClickable(false);
        backButton.setEnabled(false);
        backButton.setFocusable(false);
        backButton.setFocusableInTouchMode(false);

        frontImage = (ImageView) findViewById(R.id.button_front);
        container = (FrameLayout) findViewById(R.id.container);
        // The camera distance is set once here, before any flip can run.
        applyCameraDistance();
        frontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Front taps count only when status is non-zero, so after flipToBack the front
                // stays silent until status is set again.
                if (betListener != null && status != 0) {
                    betListener.onBetClick();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no status check here because the back button's enabled state, switched
                // by enableBet and disableBet, already gates its clicks.
                if (betListener != null) {
                    betListener.onBetClick();
                }
            }
        });
    }

    private void applyCameraDistance() {
        // The camera distance scales with screen density, so at density 2.0 it is 20000. A large
        // distance flattens the perspective, so the rotating container does not seem to swing out
        // toward the viewer.
        int distance = 10000;
        float scale = BetButtonView.this.getResources().getDisplayMetrics().density * distance;
        container.setCameraDistance(scale);
    }

    public void flipToBack() {
        status = 0;
        // The flip happens only while the front is visible. If the back already shows, status is
        // still reset and nothing moves.
        if (frontImage.getVisibility() == VISIBLE) {
            // On these two device models the animation is replaced by an instant visibility swap.
            // Elsewhere, Rotatable turns the container between its button_back and button_front
            // sides.
            if ("HUAWEI MLA-AL10".equals(Build.MODEL) || "WAS-AL00".equals(Build.MODEL)) {
                backButton.setVisibility(VISIBLE);
                frontImage.setVisibility(GONE);
            } else {
                Rotatable mRotatable = new Rotatable.RotatableBuilder(container).sides(R.id.button_back, R.id.button_front).direction(1).rotationCount(1.0F).build();
                mRotatable.rotateOnTouch(false);
                mRotatable.rotate(1, 0f, 1500);
            }
        }
    }

    public void toggleFlip() {
        // The back button's visibility picks the direction, and status is never changed here.
        // setLoadingView also hides the back button, which sends a loading control into the
        // front-visible branch.
        if (backButton.getVisibility() == VISIBLE) {
            if ("HUAWEI MLA-AL10".equals(Build.MODEL) || "WAS-AL00".equals(Build.MODEL)) {
                backButton.setVisibility(GONE);
                frontImage.setVisibility(VISIBLE);
            } else {
                // The front image is turned 180 degrees on X before the container rotates to -180,
                // so the two turns cancel and the front ends upright.
                ViewHelper.setRotationX(frontImage, 180);
                Rotatable mRotatable = new Rotatable.RotatableBuilder(container).sides(R.id.button_back, R.id.button_front).direction(1).rotationCount(1.0F).build();
                mRotatable.rotateOnTouch(false);
                mRotatable.rotate(1, -180f, 1500);
            }
        } else {
            if (frontImage.getVisibility() == VISIBLE) {
                if ("HUAWEI MLA-AL10".equals(Build.MODEL) || "WAS-AL00".equals(Build.MODEL)) {
                    backButton.setVisibility(VISIBLE);
                    frontImage.setVisibility(GONE);
                } else {
                    Rotatable mRotatable = new Rotatable.RotatableBuilder(container).sides(R.id.button_back, R.id.button_front).direction(1).rotationCount(1.0F).build();
                    mRotatable.rotateOnTouch(false);
                    mRotatable.rotate(1, 0f, 1500);
                }
            }
        }
    }

    public void setData(String aLeaveCoins) {
        // "全押" is shown as it is. Any other value gets the "金币" suffix, so "200" becomes "200金币".
        if ("全押".equals(aLeaveCoins)) {
            backButton.setText(aLeaveCoins);
        } else {
            backButton.setText(aLeaveCoins + "金币");
        }
    }

    public void setOnBetClickListener(BetClickListener betListener) {
        this.betListener = betListener;
    }

    public void setFrontBg(int front_bg) {
        frontImage.setImageResource(front_bg);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Greys out the back button and then calls flipToBack, which also resets status to 0.
     * enableBet restores the style but leaves the shown face as it is.
     */
    public void disableBet() {
        backButton.setEnabled(false);
        backButton.setClickable(false);
        backButton.setFocusable(false);
        backButton.setFocusableInTouchMode(false);
        backButton.setBackgroundResource(R.drawable.bet_bg);
        backButton.setTextColor(Color.rgb(0x90, 0x90, 0x90));
        flipToBack();
    }

    public void enableBet() {
        backButton.setEnabled(true);
        backButton.setClickable(true);
        backButton.setFocusable(true);
        backButton.setFocusableInTouchMode(false);
        backButton.setBackgroundResource(R.drawable.bet_pressed_bg);
        backButton.setTextColor(Color.rgb(0xff, 0xff, 0xff));
    }

    /**
     * Swaps the back button and the loading layout. This changes the same visibility that
     * toggleFlip and the device-specific swaps test.
     */
    public void setLoadingView(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(VISIBLE);
            backButton.setVisibility(GONE);

        } else {
            loadingView.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
        }
    }

    public interface BetClickListener {
        void onBetClick();
    }
}
