/*
 * A full-screen popup that shows the daily-guess coin amount and is displayed as soon as it is
 * built. Both click handlers send a notice through NoticeManager instead of acting themselves. The
 * guess image first goes through LoginHook and sends the click notice after a successful login, or
 * the close notice if login fails. The close image sends the close notice directly. Neither
 * handler calls dismiss on the popup.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;

/**
 * 每日竞猜提示弹窗
 */

public class GuessDayView extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private ImageView guessImage;
    private ImageView closeImage;
    private TextView goldNumText;
    private String goldNum;

    private RelativeLayout rootLayout;
    //点击事件变量
    private NoticeTrigger noticeTrigger = new NoticeTrigger();

    /**
     * Builds the views and shows the popup at once, so the given context must be able to host a
     * window at that moment.
     */
    public GuessDayView(Context context, String goldNum) {
        this.context = context;
        this.goldNum = goldNum;
        initViews();

        showPopup();
    }

    private void initViews() {
        // Inflated with no parent, so layout params in the root of the XML are not applied until
        // setContentView attaches it to the popup.
        contentView = LayoutInflater.from(context).inflate(R.layout.guess_day_view, null);

        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_view);
        guessImage = (ImageView) contentView.findViewById(R.id.iv_day_guess);
        guessImage.setOnClickListener(this);

        closeImage = (ImageView) contentView.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);

        goldNumText = (TextView) contentView.findViewById(R.id.tv_gold_num);
        goldNumText.setText(goldNum);
    }

    // 设置并显示弹窗
    private void showPopup() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setSoftInputMode(INPUT_METHOD_NEEDED);
        // This second call replaces the mode set by the line above, so SOFT_INPUT_ADJUST_RESIZE is
        // the mode that stays.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchored to a view inside the popup's own content and centered with zero offsets.
        showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_day_guess) {//去竞猜
            // The guess action goes through LoginHook; the result decides whether the click notice
            // or the close notice is sent.
            LoginHook.launch(new LoginHook.LoginCallback() {
                @Override
                public void onSuccess() {
                    noticeTrigger.setTriggerID(NoticeTriggerID.GUESS_DAY_VIEW_CLICK);
                    NoticeManager.getInstance().dispatchNotice(noticeTrigger);
                }

                @Override
                public void onFail() {
                    noticeTrigger.setTriggerID(NoticeTriggerID.CLOSE_POPWINDOW);
                    NoticeManager.getInstance().dispatchNotice(noticeTrigger);
                }
            });
        } else if (id == R.id.iv_close) {//关闭
            noticeTrigger.setTriggerID(NoticeTriggerID.CLOSE_POPWINDOW);
            NoticeManager.getInstance().dispatchNotice(noticeTrigger);
        }
    }
}
