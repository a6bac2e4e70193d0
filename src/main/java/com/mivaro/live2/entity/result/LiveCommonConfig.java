package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class LiveCommonConfig extends BaseResult {
    public DataBean data;
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String iconList;
        public String support;
        public String getIconList() {
            return iconList;
        }
        public String getSupport() {
            return support;
        }

        public static class IconListBean {
            public String icon;
            public String iconUrl;
            public String position;
            public String getIcon() {
                return icon;
            }
            public String getIconUrl() {
                return iconUrl;
            }
            public String getPosition() {
                return position;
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
