// Stand-in (stubs/) for the video player SDK, which cannot be had here: com.mivaro.sport.player.controller.CustomMenuView.
package com.mivaro.sport.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Stand-in for the video player SDK's side menu over the player (com.mivaro.sport.player.controller):
 * a subclass names its content layout, which is inflated into {@link #rootView} when the menu is made
 * (so it can be bound before it is shown); show lets the subclass put the menu into the player's
 * container. Dismissing takes it out of its container at once; sliding and fading out hide it and
 * take it out once the current message is done, as the end of an animation would.
 */
public abstract class CustomMenuView extends FrameLayout {

    protected Context context;
    protected View rootView;

    public CustomMenuView(Context context) {
        super(context);
        this.context = context;
        makeContent();
    }

    public CustomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        makeContent();
    }

    private void makeContent() {
        rootView = LayoutInflater.from(getContext()).inflate(getContentViewId(), this, true);
        onContentAttached();
    }

    /** The content layout. */
    protected abstract int getContentViewId();

    /** The content was inflated into rootView. */
    protected abstract void onContentAttached();

    /** Runs before each show. */
    protected abstract void onPreShow();

    /** Puts the menu into the container. */
    protected abstract void onShow(RelativeLayout container);

    public void show(RelativeLayout container) {
        onPreShow();
        onShow(container);
        setVisibility(VISIBLE);
    }

    /** Shows the menu in the player controller's container. */
    public void attachController(RelativeLayout controller) {
        show(controller);
    }

    public boolean isShowing() {
        return getParent() != null && getVisibility() == VISIBLE;
    }

    public void slideOut() {
        fadeOut();
    }

    public void fadeOut() {
        setVisibility(GONE);
        post(new Runnable() {
            @Override
            public void run() {
                if (getVisibility() != VISIBLE) {
                    dismiss();
                }
            }
        });
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
