/*
 * Shows a full-screen transparent dialog that announces a prop red packet: the prop image loads,
 * the name shows in brackets and a background image spins without end. In portrait, the close
 * icon, a background tap and a dialog cancel all move the prop image into a full-screen animation
 * layer. From there it flies, shrinking and spinning, toward the bottom-right corner, and the
 * dialog closes when the animation ends. In landscape those taps close the dialog at once, though
 * a cancel still runs the flight. The listener gets onDismissed(false) when the flight starts, and
 * onDismissed(true) from the go button in portrait or, when closeCallbackEnabled is set, after the
 * flight.
 */
package com.mivaro.live2.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.ScreenUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.font.GlideImageLoader;
import com.mivaro.live.R;

/**
 * desc 直播详情页 道具红包弹窗
 */

public class RedBagPopup implements View.OnClickListener {
    private View rootView;
    /**
     * Set to null once the flight animation finishes; isShowing and the root layout check for
     * that.
     */
    private Dialog dialog;
    private Context context;
    /**
     * Wraps rootView so this class can react to configuration changes through PopupRootLayout.
     */
    private PopupRootLayout dialogContainer;
    private ImageView propImage;
    private ImageView propBgImage;
    private RelativeLayout animLayout;

    private OnPropCloseListener closeListener;
    private String propImageUrl;
    private String propName;
    // 为true时飞动画结束后回调关闭监听
    private boolean closeCallbackEnabled;

    public RedBagPopup(Context ctx, String propPicUrl, String propName) {
        this.context = ctx;
        this.propImageUrl = propPicUrl;
        this.propName = propName;

        // cancel does not call super, so a cancel runs the fly-out animation, and the dialog only
        // closes when that animation ends.
        dialog = new Dialog(ctx, R.style.TransparentDialog) {
            @Override
            public void cancel() {
                collapseToProp();
            }
        };

        // Inflated without a parent, then placed in the LinearLayout container.
        rootView = LayoutInflater.from(context).inflate(R.layout.prop_redbag_popup, null);
        dialogContainer = new PopupRootLayout(context);
        dialogContainer.addView(rootView);

        dialog.setContentView(dialogContainer);
        // Touches outside the window do not cancel it; background taps go through onClick on
        // bg_root instead.
        dialog.setCanceledOnTouchOutside(false);

        bindViews();
    }

    private void bindViews() {
        propImage = (ImageView) rootView.findViewById(R.id.iv_prop);
        propBgImage = (ImageView) rootView.findViewById(R.id.iv_prop_bg);
        animLayout = (RelativeLayout) rootView.findViewById(R.id.rl_anim);
        // 红包图片
        GlideImageLoader.loadUrlDefault(context, propImage, propImageUrl, R.drawable.default_prop);
        // 礼物名称
        TextView propNameView = (TextView) rootView.findViewById(R.id.tv_prop_name);
        // Plain string joining, so a null propName shows as "【null】".
        propNameView.setText("【" + propName + "】");

        // 窗口点击关闭
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.bg_root).setOnClickListener(this);
        // 继续围观
        rootView.findViewById(R.id.btn_go).setOnClickListener(this);

