package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class GiftBillboardResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public PkResultBean pkResult;
        public String propMaxNumShow;
        public String propMaxSender;
        public String speakerNumShow;

        public static class PkResultBean {
            public String football;
            public String guestPropGoldNum;
            public String guestPropNumShow;
            public String guestSpeakerNumShow;
            public String guestTeamName;
            public String homePropGoldNum;
            public String homePropNumShow;
            public String homeSpeakerNumShow;
            public String homeTeamName;
        }
    }
}
