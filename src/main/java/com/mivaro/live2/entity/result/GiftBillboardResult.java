package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

/** The gift billboard of a match: chat and prop totals and the home/guest prop contest. */
public class GiftBillboardResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String speakerNumShow;
        public String propMaxSender;
        public String propMaxNumShow;
        public PkResult pkResult;
    }

    /** The side whose props are worth more gold wins. */
    public static class PkResult {
        public String football;
        public String homeTeamName;
        public String guestTeamName;
        public long homePropGoldNum;
        public long guestPropGoldNum;
        public String homeSpeakerNumShow;
        public String guestSpeakerNumShow;
        public String homePropNumShow;
        public String guestPropNumShow;
    }
}
