/*
 * Serializable response wrapper whose data field holds a match video category.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

import java.io.Serializable;

public class MatchVideoCategoryResult2 extends BaseResult implements Serializable {

    public MatchVideoCategory data;

}
