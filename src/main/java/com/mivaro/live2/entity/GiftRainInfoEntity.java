/*
 * Display data for a gift rain activity: logos, sponsor copy, icons, rule and dynamic urls,
 * login-dependent copy and share fields.
 */
package com.mivaro.live2.entity;

import android.text.SpannableStringBuilder;

import com.android.volley.annotation.JsonIgnore;

import java.io.Serializable;

public class GiftRainInfoEntity implements Serializable {

        public String giftRainActivityId;
        public String giftRainLogo;
        public String sponsorLogo;
        public String sponsorCopy; //文案
        public String giftIcon; //金币图标url
        public String goodIcon; //商品图标url
        public String ruleUrl; //规则说明url
        public String dynamicUrl;
        public String loginCopy;
        public String unloginCopy;
        public String shareTitle;
        public String shareContent;
        public String shareCover;
        /**
         * The annotation keeps this styled text out of JSON mapping, so it stays null until code
         * sets it.
         */
        @JsonIgnore
        public SpannableStringBuilder sponsorCopyBuilder;
}