        // Orientation is read only once, here, to relabel the button for landscape; onClick reads
        // it again on every tap.
        if (!isPortrait()) {
            TextView btnGo = (TextView) rootView.findViewById(R.id.btn_go);
            btnGo.setText("我知道了");
        }
    }

    private boolean isPortrait() {
        Configuration configuration = context.getResources().getConfiguration();
        // A null configuration, or any orientation other than portrait, counts as landscape.
        return configuration != null && configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void show() {
        // The window is stretched to match the parent, with zero decor padding, before show so the
        // content and animLayout can cover the whole screen.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
        // 红包旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // One full turn every 5000 ms; a repeat count of -1 means it repeats without end.
        rotateAnimation.setDuration(5 * 1000);
        rotateAnimation.setRepeatCount(-1);
        propBgImage.startAnimation(rotateAnimation);
    }

    public void collapseToProp() {
        // 缩小到礼物位置
        int[] positions = new int[2];
        // 起始位置
        propImage.getLocationInWindow(positions);
        // Window coordinates of the image before it is moved.
        int startX = positions[0];
        int startY = positions[1];
        if (propImage.getParent() != null) {
            // 拖离礼物图片
            ((ViewGroup) propImage.getParent()).removeView(propImage);
            // The image keeps its pixel size. Its window position becomes the left and top
            // margins, so it stays in the same on-screen spot while animLayout starts at the
            // window's origin, as it does in this full-screen dialog.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(propImage.getWidth(),
                    propImage.getHeight());
            params.setMargins(startX, startY, 0, 0);
            // 把礼物图片放进animLayout,在里面可以全屏飞
            animLayout.addView(propImage, params);
        }
        // Hides the rest of the card so only the flying image stays visible.
        rootView.findViewById(R.id.rl_content).setVisibility(View.GONE);
        flyToCorner();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon and bg_root take the else branches; btn_go closes the dialog directly;
        // any other id does nothing.
        if (id != R.id.iv_close && id != R.id.bg_root) {
            if (id == R.id.btn_go) {
                // 竖屏时先回调再关闭
                if (isPortrait() && closeListener != null) {
                    // In landscape the button closes the dialog without notifying the listener.
                    closeListener.onDismissed(true);
                }
                dialog.dismiss();
            }
        } else if (isPortrait()) {
            // 竖屏效果
            collapseToProp();
        } else {
            // 横屏不需要飞效果
            dialog.dismiss();
        }
    }

    public void setOnPropCloseListener(OnPropCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 礼物图片飞到右下角
     */
    private void flyToCorner() {
        int[] location = new int[2];
        propImage.getLocationInWindow(location);
        int imgX = location[0];
        int imgY = location[1];
        // 终点距屏幕右下边的margin
        int rightMargin = DensityUtils.dpToPx(60.0F);
        int bottomMargin = DensityUtils.dpToPx(60.0F);

        // X轴方向平移
        int xOffset = ScreenUtils.getScreenWidth() - rightMargin - imgX;
        // Distance to a point 60dp inside the right edge; for example, a 1080 px screen, 180 px
        // margin and imgX 300 give xOffset 600.
        TranslateAnimation inX = new TranslateAnimation(0, xOffset, 0, 0);

        // Y轴方向平移
        int yOffset = ScreenUtils.getScreenHeight() - bottomMargin - imgY;
        // Vertical distance to 60dp above the bottom; with its accelerating interpolator against
        // the linear X move, the path curves downward.
        TranslateAnimation inY = new TranslateAnimation(0, 0, 0, yOffset);

        // Shrinks the image from full size to nothing around its own center while it travels.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // 旋转
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // 设置X轴动画：匀速
        inX.setInterpolator(new LinearInterpolator());
        inX.setRepeatCount(0);

        // 设置Y轴动画：先慢后快
        inY.setInterpolator(new AccelerateInterpolator());
        inY.setRepeatCount(0);

        //组合两个方向平移动画形成曲线
        AnimationSet animationSet = new AnimationSet(false);
        // 动画结束后不保留最终状态
        animationSet.setFillAfter(false);
        // Built with shareInterpolator false, so each child keeps its own interpolator; that is
        // what makes the X and Y moves form a curve.
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(inX);
        animationSet.addAnimation(inY);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //可忽略
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 飞动画结束
                if (closeListener != null && closeCallbackEnabled) {
                    // 飞完后回调通知直播
                    closeListener.onDismissed(true);
                }
                // 隐藏礼物图片
                propImage.setVisibility(View.GONE);
                // 动画结束后再关闭dialog
                if (dialog != null) {
                    // 关闭窗口
                    dialog.dismiss();
                    // Clearing the field makes isShowing return false afterward and stops the
                    // configuration-change hook from closing the dialog a second time.
                    dialog = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //可忽略
            }
        });

        // The duration set on the group applies to all four children, so scale, spin and both
        // moves finish together after 800 ms.
        animationSet.setDuration(800);
        // 延迟启动
        animationSet.setStartOffset(10);
        propImage.startAnimation(animationSet);

        // Runs right after the animation starts, so onDismissed(false) always comes before any
        // onDismissed(true) from the animation end.
        if (closeListener != null) {
            // 动画启动时回调
            closeListener.onDismissed(false);
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * false means the fly-out has started; true comes from the portrait go button or, when
     * closeCallbackEnabled is set, from the end of the flight.
     */
    public interface OnPropCloseListener {
        void onDismissed(boolean isCloseEnabled);
    }

    private class PopupRootLayout extends LinearLayout {

        public PopupRootLayout(Context context) {
            super(context);
        }

        public PopupRootLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public PopupRootLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            // Any configuration change, such as rotation, closes the dialog at once with no
            // animation and no listener call.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onConfigurationChanged(newConfig);
        }
    }
}
