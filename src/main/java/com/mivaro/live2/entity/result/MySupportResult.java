/*
 * Answer listing the players the user voted for; data's playerList reuses SupportEntity entries
 * holding name, logo and voteFormat.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.MySupportEntity;

import java.util.List;

/** The players the user voted for. */
public class MySupportResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<MySupportEntity.SupportEntity> playerList;
    }
}
