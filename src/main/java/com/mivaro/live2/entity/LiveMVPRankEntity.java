package com.mivaro.live2.entity;

import java.util.List;
import com.android.volley.request.BaseResult;

public class LiveMVPRankEntity extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public ListBean list;
        public MvpInfoBean mvpInfo;

        public static class ListBean {
            public String gold;
            public String headImg;
            public String username;
            public void size() {
                // TODO
            }
        }

        public static class MvpInfoBean {
            public MvpDataBean mvpData;
            public String playerLogo;
            public String playerName;
            public String teamName;
            public MvpDataBean getMvpData() {
                return mvpData;
            }

            public static class MvpDataBean {
                public void size() {
                    // TODO
                }
            }
        }
    }
}
