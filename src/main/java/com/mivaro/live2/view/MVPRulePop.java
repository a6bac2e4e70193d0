/*
 * Shows a full-screen MVP rules popup over an activity and closes it when its root layout is
 * tapped. The constructor inflates the layout and sets the popup properties. Callers then show it
 * either pinned to the bottom of the window or below an anchor view. In the anchored case, on
 * Android 7.0 and later, its height is reduced to the space under the anchor.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mivaro.live.R;

/**
 * @description：直播MVP规章
 */
public class MVPRulePop extends PopupWindow {

    private Activity activity;
    private View rootView;
    private RelativeLayout rlRoot;

    public MVPRulePop(Activity activity) {
        this.activity = activity;
        initView();
        initPopup();
    }

    private void initView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.mvp_rule, null);

        rlRoot = (RelativeLayout) rootView.findViewById(R.id.rl_root);

        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initPopup() {
        // A failure while configuring is logged and swallowed, so the popup can still be shown
        // with whatever settings were applied before the failure.
        try {
            setContentView(rootView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showAtBottom(ImageView anchor) {
        // Placement uses the activity's decor view rather than the passed view, aligned to the
        // bottom with no offset.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                // Height becomes screen height minus the anchor's visible bottom edge; e.g. a 1920
                // px screen with the anchor ending at 600 gives 1320 px. Any failure here is
                // logged and the popup is shown with its earlier height.
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                setHeight(height);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.showAsDropDown(anchor);
    }
}
