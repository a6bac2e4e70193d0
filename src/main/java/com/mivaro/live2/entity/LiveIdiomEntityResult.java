/*
 * An expert solution list for a match: each LiveIdiom gives expert details, solution title, url,
 * price, end time, hit rate, and order and expiry flags; focusMatchUrl sits beside the list.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.io.Serializable;
import java.util.List;

public class LiveIdiomEntityResult extends BaseResult {
    public LiveIdiomEntity data;

    public static class LiveIdiomEntity implements Serializable {

        public List<LiveIdiom> list;
        public String focusMatchUrl;

        public static class LiveIdiom implements Serializable {
            public String expertUrl;    //  专家地址
            public String solutionTitle;//   方案标题
            public String solutionUrl;  //   方案地址
            /**
             * Both ints default to 0, so a missing price and a price of 0 both read as 0.
             */
            public int lotteryTypeId;   //   彩票类型ID
            public int solutionPrice;   //   方案价格
            public String expertName;   //   专家名称
            public String solutionId;   //   方案Id
            public String totalRate;    //   总方案命中率
            public String expertId;     //   专家Id
            public String solutionEndtime;  //方案结束时间
            public String solutionRefund;   //是否退款
            public String expertLogo;       //专家logo
            /**
             * Both booleans start false, so an item without them counts as not ordered and not
             * expired.
             */
            public boolean isOrdered;   //是否已经赛事订阅  true :赛事已经订阅和购买
            public boolean isExpired;   //是否过期  isExpired true  已过期
            public String currentReunion;   //当前方案连红或方案不中
            public String expertDesc;   //该专家描述
        }
    }
}
