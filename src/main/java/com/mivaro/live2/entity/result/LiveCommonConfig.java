package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

import java.util.List;

/**
 * Common live configuration: the icon table (an icon code at a position maps to an image URL)
 * and other switches; smartEyeFlag "1" turns the smart-eye feature on.
 */
public class LiveCommonConfig extends BaseResult {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<IconListBean> iconList;
        public Support support;

        public List<IconListBean> getIconList() {
            return iconList;
        }

        public Support getSupport() {
            return support;
        }

        public static class IconListBean {
            public String icon;
            public String position;
            public String iconUrl;

            public String getIcon() {
                return icon;
            }

            public String getPosition() {
                return position;
            }

            public String getIconUrl() {
                return iconUrl;
            }
        }

        public static class Support {
            public String smartEyeFlag;

            public String getSmartEyeFlag() {
                return smartEyeFlag;
            }
        }
    }
}
