package com.mivaro.live2.entity;

import java.io.Serializable;

/**
 * 直播详情顶部tab动态配置
 */

public class ConfigDataBean implements Serializable {

    /**
     * 直播详情tab配置接口返回
     */
    public TabInfoBean tabsInfo;

}
