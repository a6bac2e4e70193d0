package com.mivaro.live2.entity;

import java.util.List;
import com.android.volley.request.BaseResult;

public class QuizBean extends BaseResult {
}
