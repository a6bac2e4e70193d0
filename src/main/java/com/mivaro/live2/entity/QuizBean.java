package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

/** A page of the guess hall; callers read nothing past retCode yet. */
public class QuizBean extends BaseResult {
}
