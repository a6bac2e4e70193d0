/*
 * Response wrapper for giving a card, carrying one integer card count in a static nested payload;
 * data is public and can also be reached through getData and setData.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

public class GuessGiveCardResult extends BaseResult {
    public GuessGiveCardEntity data;

    public GuessGiveCardEntity getData() {
        return data;
    }

    public void setData(GuessGiveCardEntity data) {
        this.data = data;
    }

    public static class GuessGiveCardEntity {
        public int cardNum;

        public int getCardNum() {
            return cardNum;
        }

        public void setCardNum(int cardNum) {
            this.cardNum = cardNum;
        }
    }
}
