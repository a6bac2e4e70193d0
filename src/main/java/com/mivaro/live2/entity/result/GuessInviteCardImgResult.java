package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class GuessInviteCardImgResult extends BaseResult {
}
