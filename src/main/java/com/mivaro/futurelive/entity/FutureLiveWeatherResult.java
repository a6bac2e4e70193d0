package com.mivaro.futurelive.entity;

import com.android.volley.request.BaseResult;

/**
 * The venue weather response; usable only with retCode "0".
 */
public class FutureLiveWeatherResult extends BaseResult {
    public FutureLiveWeatherEntity data;
}
