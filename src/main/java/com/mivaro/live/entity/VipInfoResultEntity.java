package com.mivaro.live.entity;

import com.android.volley.pojos.result.IResult;

import java.util.List;

/** The user's VIP packages; any entry in contents means the user is a VIP. */
public class VipInfoResultEntity extends IResult {
    public String errorcode;
    public String message;
    public List<VipInfo> contents;

    /** One VIP package; callers only count them. */
    public static class VipInfo {
    }
}
