/*
 * Payload for the followed-matches list, with match items grouped under string keys and the
 * followed teams listed by id and logo.
 */
package com.mivaro.live2.entity.result;

import java.util.LinkedHashMap;
import java.util.List;

public class LiveAttentionListDataEntity {

    public String attentionFlag;
    public String utc_time;
    public long timestamp;
    /**
     * A LinkedHashMap keeps keys in insertion order, so the grouped lists iterate in the order
     * they were added, which a plain HashMap would not guarantee.
     */
    public LinkedHashMap<String, List<LiveAttentionListEntity>> list;
    public NextBean next;
    public List<AttentionTeamListBean> attentionTeamList;

    /**
     * Has no fields, so it tells only whether next is present or null.
     */
    public static class NextBean {
    }

    public static class AttentionTeamListBean {

        public String teamId;
        public String teamLogo;

        public AttentionTeamListBean(String teamId, String teamLogo) {
            this.teamId = teamId;
            this.teamLogo = teamLogo;
        }
    }
}
