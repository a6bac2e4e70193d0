/*
 * Request result that wraps the event-highlight payload in data.
 */
package com.mivaro.statistics.modle;

import com.android.volley.request.BaseResult;

/**
 * desc   : 直播事件精彩视频
 */

public class LiveEventVideoResult extends BaseResult {

    public LiveEventVideoData data;

}
