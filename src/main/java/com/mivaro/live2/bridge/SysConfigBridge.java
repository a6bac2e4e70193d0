/*
 * Requests the system configuration from CommonConstants.API_HOST and reports whether the server
 * time matches local time. setCallback both registers the callback and sends the request, so each
 * call sends a new request.
 */
package com.mivaro.live2.bridge;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.mivaro.baseui.util.StringUtil;
import com.mivaro.baseui.util.TimeUtil;
import com.mivaro.personal.entity.param.QrySysConfigParam;
import com.mivaro.personal.entity.result.QrySysConfigResult;
import com.mivaro.player.control.RequestDispatcher;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.request.RequestManager;

/**
 * 获取配置信息
 */
public class SysConfigBridge implements RequestDispatcher {
  @Override
  public void setCallback(final Callback2 callback) {
    RequestManager requestManager = new RequestManager(new ICallBackData() {
      @Override
      public void resolveResultData(IResult result) {
        // No callback is made for results of any other type, for a retCode other than "0", or when
        // data or configMap is missing.
        if ((Object) result instanceof QrySysConfigResult) {
          QrySysConfigResult qrySysConfigResult = (QrySysConfigResult) (Object) result;
          if ("0".equals(qrySysConfigResult.retCode) && qrySysConfigResult.data != null
              && qrySysConfigResult.data.configMap != null) {
            String sysTime = qrySysConfigResult.data.sysTime;
            long localTime = -1L;
            boolean flag;
            // If sysTime is present and TimeUtil.isTimeClose accepts it within 5000L, flag is true
            // and localTime stays -1. Otherwise localTime holds TimeUtil.parseTime(sysTime), even
            // when sysTime is empty.
            if (!StringUtil.isEmpty(sysTime) && TimeUtil.isTimeClose(sysTime, 5000L)) {
              flag = true;
            } else {
              localTime = TimeUtil.parseTime(sysTime);
              flag = false;
            }
            if (callback != null) {
              // The callback receives a two-element array: the Boolean flag first, then the Long
              // time.
              callback.onResult(new Object[]{flag, localTime});
            }
          }
        }
      }

      @Override
      public void onRequestError(VolleyError error) {
      }

      @Override
      public Context getContext() {
        return null;
      }
    }, false);

    requestManager.setHostUrl(CommonConstants.API_HOST);
    requestManager.sendRequest(new QrySysConfigParam());
  }
}
