package com.mivaro.live2.logic.chatroom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.mivaro.fpinterface.FpTokenCallback;
import com.mivaro.live2.entity.param.TreasureBoxParam;
import com.mivaro.live2.entity.param.TreasureLuckDrawParam;
import com.mivaro.live2.entity.param.TreasureQueryUserStateParam;
import com.mivaro.live2.entity.param.TreasureReportUserStateParam;
import com.mivaro.live2.entity.param.TreasureRewardMsgParam;
import com.mivaro.live2.entity.result.TreasureBoxResult;
import com.mivaro.live2.utils.ShareHelper;
import com.mivaro.live2.view.TreasureBoxContentView;
import com.mivaro.live2.view.TreasureBoxDialog;
import com.mivaro.mmds.Collector;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.DeviceFpInitWithKey;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

/**
 * The live room's side of the treasure box: opens the box (the portrait dialog, or the panel in
 * the landscape scale window) and makes its requests: the tasks (TreasureBoxParam at the detail's
 * treasureTask.requestUrl, tagged "init"), then the winners barrage and the signed-in user's task
 * states, the lucky draw (tagged with its task) and the report of a finished task. Every answer
 * goes to the open box. From its creation it counts the seconds the room has been watched and
 * hands them to the open box each second, for the watch tasks.
 */
public class TreasureTaskPresenter implements TaskActionListener, ICallBackData {
    private final Activity activity;
    private final String requestUrl;
    private final String sectionId;
    private final String matchId;
    private final String title;
    private final RequestManager requests = new RequestManager(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TreasureCallback box;
    private String treasureId;
    private String deviceToken = "";
    private long watchedSeconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            watchedSeconds++;
            if (box != null) {
                box.setCountTime(watchedSeconds);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public TreasureTaskPresenter(Activity activity, String requestUrl, String sectionId, String matchId, String title) {
        this.activity = activity;
        this.requestUrl = requestUrl;
        this.sectionId = sectionId;
        this.matchId = matchId;
        this.title = title;
        if (DeviceFpInitWithKey.deviceFp != null) {
            DeviceFpInitWithKey.deviceFp.getToken(new FpTokenCallback() {
                @Override
                public void onSuccess(String token) {
                    deviceToken = token;
                }

                @Override
                public void onFail(String reason) {
                    deviceToken = "";
                }
            });
        }
        handler.postDelayed(tick, 1000);
    }

    /** Opens the box: in the scale window when one is given (landscape), else the dialog. */
    public void show(VideoPlayerScaleLayout scaleLayout) {
        if (scaleLayout != null) {
            TreasureBoxContentView panel = new TreasureBoxContentView(activity, this);
            box = panel;
            scaleLayout.addContentView(panel);
        } else {
            box = new TreasureBoxDialog(activity, this);
            box.show();
        }
        TreasureBoxParam param = new TreasureBoxParam();
        param.hostUrl = requestUrl;
        param.setTag("init");
        requests.sendRequest(param);
    }

    /** The room is closing: the count stops and answers still on their way are dropped. */
    public void release() {
        handler.removeCallbacks(tick);
        requests.setResolveEnabled(false);
        box = null;
    }

    private void requestUserState() {
        if (PPUserAccessManager.isLogin() && treasureId != null) {
            TreasureQueryUserStateParam param = new TreasureQueryUserStateParam();
            param.treasureId = treasureId;
            requests.sendRequest(param);
        }
    }

    @Override
    public void resolveResultData(IResult result) {
        if (result instanceof TreasureBoxResult && ((TreasureBoxResult) result).data != null
                && "0".equals(((TreasureBoxResult) result).retCode)) {
            treasureId = ((TreasureBoxResult) result).data.treasureId;
            TreasureRewardMsgParam barrage = new TreasureRewardMsgParam();
            barrage.treasureId = treasureId;
            requests.sendRequest(barrage);
            requestUserState();
        }
        if (box != null && result != null) {
            box.onSuccess(result);
        }
    }

    @Override
    public void onRequestError(VolleyError error) {
        if (box != null) {
            box.onError(error);
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void login(String orientation) {
        LoginHook.launch(new LoginHook.LoginCallback() {
            @Override
            public void onSuccess() {
                if (box != null) {
                    box.resolvePlayStatus();
                }
                requestUserState();
            }
        });
    }

    @Override
    public void requestLuckDraw(String taskId) {
        TreasureLuckDrawParam param = new TreasureLuckDrawParam();
        param.treasureId = treasureId;
        param.sectionId = sectionId;
        param.matchId = matchId;
        param.taskId = taskId;
        param.deviceToken = deviceToken;
        param.srcStr = CollectionUtils.collectScene(Collector.SCENE.OTHER);
        param.setTag(taskId);
        requests.sendRequest(param);
    }

    @Override
    public void completeTask(String taskId, boolean shared) {
        TreasureReportUserStateParam param = new TreasureReportUserStateParam();
        param.treasureId = treasureId;
        param.taskId = taskId;
        param.compState = "1";
        requests.sendRequest(param);
        if (shared && box != null) {
            box.delayPlayStatus(taskId);
        }
    }

    /** The share task shares the programme to the friends' circle. */
    @Override
    public void share(String orientation) {
        ShareEntity entity = new ShareEntity();
        entity.title = title;
        ShareHelper helper = new ShareHelper(activity);
        helper.share(entity);
        helper.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @Override
    public void onScaleChanged(boolean originalSize) {
        // Back to full size, the scale window has taken its panel away.
        if (originalSize && box instanceof TreasureBoxContentView) {
            box = null;
        }
    }

    @Override
    public void notifyHidden(boolean hidden) {
        if (hidden && box instanceof TreasureBoxDialog) {
            box = null;
        }
    }

    @Override
    public boolean canShowReward() {
        return box != null;
    }

    // Statistics of the box (taps, tabs, orientation, reward links): the module's event names are
    // hidden strings, so nothing is recorded for them.
    @Override
    public void onLuckDrawClick(String orientation, String taskType) {
    }

    @Override
    public void onLempTabClick(String orientation) {
    }

    @Override
    public void reportOrientation(String orientation) {
    }

    @Override
    public void onRewardLinkClick(String rewardId) {
    }

    @Override
    public void reportReward(String rewardId) {
    }
}
