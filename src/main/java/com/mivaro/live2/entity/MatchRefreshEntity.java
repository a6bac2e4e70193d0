package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.util.List;

/** Refreshed live state of the matches of the guess hall. */
public class MatchRefreshEntity extends BaseResult {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<RefreshList> list;

        /** Live state of one match: status and the two scores. */
        public static class RefreshList {
            public String matchId;
            public String status;
            public String homeTeamScore;
            public String guestTeamScore;
        }
    }
}
