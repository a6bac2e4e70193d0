package com.mivaro.sports.modulepublic.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivaro.sports.modulepublic.bean.ShareEntity;

/**
 * Base of the bottom sheets of the guess pages: the subclass builds its content in
 * createContentView() (called from this constructor, with {@link #activity} already set) and may
 * pick an animation style; show() shows it at the bottom of the activity through showPopup().
 */
public abstract class BaseSharePopup extends PopupWindow {

    protected Activity activity;
    /** What is shared and the kind of share the caller chose (kept for the subclass). */
    protected ShareEntity shareEntity;
    protected int shareType;

    public BaseSharePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(createContentView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int style = resolveAnimationStyle();
        if (style != 0) {
            setAnimationStyle(style);
        }
    }

    public abstract View createContentView();

    /** Animation style resource of the sheet; 0 keeps the default. */
    public int resolveAnimationStyle() {
        return 0;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void show() {
        showPopup();
    }

    /** Shows the sheet at the bottom of the activity's window. */
    public void showPopup() {
        if (activity != null && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
