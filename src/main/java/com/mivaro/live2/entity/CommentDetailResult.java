/*
 * Wraps CommentDetailData as the data payload of a BaseResult response.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.io.Serializable;

/**
 * 提交评分点评数据返回
 */
public class CommentDetailResult extends BaseResult implements Serializable {

    public CommentDetailData data;

}
