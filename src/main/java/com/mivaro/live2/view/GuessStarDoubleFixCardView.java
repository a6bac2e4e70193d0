/*
 * Shows the invite panel for a double card: a close area and an invite button whose clicks go to
 * one DoubleFixCardViewListener, with a label and enabled state that follow the latest help info.
 * The host calls setHelpNeedNumber before setHelpInfo, because the label text embeds and parses
 * that number. Only the one-argument constructor inflates the layout and stores the context used
 * for tracking.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mivaro.live.R;
import com.mivaro.live2.entity.HelpInfoMessage;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

public class GuessStarDoubleFixCardView extends RelativeLayout {


    private Button inviteButton;
    private View closeView;
    private DoubleFixCardViewListener listener;
    private String helpNeedNumber; // 需要邀请的好友数
    /**
     * Set only by the one-argument constructor, and passed to click tracking in place of
     * getContext().
     */
    private Context context;

    public interface DoubleFixCardViewListener {
        void onInvite();
        void onClose();
    }

    public void setOnGetOrNotDoubleFixCardListener(DoubleFixCardViewListener listener) {
        this.listener = listener;
    }

    public GuessStarDoubleFixCardView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GuessStarDoubleFixCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessStarDoubleFixCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_guess_star_double_fix_card, this, true);
        closeView = findViewById(R.id.view_close_invisible);
        inviteButton = findViewById(R.id.btn_guess_invite);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClose();
            }
        });

        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("GuessStarDoubleFixCardView", "invite card ");
                listener.onInvite();
                StatisticTracker.trackClickUpi(
                        "21000136",
                        "\u76f4\u64ad\u6a21\u5757-\u5927\u731c\u795e\u76f4\u64ad\u8be6\u60c5\u9875\u2014\u76f4\u64ad\u4e2d",
                        context);
            }
        });
    }

    /**
     * Equipped (helpStatus "1") disables the button; otherwise the label counts the friends still
     * needed. Example: helpNeedNumber "3" with helpIndex "0" gives 邀3位好友助攻, and with helpIndex "1"
     * gives 差2位好友助攻. Both fields are compared with equals, so dataBean and its strings must be
     * non-null, and helpNeedNumber and helpIndex must parse as integers.
     */
    public void setHelpInfo(HelpInfoMessage.DataBean.PushUserMsgBean.ContentBean.ValueBean dataBean) {
        if (dataBean.helpStatus.equals("1")) {
            inviteButton.setEnabled(false);
            inviteButton.setText("已装备");
        } else {
            inviteButton.setEnabled(true);
            if (dataBean.helpIndex.equals("0")) {
                inviteButton.setText("邀" + helpNeedNumber + "位好友助攻");
            } else {
                // 还差的好友数 = 需要邀请数 - 已助攻数
                inviteButton.setText("差" + (Integer.parseInt(helpNeedNumber) - Integer.parseInt(dataBean.helpIndex)) + "位好友助攻");
            }
        }
    }

    public void setHelpNeedNumber(String helpNeedNumber) {
        this.helpNeedNumber = helpNeedNumber;
    }
}
