// Stand-in (stubs/) for the host app's sign-in SDK, which cannot be had here: com.zalnera.module.login.result.VipInfoResult.
package com.zalnera.module.login.result;

import com.android.volley.request.BaseResult;
import com.zalnera.module.login.model.NewVipInfoModel;

import java.util.List;

/**
 * Stand-in for the host app's sign-in SDK: the answer of the VIP info request (VipInfoParam),
 * filled by the request layer from the response: "0" in errorcode for success, the packages in
 * contents.
 */
public class VipInfoResult extends BaseResult {
    public String errorcode;
    public String message;
    public List<NewVipInfoModel> contents;
}
