/*
 * Cover for videos played through an external link. It reuses the no-privilege layout with share
 * and login hidden, and it consumes touches that reach it. With exactly one link, tapping play
 * opens that link's address in a web view tagged with a source label. With several links, the
 * whole list goes to LiveDataView.onVideoLinks so the caller can choose. setData must come before
 * play does anything, and attachTo and detach place the view in or out of a parent.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.mivaro.baseui.log.Logger;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.List;

/**
 * @description 外链视频的遮盖，点击播放打开外链
 */

public class VideoOutLinkSwitchView extends LinearLayout implements View.OnClickListener {
//        view_livedetail_living_noprivilegeview.xml

    private Context context;
    /**
     * Null until setData. With more than one link and no listener, play does nothing.
     */
    private LiveDataView dataListener;

    private ImageView backButton;
    private ImageView shareButton;
    private TextView infoText;
    private TextView playLiveText;
    private LinearLayout loginLayout;

    /**
     * A null or empty list makes play do nothing.
     */
    private List<SectionInfoBean.VideoOutLink> outLinks;

    /**
     * Default no-op until setShareClickCallback supplies a listener.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Default no-op, called after a login started from this view succeeds. setLoginCallback
     * replaces it.
     */
    private LoginStubActivity.LoginCallback loginCallback = new LoginStubActivity.LoginCallback(0) {
        @Override
        public void onLoginSuccess(int requestCode) {
        }

        @Override
        public void onLoginFailure(int requestCode) {

        }
    };

    public VideoOutLinkSwitchView(Context context) {
        super(context);
        initView(context);
    }

    public VideoOutLinkSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoOutLinkSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置外链数据和回调
     */
    public void setData(LiveDataView dataListener, List<SectionInfoBean.VideoOutLink> outLinks) {
        this.dataListener = dataListener;
        this.outLinks = outLinks;
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_livedetail_living_noprivilegeview, this, true);
        // Returning true consumes every touch that reaches this view, so the content under the
        // cover can't be touched. The child buttons still get their own clicks.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        // Share and the login row are hidden. Only back and play are given this click listener.
        shareButton.setVisibility(View.GONE);
        infoText = (TextView) findViewById(R.id.tv_info);
        playLiveText = (TextView) findViewById(R.id.tv_play_live);
        loginLayout = (LinearLayout) findViewById(R.id.ll_go_login);

        loginLayout.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        playLiveText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Back works only when the context is an Activity.
            if (getContext() instanceof Activity) {
                ((Activity)getContext()).onBackPressed();
            }
        } else if (id == R.id.iv_share) {
            shareClickListener.onClick(v);
        } else if (id == R.id.tv_play_live) {
            openLink();
        } else if (id == R.id.ll_go_login) {
            requestLogin();
        }
    }

    private void openLink() {
        if (!CollectionUtils.isCollectionEmpty(outLinks)) {
            // A single link is opened directly; any other count goes to the listener.
            if (outLinks.size() == 1) {
                SectionInfoBean.VideoOutLink link = outLinks.get(0);
                // The link is skipped if it is null, is an animation live type, or has no address.
                if (link != null && !link.isAnimationLiveType() && !TextUtils.isEmpty(link.linkAddress)) {
                    String url = link.linkAddress;
                    String source = "";
                    // Type 3 tags the page innerlink and type 5 tags it outlink. Any other type is
                    // logged and opened with an empty tag. A null type throws NullPointerException
                    // here, since a String switch calls hashCode.
                    switch (link.videoSourceType) {
                        case "3":
                            source = "innerlink";
                            break;
                        case "5":
                            source = "outlink";
                            break;
                        default:
                            Logger.log("VideoOutLinkSwitchView", "外链类型 " + link.videoSourceType);
                            break;
                    }
                    PushJumpHelper.openWebViewIfValid(url, context, source, false);
                }
            } else {
                // Several links: the listener chooses, and without a listener the tap does
                // nothing.
                if (dataListener != null) {
                    dataListener.onVideoLinks(outLinks);
                }
            }
        }
    }

    private void requestLogin() {
        if (!PPUserAccessManager.isLogin()) {
            // The request code is the login row's id. On success the prompt is hidden and the
            // outcome goes to loginCallback; on failure nothing happens.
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
            hideLoginLayout(true);
        }
    }

    /**
     * The argument is ignored, so the info text keeps whatever the layout set.
     */
    public void setInfo(String str) {
    }

    public void attachTo(ViewGroup parent) {
        // There is no check for an existing parent, so call detach first when moving the view;
        // addView throws for a child that already has one.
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
     * Only true hides the prompt, and false leaves it unchanged. The prompt is already hidden in
     * initView.
     */
    public void hideLoginLayout(boolean show) {
        if (loginLayout != null && show) {
            loginLayout.setVisibility(View.GONE);
        }
    }
}
