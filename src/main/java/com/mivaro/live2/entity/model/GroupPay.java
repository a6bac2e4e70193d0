/*
 * Pay type whose URL buys another video of a group: VIP_SINGLE_URL followed by sectionid and
 * joinGroup=1 query parameters.
 */
package com.mivaro.live2.entity.model;

import com.mivaro.live.entity.livedetial.PayType;
import com.mivaro.live2.config.LiveApiUrls;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 购买组内的其他视频
 */

public class GroupPay implements PayType,Serializable {
    private String mId;

    public GroupPay(String id) {
        mId = id;
    }

    @Override
    public String generateUrl() {
        Map<String,String> params = new HashMap<>();
        params.put("sectionid",mId);
        params.put("joinGroup","1");
        return LiveApiUrls.VIP_SINGLE_URL + generateGetParamInternal(params);
    }


    /**
     * Appends each entry as key=value followed by '&', then drops the last character; for id 12
     * this gives ?sectionid=12&joinGroup=1 or the reverse order, as HashMap order is unspecified,
     * and an empty map yields an empty string because the lone '?' is deleted.
     */
    private String generateGetParamInternal(Map<String, String> params) {
        String result = "";
        if(params != null){
            StringBuilder sb = new StringBuilder();
            sb.append("?");
            for(String temp : params.keySet()){
                String value = params.get(temp);
                sb.append(temp).append("=").append(value).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            result = sb.toString();
        }
        return result;
    }
}
