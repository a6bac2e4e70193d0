/*
 * Shows the chat room's state screens (data load failure, no chat room, or sign-in prompt) as a
 * LinearLayout built from its own layout. setNoDataType picks the text, icon and sign-in views for
 * each enum value. getSignBtn hands the sign-in button to the caller so it can attach its own
 * click handling.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * Description: 聊天室状态页面
 */
public class NoDataViewChat extends LinearLayout {

    /**
     * Each constant carries a string code from "3" to "6", set through the constructor.
     */
    public enum NoDataType {
        TYPE_LOAD_FAIL("3"),// 页面加载失败
        TYPE_DATA_LOAD_FAIL("4"),// 加载数据失败
        TYPE_NO_CHAT_ROOM("5"),// 暂无聊天间
        TYPE_SIGN_CHAT_ROOM("6") // 签到
        ;
        private String mode;

        NoDataType(String mode) {
            this.mode = mode;
        }
    }

    private TextView noDataText;
    private ImageView noDataIcon;
    private TextView signTip;
    private Button signButton;
    private Context context;

    /**
     * The one- and two-argument constructors chain to the three-argument one, so initView runs
     * exactly once.
     */
    public NoDataViewChat(Context context) {
        this(context, null);
    }

    public NoDataViewChat(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataViewChat(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's children are added under this view and
        // findViewById can locate them.
        LayoutInflater.from(context).inflate(R.layout.no_data_view_chat, this, true);
        noDataText = (TextView) findViewById(R.id.no_data_text);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
        signTip = (TextView) findViewById(R.id.sign_tip);
        signButton = (Button) findViewById(R.id.sign_btn);
    }

    /**
     * 根据不同类型展示空视图
     */
    public void setNoDataType(NoDataType mode) {
        // TYPE_LOAD_FAIL and null match no branch and leave the view unchanged.
        if (NoDataType.TYPE_DATA_LOAD_FAIL.equals(mode)) {
            //聊天间/道具加载失败
            signTip.setVisibility(GONE);
            signButton.setVisibility(GONE);
            noDataText.setText(context.getResources().getString(R.string.load_prop_fail));
            noDataIcon.setImageResource(R.drawable.load_fail_football);
        } else if (NoDataType.TYPE_NO_CHAT_ROOM.equals(mode)) {
            signTip.setVisibility(GONE);
            signButton.setVisibility(GONE);
            noDataText.setText(context.getResources().getString(R.string.no_chat));
            noDataIcon.setImageResource(R.drawable.no_chat_room);
        } else if(NoDataType.TYPE_SIGN_CHAT_ROOM.equals(mode)){
            // The sign-in branch changes only the text and shows the sign-in views; the icon keeps
            // its previous image.
            noDataText.setText(context.getResources().getString(R.string.no_prop));
            noDataText.setVisibility(VISIBLE);
            signTip.setVisibility(VISIBLE);
            signButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the sign-in button so the caller can attach a click listener.
     */
    public Button getSignBtn(){
        return signButton;
    }
}
