/*
 * Builds its whole view tree in code: a dimmed full-screen frame with a centred white box that
 * holds the message and two buttons. One click handler serves the frame and both buttons. Every
 * click dismisses first, and only the confirm button then reaches the callback.
 */
package com.mivaro.live2.view;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Full-screen popup asked before buying a single match while the user already takes part in a
 * group purchase: "cancel" only closes it, "confirm" closes it and tells the callback.
 */
public class ConfirmGroupBookPop extends PopupWindow implements View.OnClickListener {

    private final Button cancelButton;
    private final Button confirmButton;
    private GroupBookCallback callback;

    public ConfirmGroupBookPop(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        // Semi-transparent black backdrop; because the frame itself is clickable, a tap on it acts
        // like cancel.
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(this);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(40, 40, 40, 40);
        TextView message = new TextView(activity);
        message.setText("您已参与拼团，确定单独购买本场吗？");
        message.setTextColor(Color.BLACK);
        box.addView(message);
        LinearLayout buttons = new LinearLayout(activity);
        cancelButton = new Button(activity);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        confirmButton = new Button(activity);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(this);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        box.addView(buttons);
        root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup rather than the window beneath it receives input while it is
        // shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the popup is already closed by the time the
        // callback runs; with no callback set, confirm behaves like cancel.
        dismiss();
        if (v == confirmButton && callback != null) {
            callback.onConfirm();
        }
    }

    public void setCallback(GroupBookCallback callback) {
        this.callback = callback;
    }

    public interface GroupBookCallback {
        void onConfirm();
    }
}
