/*
 * Shows a full-screen popup with the outcome of a group purchase. resultCode chooses between the
 * failure and success text for the title, body and button. The confirm button hands the code back
 * through ResultListener.
 */
package com.mivaro.live2.view;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.live.R;

public class GroupBookResultPop extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View contentView;
    /**
     * Stays -1 only until the constructor overwrites it.
     */
    private int resultCode = -1;
    private ResultListener listener;

    public GroupBookResultPop(Activity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
        inflateView();
        initViews();
    }

    private void initViews() {
        Button confirm = (Button) contentView.findViewById(R.id.confirm);
        TextView result = (TextView) contentView.findViewById(R.id.result);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        // Only 0 counts as failure; any other value, including -1, shows the success text.
        if (resultCode == 0) {
            confirm.setText(R.string.group_book_failed_btn);
            result.setText(R.string.group_book_failed_title);
            content.setText(R.string.group_book_failed_content);
        } else {
            confirm.setText(R.string.group_book_success_btn);
            result.setText(R.string.group_book_success_title);
            content.setText(R.string.group_book_success_content);
        }
        confirm.setOnClickListener(this);
    }


    private void inflateView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.groupbook_result_pop, null);
        this.setContentView(contentView);
        this.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        this.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
    }


    /**
     * The popup does not dismiss itself here; closing it is left to whatever the listener does
     * with the code.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            if (listener != null) {
                listener.onResult(resultCode);
            }
        }
    }

    public void setOnResultListener(ResultListener listener) {
        this.listener = listener;
    }


    public interface ResultListener {
        void onResult(int code);
    }

}
