/*
 * Reacts to each network-change broadcast. On Wi-Fi it starts an automatic feedback-upload check
 * and turns P2P upload on, on any other connected network it turns P2P upload off, and with no
 * connection it changes nothing.
 */
package com.mivaro.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pp.sports.utils.NetworkUtils2;
import com.zalnera.videoplayer.utils.UtilMethod;
import com.mivaro.live.service.UploadUserFeedbackService;
import com.mivaro.videoplayer.util.NetworkUtil;

/**
 * 描述: 网络变化监听广播
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final String TAG = NetworkStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isNetworkConnected(context)) {
            if (NetworkUtils2.isWifi(context)) {
                // The video name and id are empty because the automatic path only replays the
                // stored flag and message.
                UploadUserFeedbackService.startAutoCheck(context, true, "", "");
                UtilMethod.openOrCloseP2pUpload(true);
            } else {
                UtilMethod.openOrCloseP2pUpload(false);
            }
        }
    }

}
