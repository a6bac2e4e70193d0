package com.mivaro.live.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class CheckRedBagResult extends BaseResult {
}
