/*
 * Bottom popup for entering an invite code. It wraps GuessInviteCodeView, forwards completed codes
 * and cancels to an InputListener, and keeps a hint line that callers switch between normal,
 * correct and error states. show resets the code and hint, opens the window and keyboard, and
 * registers on RxBus. dismissInput dismisses and unregisters, and a "hide_input" RxBus event runs
 * dismissInput on the main thread.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;
import com.mivaro.sports.modulepublic.widget.BaseSharePopup;

/**
 * 邀请码输入窗口
 */

public class GuessInputPopupWindow extends BaseSharePopup
        implements View.OnClickListener, GuessInviteCodeView.InviteCodeListener {

    private TextView hintText;
    private View rootView;
    private GuessInviteCodeView inviteCodeView;
    private ImageView closeIcon;
    private InputListener listener;

    public GuessInputPopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    public View createContentView() {
        // Inflated without a parent; rootView is kept so show can repaint its background.
        View view = LayoutInflater.from(activity).inflate(R.layout.guess_invite_input_layout, null);
        rootView = view;
        inviteCodeView = (GuessInviteCodeView) view.findViewById(R.id.guess_invite_code_view);
        // The code view reports completion and deletion back to this window.
        if (inviteCodeView != null) {
            inviteCodeView.setInputCompleteListener(this);
        }
        closeIcon = (ImageView) view.findViewById(R.id.img_cancel);
        closeIcon.setOnClickListener(this);
        hintText = (TextView) view.findViewById(R.id.tv_invite_result_hint);
        hintText.setText("");
        // The normal hint colour, reused by every reset path; only showErrorHint switches to
        // another one.
        hintText.setTextColor(Color.rgb(0x00, 0xD2, 0x33));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_cancel) {
            if (listener != null) {
                // The listener hears the cancel before the window is dismissed and unregistered.
                listener.onInputCancel();
            }
            dismissInput();
        }
    }

    @Override
    public int resolveAnimationStyle() {
        return 0;
    }

    /**
     * 显示键盘
     */
    public void show() {
        try {
            // Registration happens on every show and the matching unregister is in dismissInput;
            // the catch keeps a failed registration from stopping the popup from showing.
            RxBus.get().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView.setBackgroundColor(Color.WHITE);
        if (activity != null) {
            if (inviteCodeView != null) {
                inviteCodeView.reset();
            }
            if (hintText != null) {
                hintText.setTextColor(Color.rgb(0x00, 0xD2, 0x33));
                hintText.setText("");
            }
            // Input mode NEEDED with ADJUST_RESIZE lets the keyboard open with the popup and
            // resizes the window to fit above it.
            setInputMethodMode(INPUT_METHOD_NEEDED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            KeyboardUtils.showKeyboard(activity.getWindow().getDecorView());
        }
    }

    @Override
    public void onCodeComplete(String inviteCode) {
        // Called by the code view once eight characters have been entered.
        if (listener != null) {
            listener.onInputComplete(inviteCode);
        }
    }

    @Override
    public void onCodeDeleted(boolean isDelete) {
        // Any deletion clears an earlier correct or error hint.
        if (hintText != null) {
            hintText.setTextColor(Color.rgb(0x00, 0xD2, 0x33));
            hintText.setText("");
        }
    }

    /**
     * 展示正确提示
     */
    public void showCorrectHint() {
        if (hintText != null) {
            hintText.setTextColor(Color.rgb(0x00, 0xD2, 0x33));
            hintText.setText(R.string.guess_invite_code_correct);
        }
    }

    /**
     * 展示错误提示
     */
    public void showErrorHint(String errorMessage) {
        if (inviteCodeView != null) {
            inviteCodeView.showError();
            if (hintText != null) {
                hintText.setTextColor(Color.rgb(0xFD, 0x44, 0x00));
                // An empty or null message falls back to a fixed Chinese text; the hint only
                // changes when the code view exists.
                if (TextUtils.isEmpty(errorMessage)) {
                    hintText.setText("抱歉，邀请码输入不正确，请重新输入");
                } else {
                    hintText.setText(errorMessage);
                }
            }
        }
    }

    /**
     * 弹框消失
     */
    public void dismissInput() {
        dismiss();
        RxBus.get().unregister(this);
    }

    /**
     * 展示提示
     */
    public void showToast(String hint) {
        Toast toast = Toast.makeText(activity, hint, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 还原弹框，清除错误提示
     */
    public void resetInput() {
        if (inviteCodeView != null) {
            inviteCodeView.reset();
        }
        if (hintText != null) {
            hintText.setText("");
            hintText.setTextColor(Color.rgb(0x00, 0xD2, 0x33));
        }
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏输入键盘
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("hide_input")
    })
    public void hideSoftInput(String tag) {
        dismissInput();
    }

    public interface InputListener {
        void onInputCancel();

        void onInputComplete(String inputCode);
    }
}
