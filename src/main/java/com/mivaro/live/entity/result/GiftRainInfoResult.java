/*
 * Response holder that nests the gift rain info entity one level down, inside an inner data
 * object.
 */
package com.mivaro.live.entity.result;

import com.mivaro.live2.entity.GiftRainInfoEntity;

public class GiftRainInfoResult extends NewBaseResult {
    public GiftRainData data;

    public class GiftRainData {
        public GiftRainInfoEntity giftRainInfo;
    }
}
