/*
 * Serializable holder for one guess entry's fields, with no behaviour. Its values are kept as
 * strings, alongside references to two related chip-in beans.
 */
package com.mivaro.live.entity.result;

import com.mivaro.live.entity.LiveGuessEntity;
import com.mivaro.live2.entity.ChipinBean;

import java.io.Serializable;

public class GoldEntity implements Serializable {
    public String gid;
    public String cid;
    public String odds;
    public String type;
    public String name;
    public String title;
    public String lines;
    public String status;
    public String matchid;
    public String programId;
    public String refreshUrl;
    public String refreshTime;
    public String goldGuessRuleUrl;// 规则链接地址
    /**
     * This is the only string field here with a default; it starts as an empty string, and the
     * others start as null.
     */
    public String beforeStatus = "";
    public LiveGuessEntity.DataBean.ChipInInfoBean chipInInfoBean;
    public ChipinBean chipinBean;
    public String mSelectionPos;
}
