/*
 * Collects an eight-character invite code through a hidden EditText and shows it one character per
 * box. Each text change is appended to a buffer and the EditText is cleared, so it never holds
 * more than the latest edit, while a delete key press removes the last buffered character. The
 * listener is told when the buffer reaches eight characters and after every deletion. The owner
 * can switch the frame and seven dividers between normal and error styles, or reset everything.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * 邀请码输入视图
 */

public class GuessInviteCodeView extends RelativeLayout {

    /**
     * Eight display boxes; box i shows buffer character i.
     */
    private TextView[] codeViews;
    /**
     * Seven divider views, recoloured together by the state methods.
     */
    private View[] dividerViews;
    private EditText codeInput;

    private LinearLayout codeContainer;

    /**
     * Holds the entered code; the EditText only carries input into it.
     */
    private StringBuffer codeBuffer = new StringBuffer();
    /**
     * Copy of the buffer returned by getEditContent; null until the first edit.
     */
    private String codeString;

    /**
     * End of the buffer after typing or deleting; starts at 8, returns to 8 on reset, and also
     * when delete is pressed while it is 0.
     */
    private int cursorPos = 8;

    private InviteCodeListener listener;

    public GuessInviteCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public GuessInviteCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GuessInviteCodeView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        codeViews = new TextView[8];
        View.inflate(context, R.layout.guess_invite_code_layout, this);
        codeInput = (EditText) findViewById(R.id.et);
        codeViews[0] = (TextView) findViewById(R.id.item_code_iv1);
        codeViews[1] = (TextView) findViewById(R.id.item_code_iv2);
        codeViews[2] = (TextView) findViewById(R.id.item_code_iv3);
        codeViews[3] = (TextView) findViewById(R.id.item_code_iv4);
        codeViews[4] = (TextView) findViewById(R.id.item_code_iv5);
        codeViews[5] = (TextView) findViewById(R.id.item_code_iv6);
        codeViews[6] = (TextView) findViewById(R.id.item_code_iv7);
        codeViews[7] = (TextView) findViewById(R.id.item_code_iv8);
        codeContainer = (LinearLayout) findViewById(R.id.ll_invite_code_out);

        dividerViews = new View[7];
        dividerViews[0] = findViewById(R.id.invite_v0);
        dividerViews[1] = findViewById(R.id.invite_v1);
        dividerViews[2] = findViewById(R.id.invite_v2);
        dividerViews[3] = findViewById(R.id.invite_v3);
        dividerViews[4] = findViewById(R.id.invite_v4);
        dividerViews[5] = findViewById(R.id.invite_v5);
        dividerViews[6] = findViewById(R.id.invite_v6);

