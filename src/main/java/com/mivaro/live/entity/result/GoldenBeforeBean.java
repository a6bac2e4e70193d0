/*
 * Serializable holder for pre-match guess data. Most string fields start empty, and goldGuessInfo
 * starts as an empty GuessListBean, so readers get non-null values unless null is assigned.
 */
package com.mivaro.live.entity.result;

import java.io.Serializable;
import java.util.List;

public class GoldenBeforeBean implements Serializable {
    public GuessListBean goldGuessInfo = new GuessListBean();
    /**
     * titleList and the three URL fields below have no default and stay null until set.
     */
    public List<String> titleList;
    public String goldGuessUrl = "";
    public String rollingSeconds = "";
    public String sendGoldFlag = "";
    public String sendGoldMsg = "";
    public String sendGoldActId = "";
    public String sendGoldQueryUrl = "";

    public String goldGuessRuleUrl;// 规则链接地址
    public String lotterySolutionsReqUrl;
    public String endGoldGuessUrl;
}
