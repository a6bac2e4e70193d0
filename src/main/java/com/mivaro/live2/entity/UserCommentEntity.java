/*
 * Response wrapping one UserCommentData on top of the inherited result fields.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.io.Serializable;

public class UserCommentEntity extends BaseResult implements Serializable {

    public UserCommentData data;
}