        // The cursor is hidden because the EditText is emptied right after every input.
        codeInput.setCursorVisible(false);
        bindInputListener();
    }

    /**
     * 输入与删除事件监听
     */
    private void bindInputListener() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the EditText below fires this callback again with empty text, which
                // this check ignores.
                if (!s.toString().equals("")) {
                    // Once eight characters are held, further input is erased and dropped.
                    if (codeBuffer.length() > 7) {
                        codeInput.setText("");
                        return;
                    }
                    // The edit is appended at once, up to eight characters in total, so a
                    // multi-character paste adds every character that fits.
                    codeBuffer.append(s, 0, Math.min(s.length(), 8 - codeBuffer.length()));
                    codeInput.setText("");
                    cursorPos = codeBuffer.length();
                    codeString = codeBuffer.toString();
                    // The listener fires when the buffer reaches exactly eight, before the boxes
                    // below are refreshed.
                    if (codeBuffer.length() == 8) {
                        if (listener != null) {
                            listener.onCodeComplete(codeBuffer.toString());
                        }
                    }
                    // Every box up to the buffer length is rewritten, not only the new ones.
                    for (int i = 0; i < codeBuffer.length(); i++) {
                        codeViews[i].setText(String.valueOf(codeString.charAt(i)));
                    }
                }
            }
        });

        codeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the press deletes, not the release, and returning true consumes it; other
                // keys go on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLast();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 删除
     */
    public boolean deleteLast() {
        // After the last character is deleted cursorPos is 0, so the next delete removes nothing,
        // sets it back to 8 and returns true; further deletes on the empty buffer do nothing until
        // new input sets the position.
        if (cursorPos == 0) {
            cursorPos = 8;
            return true;
        } else {
            if (codeBuffer.length() > 0) {
                // The character before cursorPos is removed, and because cursorPos tracks the
                // buffer end this is the last one, e.g. "AB" at position 2 becomes "A" and box 1
                // is cleared and turned grey.
                codeBuffer.delete(cursorPos - 1, cursorPos);
                cursorPos--;
                codeString = codeBuffer.toString();
                codeViews[codeBuffer.length()].setText("");
                codeViews[codeBuffer.length()].setBackgroundResource(R.drawable.bg_user_verify_code_grey);
                if (listener != null) {
                    listener.onCodeDeleted(true);
                }

                // After any deletion the length is below eight, so an error style set by showError
                // is cleared.
                if (codeBuffer.length() < 8) {
                    showNormalState();
                }
            }
        }
        return false;
    }

    /**
     * 清空
     */
    public void clearCode() {
        // Clears the buffer and every box but leaves cursorPos unchanged.
        codeBuffer.delete(0, codeBuffer.length());
        codeString = codeBuffer.toString();
        for (int i = 0; i < codeViews.length; i++) {
            codeViews[i].setText("");
            codeViews[i].setBackgroundResource(R.drawable.bg_user_verify_code_grey);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setInputCompleteListener(InviteCodeListener listener) {
        this.listener = listener;
    }

    public String getEditContent() {
        return codeString;
    }

    /**
     * 显示错误状态
     */
    private void showErrorState() {
        // Frame and all seven dividers switch to the error resources; showNormalState puts the
        // same views back.
        codeContainer.setBackgroundResource(R.drawable.invite_input_out_error_bg);
        dividerViews[0].setBackgroundResource(R.color.color_fd4400);
        dividerViews[1].setBackgroundResource(R.color.color_fd4400);
        dividerViews[2].setBackgroundResource(R.color.color_fd4400);
        dividerViews[3].setBackgroundResource(R.color.color_fd4400);
        dividerViews[4].setBackgroundResource(R.color.color_fd4400);
        dividerViews[5].setBackgroundResource(R.color.color_fd4400);
        dividerViews[6].setBackgroundResource(R.color.color_fd4400);
    }

    /**
     * 显示普通状态
     */
    public void showNormalState() {
        codeContainer.setBackgroundResource(R.drawable.invite_input_out_bg);
        dividerViews[0].setBackgroundResource(R.color.color_D1D1D1);
        dividerViews[1].setBackgroundResource(R.color.color_D1D1D1);
        dividerViews[2].setBackgroundResource(R.color.color_D1D1D1);
        dividerViews[3].setBackgroundResource(R.color.color_D1D1D1);
        dividerViews[4].setBackgroundResource(R.color.color_D1D1D1);
        dividerViews[5].setBackgroundResource(R.color.color_D1D1D1);
        dividerViews[6].setBackgroundResource(R.color.color_D1D1D1);
    }

    /**
     * 重置输入状态
     */
    public void reset() {
        // Boxes are cleared, styles return to normal, a new empty buffer replaces the old one and
        // the position goes back to 8, ready for a fresh entry.
        clearCode();
        showNormalState();
        if (codeBuffer != null) {
            codeBuffer = new StringBuffer("");
        }
        cursorPos = 8;
    }

    /**
     * 显示错误状态
     */
    public void showError() {
        showErrorState();
    }

    public interface InviteCodeListener {
        void onCodeComplete(String code);

        void onCodeDeleted(boolean isDeleted);
    }
}
