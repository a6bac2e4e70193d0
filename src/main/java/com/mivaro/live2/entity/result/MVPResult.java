package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.MvpEntity;

/** The MVP vote of a match: both teams' players, the prize and when voting closes. */
public class MVPResult extends BaseResult {
    public MvpEntity data;
}
