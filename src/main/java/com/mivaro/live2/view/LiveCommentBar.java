/*
 * Provides the bottom comment bar of a live room: it inflates an edit box, a send button and a ban
 * overlay into itself and reports submitted text through OnCommentListener. Text changes restyle
 * the send button red when there is text and grey when empty. Both the send button and the
 * keyboard's send or Enter action hand the current text, unchecked and uncleared, to the same
 * listener. showSoftInput focuses the edit box and toggles the keyboard after a short delay, and
 * setBanVisiable shows or hides the ban overlay.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * 直播间底部评论栏
 */
public class LiveCommentBar extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for initView's inflation, so the three-argument constructor must assign it before
     * calling initView.
     */
    private Context         context;
    private Button          sendButton;
    private EditText        commentEdit;
    // banView：禁用状态View
    private TextView        banView;
    /**
     * Receives every submission from the send button and the keyboard action; set it through
     * setOnCommentListener before the user can submit.
     */
    private OnCommentListener listener;

    public interface OnCommentListener {
        /**
         * 评论回调
         *
         * @param comment    评论内容
         */
        void onCommentSubmit(String comment);
    }

    /**
     * Restyles the send button after every edit, including edits made through setEdtComment.
     */
    TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable editable) {
            // TextUtils.isEmpty only checks for null or length zero, so text of a single space
            // (length 1) still turns the button red.
            if (!TextUtils.isEmpty(editable.toString())) {
                sendButton.setBackgroundResource(R.drawable.round_solid_red_stroke_red_4);
                sendButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                sendButton.setBackgroundResource(R.drawable.round_solid_grey_stroke_grey_4);
                sendButton.setTextColor(getResources().getColor(R.color.common_a5));
            }
        }
    };

    public LiveCommentBar(Context context) {
        this(context, null);
    }

    public LiveCommentBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the bar's children exist once any constructor
     * returns.
     */
    public LiveCommentBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true the layout's children are added to this bar and the bar itself is
        // returned, so the lookups below search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.live_comment_bar, this, true);
        banView = (TextView) view.findViewById(R.id.ban_comment_view);
        commentEdit = (EditText) view.findViewById(R.id.video_comment_et);
        sendButton = (Button) view.findViewById(R.id.tv_video_comment_send);
        sendButton.setOnClickListener(this);
        // The ban view gets this listener too, but onClick only submits for the send button, so a
        // tap on the ban view is consumed without submitting.
        banView.setOnClickListener(this);
        commentEdit.addTextChangedListener(commentWatcher);
        // 监听软键盘事件
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or a hardware Enter key event; event is null
                // for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 发送键或回车键，在这里发送评论
                    if (commentEdit != null && commentEdit.getText() != null) {
                        listener.onCommentSubmit(commentEdit.getText().toString());
                    }
                    // Returning true consumes the action so the keyboard does not apply its
                    // default handling for it.
                    return true;
                }
                return false;
            }
        });
    }

    public void setBanVisiable(boolean isShown) {
        banView.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    public void setOnCommentListener(OnCommentListener listener) {
        this.listener = listener;
    }

    public void clearCommentFocus() {
        commentEdit.clearFocus();
    }

    /**
     * Setting text fires commentWatcher, so passing an empty string also turns the send button
     * back to grey.
     */
    public void setEdtComment(String content) {
        commentEdit.setText(content);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the send button's id passes this check; the text is passed as is, so an empty
        // string can reach the listener.
        if (id != R.id.video_comment_et && id == R.id.tv_video_comment_send
                && commentEdit != null && commentEdit.getText() != null) {
            listener.onCommentSubmit(commentEdit.getText().toString());
        }
    }

    /**
     * The edit box is made focusable in touch mode first so requestFocus can succeed after a touch
     * interaction.
     */
    public void showSoftInput() {
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        // The Handler binds to the calling thread's Looper, so call this from the main thread; the
        // 500 ms delay lets focus settle before the keyboard is toggled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != getContext()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != inputMethodManager) {
                        // toggleSoftInput flips the keyboard state, so calling this while the
                        // keyboard is already up hides it instead.
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }, 500);
    }
}
