/*
 * Shows a bottom-anchored chat input dialog with a text field, a send button and an emoji panel
 * that takes the soft keyboard's place. Callers set the presenter, topic and limits, then call
 * showInput. The dialog's show() registers a layout listener on the Activity's decor view, and its
 * cancel() hides the keyboard and panel and unregisters that listener. The emojiPanelOpen and
 * suppressLayoutCheck flags let the listener tell a keyboard closed by the user, which closes the
 * dialog, from one hidden on purpose when switching to emojis. Sending hands the text to the
 * ChatPresenter after the empty and topic-only checks.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ScreenUtils;
import com.mivaro.live.R;
import com.mivaro.live2.logic.chatroom.ChatPresenter;
import com.mivaro.live2.utils.ChatTextUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.EmotionUtils;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.emotion.CustomEmotionWidget;
import com.mivaro.sports.modulepublic.widget.emotion.listener.EmotionSelectListener;

/**
 * InputPopWindow 输入的pop
 */
public class InputPopWindow implements View.OnClickListener,
        EmotionSelectListener {
    private static final String TAG = "InputPopWindow";

    private View rootView;
    private CustomEmotionWidget emotionWidget;
    private LinearLayout inputContainer, emojiPanel;
    private EditText inputEdit;
    private ImageView emojiIcon, sendIcon;
    private int inputMode;
    private Context context;
    private ChatPresenter commentSender;
    private Dialog inputDialog;
    private String pageId;
    private SpannableStringBuilder spannableText;
    private String topicTag = "";
    private int maxLength = 25;
    private OnHideListener hideListener;
    private Rect visibleRect;
    private int screenHeight;
    /**
     * Minimum pixel gap between the screen's long side and the visible frame height that counts as
     * the keyboard being open.
     */
    int keyboardThreshold = DensityUtils.dp(100.0F);

    public InputPopWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        visibleRect = new Rect();
        // Takes the longer side, so the same value serves as full height in portrait and
        // landscape.
        screenHeight = Math.max(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth());
        rootView = LayoutInflater.from(context).inflate(
                R.layout.input_pop_parent, null);
        emojiPanel = (LinearLayout) rootView
                .findViewById(R.id.video_chat_comment);
        inputContainer = (LinearLayout) rootView.findViewById(R.id.input_container);
        inputEdit = (EditText) rootView.findViewById(R.id.chat_et);
        emojiIcon = (ImageView) rootView.findViewById(R.id.emoji_icon);
        sendIcon = (ImageView) rootView.findViewById(R.id.iv_send);

        emotionWidget = rootView.findViewById(R.id.emotion_widget);
        emotionWidget.setOnEmotionSelectListener(this);

        inputDialog = new Dialog(context, R.style.Chat_Room_Input) {
            @Override
            public void cancel() {
                // Hides the keyboard and emoji panel, and notifies the hide listener, before the
                // listener is removed and the window goes away.
                hideInput();
                setLayoutListenerEnabled(false);
                super.cancel();
            }

            @Override
            public void onBackPressed() {
                cancel();
                super.onBackPressed();
            }

            @Override
            public void show() {
                super.show();
                // Registers only after the window is shown, so layout passes from building the
                // dialog are not checked.
                setLayoutListenerEnabled(true);
            }
        };
        inputDialog.setContentView(rootView);
        bindListeners();
        // inputMode starts at 0, so this call always passes the change check and applies mode 1's
        // background, widget mode and panel height.
        setInputMode(1);
    }

    private void bindListeners() {
        emojiIcon.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so both the down and the up event of Back or
                // Enter reach dismissDialog. A delete with the cursor at positions 1 to tag
                // length, when the text starts with the tag, removes the whole tag. For "#abc#",
                // that covers cursor 1 to 5.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_ENTER) {
                    dismissDialog();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL
                        && !TextUtils.isEmpty(topicTag)
                        && inputEdit.getSelectionStart() > 0
                        && inputEdit.getSelectionStart() <= topicTag.length()
                        && inputEdit.getText().toString().startsWith(topicTag)) {
                    // 光标在话题前缀内时整体删除话题
                    inputEdit.getText().delete(0, topicTag.length());
                    return true;
                }
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the icon image changes here; the send click repeats its own emptiness check
                // after trimming.
                if (TextUtils.isEmpty(s.toString())) {
                    sendIcon.setImageResource(R.drawable.cant_send);
                } else {
                    sendIcon.setImageResource(R.drawable.send);
                }
            }
        });
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the field while emojis are shown hides the panel and brings the keyboard
                // back. Returning false lets the EditText still place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP && emojiPanel.isShown()) {
                    hideEmojiPanel();
                }
                return false;
            }
        });
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Mode 2 never closes the dialog from keyboard changes.
                if (inputMode == 2) {
                    return;
                }
                if (inputDialog.isShowing()) {
                    // Skips the check while emojis are shown or during the 500 ms hold after a
                    // toggle or show, when the keyboard is hidden on purpose or still animating.
                    if (emojiPanelOpen || suppressLayoutCheck) {
                        return;
                    }
                    // 软键盘被收起且表情面板未显示时关闭输入框
                    ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
                    // Example: a long side of 2340 px and a visible frame of 2280 px give 60,
                    // below 300 px at density 3, so the keyboard counts as closed and the dialog
                    // is dismissed. The cast to Activity is covered because the listener is only
                    // added for an Activity context.
                    if (!emojiPanelOpen && screenHeight - visibleRect.height() < keyboardThreshold &&
                            emojiPanel.getVisibility() == View.GONE) {
                        dismissDialog();
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Clicks within 200 ms of the previous one are ignored, so a double tap cannot send twice
        // or toggle the panel back.
        if (ClickUtils.isFastClick(200)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.emoji_icon) {
            // Suppresses the layout check, so hiding the keyboard to show emojis does not close
            // the dialog.
            holdLayoutCheck();
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                hideEmojiPanel();
            } else {
                showEmojiPanel();
            }
        } else if (id == R.id.iv_send) {
            // Whitespace-only text is dropped without a message.
            if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                return;
            }
            // Text that is only the "#topic#" prefix is rejected with a prompt rather than sent.
            if (!TextUtils.isEmpty(topicTag) && TextUtils.equals(topicTag, inputEdit.getText().toString().trim())) {
                ToastUtils.showShortToast("请输入您的观点");
            } else if (inputEdit.getText().toString().replaceAll("",
                    "&").length() > maxLength) {
                ToastUtils.showShortToast(String.format(
                        context.getString(R.string.chat_limit_words),
                        maxLength));
            } else {
                // commentSender must be set through setCommentSender before this point. The
                // untrimmed text is sent, and the dialog closes afterward.
                commentSender.sendText(inputEdit.getText().toString());
                dismissDialog();
            }
        }
    }

    private boolean suppressLayoutCheck;
    private View.OnLayoutChangeListener layoutChangeListener;

    private void holdLayoutCheck() {
        // Cleared on the edit field's handler after 500 ms; a second call inside that window posts
        // another reset without cancelling the first.
        suppressLayoutCheck = true;
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                suppressLayoutCheck = false;
            }
        }, 500);
    }

    public void hideInput() {
        emojiPanelOpen = false;
        // Unlike hideEmojiPanel, this leaves the keyboard hidden, which suits closing the dialog.
        KeyboardUtils.hideKeyboard(new View[]{inputEdit});
        emojiIcon.setImageResource(R.drawable.emoji_icon);
        emojiPanel.setVisibility(View.GONE);

        if (getHideListener() != null) {
            getHideListener().onHide();
        }
    }

    public void setCommentSender(ChatPresenter commentSender) {
        this.commentSender = commentSender;
    }

    private void hideEmojiPanel() {
        emojiPanelOpen = false;
        // Clears the flag before bringing the keyboard back, so the layout listener checks again
        // once the panel is gone.
        KeyboardUtils.showKeyboard(inputEdit);
        emojiIcon.setImageResource(R.drawable.emoji_icon);
        emojiPanel.setVisibility(View.GONE);
    }

    private boolean emojiPanelOpen;

    public void showEmojiPanel() {
        emojiPanelOpen = true;
        KeyboardUtils.hideKeyboard(new View[]{inputEdit});
        emojiIcon.setImageResource(R.drawable.jianpan);
        // The flag is set at once, but the panel appears 50 ms later, giving the keyboard time to
        // start hiding first.
        emojiPanel.postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiPanel.setVisibility(View.VISIBLE);
            }
        }, 50);

    }

    public void showInput(boolean showKeyboard, int mode, boolean hasLocationAnchor) {
        WindowManager.LayoutParams params = inputDialog.getWindow().getAttributes();
        inputDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        inputDialog.getWindow().setAttributes(params);
        // true opens with the keyboard; false opens straight on the emoji panel with the keyboard
        // icon shown.
        if (showKeyboard) {
            hideEmojiPanel();
        } else {
            emojiIcon.setImageResource(R.drawable.jianpan);
            emojiPanel.setVisibility(View.VISIBLE);
        }
        // Covers the layout passes while the dialog and keyboard appear, which would otherwise
        // look like a closed keyboard.
        holdLayoutCheck();
        inputDialog.show();
    }

    public void dismissDialog() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.cancel();
        }
    }


    public void setPageId(String id) {
        this.pageId = id;
    }

    public void setInputMode(int inputMode) {
        // Only a real change closes any open dialog and restyles. Mode 2 uses the half style, and
        // every other value uses the full style.
        if (this.inputMode != inputMode) {
            this.inputMode = inputMode;
            dismissDialog();
            if (inputMode == 2) {
                setBackgroundStyle(true);
            } else {
                setBackgroundStyle(false);
            }
            emotionWidget.setMode(inputMode);
            ViewGroup.LayoutParams layoutParams = emojiPanel.getLayoutParams();
            // Mode 1 gets a 220 dp panel, and any other mode gets 125 dp.
            layoutParams.height = inputMode == 1 ? DensityUtils.dp(220.0F) : DensityUtils.dp(125.0F);
        }
    }

    public void setBackgroundStyle(boolean isHalf) {
        if (isHalf) {
            inputContainer.setBackgroundResource(R.color.transparent_20);
            inputEdit.setBackgroundResource(R.drawable.chat_input_bg_white);
        } else {
            inputContainer.setBackgroundResource(R.color.white);
            inputEdit.setBackgroundResource(R.drawable.chat_edit_bg);
        }
    }


    @Override
    public void insertEmoji(String emojiText) {
        // The emotion widget uses "empty" for cells with no emoji.
        if (TextUtils.equals("empty", emojiText)) {
            return;
        }

        if (TextUtils.equals("delete", emojiText)) {
            // Goes through the field's key handling, so the topic-prefix rule in the key listener
            // also applies to the emoji delete key.
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        int index = inputEdit.getSelectionStart();
        Editable edit = inputEdit.getEditableText();
        // Emoji images are 1.4 times the text size, truncated. For example, 14 px text gives 19
        // px. They are inserted at the cursor rather than appended.
        edit.insert(index, EmotionUtils.createImageSpannable(context, (int) (inputEdit.getTextSize() * 1.4), emojiText));
        StatisticTracker.trackClickVideo("", pageId + "", emojiText, context);
    }

    public void clearText() {
        inputEdit.setText("");
    }

    public void setEmojiIconVisibility(int visibility) {
        emojiIcon.setVisibility(visibility);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setTopicTag(String tagStr) {
        if (!TextUtils.isEmpty(tagStr)) {
            // An empty or null tag leaves the previous topicTag in place. For example, "abc" is
            // stored as "#abc#".
            topicTag = "#" + tagStr + "#";
        }
    }

    public void insertTopicPrefix() {
        // With no tag set, topicTag is "", every text starts with it, and nothing is inserted.
        // Otherwise the colored tag is added at the start once.
        if (!inputEdit.getText().toString().startsWith(topicTag)) {
            inputEdit.getEditableText().insert(0, ChatTextUtils.createColoredText(topicTag, R.color.color_1982FF));
        }
    }

    public OnHideListener getHideListener() {
        return hideListener;
    }

    public void setHideListener(OnHideListener hideListener) {
        this.hideListener = hideListener;
    }

    public interface OnHideListener {
        void onHide();
    }

    private void setLayoutListenerEnabled(boolean enabled) {
        // For a non-Activity context, the listener is never added, so dismissal on keyboard close
        // does not happen.
        if (context instanceof Activity) {
            if (enabled) {
                ((Activity) context).getWindow().getDecorView().addOnLayoutChangeListener(layoutChangeListener);
            } else {
                ((Activity) context).getWindow().getDecorView().removeOnLayoutChangeListener(layoutChangeListener);
            }
        }
    }
}
