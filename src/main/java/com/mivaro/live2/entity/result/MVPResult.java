package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class MVPResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<PlayerListEntity> awayPlayerList;
        public String closeTime;
        public List<PlayerListEntity> homePlayerList;
        public String status;
        public String totalPrize;

        public static class PlayerListEntity {
        }
    }
}
