/*
 * An odds history response: a page-count string and a list of odds rows, each with an update time,
 * home, draw and guest odds, and a change flag.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.util.List;

public class OddsDetailData extends BaseResult {

    public OddsData data;

    public static class OddsData {
        public List<OddsListEntity> oddsList;
        public String pageSize;//当前总共页数

        public static class OddsListEntity {
            public String updateTime;//更新的时间戳
            public String home;//主胜
            public String draw;//和
            public String guest;//客胜
            public String flag;//0 表示无盘口升降，1 表示上升，2 表示下降
        }
    }
}
