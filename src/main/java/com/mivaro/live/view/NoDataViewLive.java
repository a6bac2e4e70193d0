/*
 * Shows the live pages' placeholder states (no data, network error, load failure, chat room
 * states, empty message box) as a RelativeLayout built from its own layout. setNoDataType sets the
 * text, icon and button visibility for each state. Callers can also change the text and icon
 * directly, or get the refresh and sign-in buttons to attach their own listeners. initView runs in
 * every constructor and assigns all the view fields the other methods use.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * Description: 直播页面的无数据、数据错误
 */
public class NoDataViewLive extends RelativeLayout implements View.OnClickListener {


    private TextView noDataText;

    /**
     * Exposes the message TextView so callers can style it.
     */
    public TextView getNoDataTv() {
        return noDataText;
    }

    /**
     * Sets the icon from a drawable resource and returns the ImageView, so further calls can be
     * chained.
     */
    public ImageView setNoDataIcon(int drawables) {
        noDataIcon.setImageResource(drawables);
        return noDataIcon;
    }

    /**
     * Same as setNoDataIcon, but returns nothing.
     */
    public void setErrIcon(@DrawableRes int resId){
        noDataIcon.setImageResource(resId);
    }

    public void setNoDataTv(String noDataTv) {
        noDataText.setText(noDataTv);
    }

    /**
     * Overload taking a string resource id instead of literal text.
     */
    public void setNoDataTv(@StringRes int noDataTv) {
        noDataText.setText(noDataTv);
    }

    private ImageView noDataIcon;
    private TextView signTip;
    private Button refreshButton;
    private Button signButton;

    /**
     * Each constant carries a string code from "0" to "7", set through the constructor.
     */
    public enum NoDataType {
        TYPE_NO_DATA("0"), // 空白(无数据)
        TYPE_NET_ERROR("1"), // 网络异常
        TYPE_OTHER("2"), // 其他错误
        TYPE_LOAD_FAIL("3"),// 页面加载失败
        TYPE_CHAT_ROOM_LOAD_FAIL("4"),// 聊天间加载失败
        TYPE_NO_CHAT_ROOM("5"),// 暂无聊天间
        TYPE_SIGN_CHAT_ROOM("6"), // 签到
        TYPE_NO_CHAT_BOX("7"); // 暂无消息盒子

        private String mode;

        NoDataType(String mode) {
            this.mode = mode;
        }
    }

    private Context context;

    /**
     * Each constructor calls initView directly, so every path inflates the layout exactly once.
     */
    public NoDataViewLive(Context context) {
        super(context);
        initView(context);
    }

    public NoDataViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoDataViewLive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.no_data_view_live, this, true);

        noDataText = (TextView) findViewById(R.id.no_data_text);
        refreshButton = (Button) findViewById(R.id.no_data_btn);
        // Routes refresh clicks to this view's empty onClick. A caller that sets its own listener
        // through getRefrushBtn replaces this one.
        refreshButton.setOnClickListener(this);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
        signTip = (TextView) findViewById(R.id.sign_tip);
        signButton = (Button) findViewById(R.id.sign_btn);
    }

    /**
     * 根据不同类型展示空视图
     */
    public void setNoDataType(NoDataType mode) {
        // Picks the text, icon and refresh-button visibility for each state. TYPE_OTHER and null
        // match no branch. The sign-in branch leaves both the icon and the refresh button as they
        // were.
        if (NoDataType.TYPE_NO_DATA.equals(mode)) {
            noDataText.setText(context.getResources().getString(R.string.no_data));
            noDataIcon.setImageResource(R.drawable.nodata);
            refreshButton.setVisibility(View.GONE);
        } else if (NoDataType.TYPE_NET_ERROR.equals(mode)) {
            // The network-error and load-failure states both show the refresh button labelled with
            // the literal text 刷新.
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setText("刷新");
            noDataText.setText(context.getResources().getString(R.string.network_unconnect));
            noDataIcon.setImageResource(R.drawable.null_net2x);
        } else if (NoDataType.TYPE_LOAD_FAIL.equals(mode)) {
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setText("刷新");
            noDataText.setText(context.getResources().getString(R.string.load_error));
            noDataIcon.setImageResource(R.drawable.error_net_3x);
        } else if (NoDataType.TYPE_CHAT_ROOM_LOAD_FAIL.equals(mode)) {
            //聊天间加载失败
            refreshButton.setVisibility(View.GONE);
            noDataText.setText(context.getResources().getString(R.string.chat_room_failed));
            noDataIcon.setImageResource(R.drawable.chat_room_load_err);
        } else if (NoDataType.TYPE_NO_CHAT_ROOM.equals(mode)) {
            refreshButton.setVisibility(View.GONE);
            noDataText.setText(context.getResources().getString(R.string.no_chat));
            noDataIcon.setImageResource(R.drawable.no_chat_room);
        } else if(NoDataType.TYPE_SIGN_CHAT_ROOM.equals(mode)){
            noDataText.setText(context.getResources().getString(R.string.no_prop));
            noDataText.setVisibility(VISIBLE);
            signTip.setVisibility(VISIBLE);
            signButton.setVisibility(VISIBLE);
        }else if(NoDataType.TYPE_NO_CHAT_BOX.equals(mode)){
            // Uses the resource-id overload of setText and forces the text visible, in case an
            // earlier state hid it.
            noDataText.setText(R.string.no_chat_box);
            refreshButton.setVisibility(View.GONE);
            noDataIcon.setImageResource(R.drawable.nodata_guess);
            noDataText.setVisibility(VISIBLE);
        }
    }

    public Button getSignBtn(){
        return signButton;
    }
    /**
     * Returns the refresh button so the caller can set a listener, replacing the one set in
     * initView.
     */
    public Button getRefrushBtn() {
        return refreshButton;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Overload taking an int: it sets the background on the inner ll_noDataView child, not on this
     * view.
     */
    public void setBackground(int resId) {
        findViewById(R.id.ll_noDataView).setBackgroundResource(resId);
    }
}
