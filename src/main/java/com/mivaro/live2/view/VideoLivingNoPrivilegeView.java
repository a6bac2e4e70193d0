/*
 * Full-screen cover shown when playback isn't allowed. It swallows touches that reach it and
 * offers back, share, a play button and a login prompt. Play does nothing until setData supplies
 * the listener and lists; it then hands the stored live, section-pay and group lists back to the
 * LiveDataView. The login prompt's visibility is set when the view is built and is hidden again
 * after a login started here or a LOGIN_SUCCESS notice, which the view receives only while
 * attached to a window. Share taps and login success go to callbacks that do nothing until
 * replaced.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveEntity;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;

import java.util.List;

/**
 * @description 没有播放权限时的遮盖
 */

public class VideoLivingNoPrivilegeView extends LinearLayout implements View.OnClickListener, TopicListener {
//        view_livedetail_living_noprivilegeview.xml

    private Context context;
    /**
     * Null until setData; play does nothing while it is null.
     */
    private LiveDataView dataListener;

    private ImageView backButton;
    private ImageView shareButton;
    private TextView infoText;
    private TextView playLiveText;
    private LinearLayout loginLayout;

    /**
     * These three lists are stored only to be passed back on play. groupList may be null, but a
     * null live or section-pay list makes play do nothing.
     */
    private List<SectionPayEntity> sectionPayList;
    private List<LiveEntity> liveList;
    private List<GroupEntity> groupList;

    /**
     * With this default, share taps are ignored until setShareClickCallback supplies a non-null
     * listener.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Default no-op. It is called only after a login started from this view succeeds, and
     * setLoginCallback replaces it.
     */
    private LoginStubActivity.LoginCallback loginCallback = new LoginStubActivity.LoginCallback(0) {
        @Override
        public void onLoginSuccess(int requestCode) {
        }

        @Override
        public void onLoginFailure(int requestCode) {

        }
    };

    public VideoLivingNoPrivilegeView(Context context) {
        super(context);
        initView(context);
    }

    public VideoLivingNoPrivilegeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoLivingNoPrivilegeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置sectionpay数据，回调数据
     */
    public void setData(LiveDataView dataListener, List<SectionPayEntity> sectionPayList, List<LiveEntity> liveList, List<GroupEntity> groupList) {
        this.dataListener = dataListener;
        this.sectionPayList = sectionPayList;
        this.liveList = liveList;
        this.groupList = groupList;
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_livedetail_living_noprivilegeview, this, true);
        // Returning true consumes every touch that reaches this view, so nothing under the cover
        // reacts. The child buttons still get their own clicks.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        infoText = (TextView) findViewById(R.id.tv_info);
        playLiveText = (TextView) findViewById(R.id.tv_play_live);
        loginLayout = (LinearLayout) findViewById(R.id.ll_go_login);

        // Visibility is decided once here. Later changes come only through requestLogin,
        // hideLoginLayout or the login notice, and all of these only hide the prompt.
        if (PPUserAccessManager.isLogin()) {
            loginLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        playLiveText.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Back works only when the context is an Activity; otherwise the tap is ignored.
            if (getContext() instanceof Activity) {
                ((Activity)getContext()).onBackPressed();
            }
        } else if (id == R.id.iv_share) {
            shareClickListener.onClick(v);
        } else if (id == R.id.tv_play_live) {
            startLive();
        } else if (id == R.id.ll_go_login) {
            requestLogin();
        }
    }

    private void startLive() {
        // Any of these three being null makes play a no-op. The trailing 1 is passed to the
        // listener as given.
        if (dataListener == null || liveList == null || sectionPayList == null) {
            return;
        }
        dataListener.onLiveListLoaded(liveList, sectionPayList, groupList,1);
    }

    private void requestLogin() {
        if (!PPUserAccessManager.isLogin()) {
            // The request code is the login row's id. On success the prompt is hidden before the
            // outcome goes to loginCallback. On failure nothing happens, and the prompt stays
            // visible.
            LoginStubActivity.start(getContext(), new LoginStubActivity.LoginCallback(R.id.ll_go_login) {
                @Override
                public void onLoginSuccess(int requestCode) {
                    loginLayout.setVisibility(View.GONE);
                    loginCallback.onLoginSuccess(requestCode);
                }

                @Override
                public void onLoginFailure(int requestCode) {

                }
            });
        } else {
            // Already logged in, so the prompt is only hidden.
            hideLoginLayout(true);
        }
    }

    public void setInfo(String str) {
        infoText.setText(str);
    }

    /**
     * There is no check for an existing parent. ViewGroup.addView throws IllegalStateException for
     * a view that already has one, so call detach first when moving the view.
     */
    public void attachTo(ViewGroup parent) {
        if (parent != null) {
            parent.addView(this);
        }
    }

    public void detach() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    public void setShareClickCallback(View.OnClickListener listener) {
        // Null is ignored, which keeps the previous listener.
        if (listener != null) {
            shareClickListener = listener;
        }
    }

    public void setLoginCallback(LoginStubActivity.LoginCallback loginCallback) {
        if (loginCallback != null) {
            this.loginCallback = loginCallback;
        }
    }

    /**
     * Only true hides the prompt; false leaves it as it is. Nothing here makes it visible.
     */
    public void hideLoginLayout(boolean show) {
        if (loginLayout != null && show) {
            loginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This is paired with removal in onDetachedFromWindow, so NoticeManager holds the view
        // only while it is attached.
        NoticeManager.getInstance().addTopicListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NoticeManager.getInstance().removeTopicListener(this);
    }

    @Override
    public void onTopicTrigger(NoticeTrigger noticeTrigger) {
        // Any other trigger is ignored.
        if (NoticeTriggerID.LOGIN_SUCCESS == noticeTrigger.getTriggerID()) {
            hideLoginLayout(true);
        }
    }
}
