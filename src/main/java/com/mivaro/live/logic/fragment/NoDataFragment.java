/*
 * Shows a fixed no-network page with an optional top bar and a retry button. The top bar's back
 * area finishes the host activity, and the retry button calls the RetryListener if one is set.
 * LiveBaseFragment supplies the layout via bindLayout, initView finds the views and applies
 * showTopBar, and initData wires the clicks, so initView must run before initData, which uses the
 * views it sets.
 */
package com.mivaro.live.logic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.androidphone.sport.ui.live.listener.RetryListener;
import com.mivaro.live.R;
import com.mivaro.live2.base.LiveBaseFragment;
import com.mivaro.sports.modulepublic.widget.TopBarView;

public class NoDataFragment extends LiveBaseFragment {
    private TopBarView topBar;
    private ImageView iconView;
    private TextView messageView;
    private Button actionButton;

    private RetryListener retryListener;

    /**
     * Read once in initView, so setShowTopBar has effect only when called before the view is
     * built.
     */
    private boolean showTopBar = true;

    public static NoDataFragment newInstance() {
        // Sets an empty arguments bundle, so getArguments() returns non-null.
        Bundle args = new Bundle();
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_no_data;
    }

    @Override
    protected void initView(View view) {
        topBar = (TopBarView) view.findViewById(R.id.layout_top_bar);
        iconView = (ImageView) view.findViewById(R.id.no_data_icon);
        messageView = (TextView) view.findViewById(R.id.no_data_text);
        actionButton = (Button) view.findViewById(R.id.no_data_btn);

        topBar.setVisibility(showTopBar ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void initData() {
        topBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoDataFragment.this.getActivity().finish();
            }
        });
        messageView.setText("");
        iconView.setImageResource(R.drawable.error_no_net);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set any time before the tap; with
                // none set, the button does nothing.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
}
