/*
 * A banner view that inflates commentator_view_layout into itself and, on a tap on vip_root, calls
 * the registered VipOpenListener if one is set. Only the (Context, String) constructor sets the
 * text, and it assigns content before initView, which reads it once; the other constructors keep
 * the layout's own text.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;

public class CommentatorView extends RelativeLayout {
    private Context context;
    private String content;

    /**
     * Read at click time, so it can be set or replaced after construction; while it is null, taps
     * do nothing.
     */
    private VipOpenListener vipOpenListener;

    public CommentatorView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommentatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public CommentatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CommentatorView(Context context, String content) {
        super(context);
        this.content = content;
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.commentator_view_layout, this, true);
        RelativeLayout vipRoot = findViewById(R.id.vip_root);
        TextView vipContent = findViewById(R.id.vip_content);
        if (!TextUtils.isEmpty(content)) {
            vipContent.setText(content);
        }
        vipRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vipOpenListener != null) {
                    vipOpenListener.onVipOpen();
                }
            }
        });
    }

    public void setOnVipOpenClickListener(VipOpenListener vipOpenListener){
        this.vipOpenListener = vipOpenListener;
    }

    public interface VipOpenListener {
        void onVipOpen();
    }
}
