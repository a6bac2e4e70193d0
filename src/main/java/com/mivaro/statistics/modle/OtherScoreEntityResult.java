/*
 * Request result for other matches' scores. It holds the grouped match entries plus change and
 * timing strings from the server.
 */
package com.mivaro.statistics.modle;

import com.android.volley.request.BaseResult;

import java.util.LinkedHashMap;
import java.util.List;

public class OtherScoreEntityResult extends BaseResult {

    public OtherScoreDataEntity data;

    public static class OtherScoreDataEntity {

        /**
         * LinkedHashMap keeps the group keys in insertion order.
         */
        public LinkedHashMap<String, List<OtherScoreEntity>> list;
        public ChangeData changeData;
        public String timestamp;
        public String requestSecond;
        public String utc_time;

    }

    public static class ChangeData {
        public String lastMatchId;
        public String nextSecond;

    }
}
