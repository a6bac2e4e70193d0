/*
 * Builds a full-window, title-less dialog from one inflated layout and keeps its five text views
 * in fields. Callers fill the texts, rebind the buttons, then call show. Every button click goes
 * through one shared wrapper that ends by dismissing the same dialog that show, dismiss and
 * isShowing act on.
 */
package com.mivaro.sports.modulepublic.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * Two-button confirm dialog (title, message, remaining coins). Each button runs its listener and
 * then closes the dialog.
 */
public class DialogUtil {

    /**
     * The single Dialog that each click wrapper, show, dismiss and isShowing all act on.
     */
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView coinsView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogUtil(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.mp_common_dialog, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full-window size with a transparent background, so only the inflated layout's own
            // drawing is visible.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        titleView = (TextView) root.findViewById(R.id.mp_dialog_title);
        contentView = (TextView) root.findViewById(R.id.mp_dialog_content);
        coinsView = (TextView) root.findViewById(R.id.mp_dialog_gold_info);
        leftButton = (TextView) root.findViewById(R.id.btn_1);
        rightButton = (TextView) root.findViewById(R.id.btn_2);
        // Rebinding with the layout's own text and a null listener gives both buttons a close-only
        // click handler, so an unconfigured button still closes the dialog.
        setLeftButton(leftButton.getText().toString(), null);
        setRightButton(rightButton.getText().toString(), null);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Setting a title also makes its view visible; nothing in this class hides it again.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setRemainingCoins(String coins) {
        // A null count shows as zero, e.g. setRemainingCoins(null) displays "剩余金币：0".
        coinsView.setText("剩余金币：" + (coins == null ? "0" : coins));
        coinsView.setVisibility(View.VISIBLE);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        bind(leftButton, text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        bind(rightButton, text, listener);
    }

    private void bind(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // A new wrapper replaces any earlier click listener, so only the most recent set call for
        // a button takes effect.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the caller's listener and also when it is null; if that listener
                // throws, this line is not reached.
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
