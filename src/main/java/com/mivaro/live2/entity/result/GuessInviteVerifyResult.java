/*
 * Response wrapper for invite verification whose payload is a single card count; it has the same
 * shape as the give-card result but is a separate type.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

public class GuessInviteVerifyResult extends BaseResult {

    public GuessInviteVerifyEntity data;

    public GuessInviteVerifyEntity getData() {
        return data;
    }

    public void setData(GuessInviteVerifyEntity data) {
        this.data = data;
    }

    public static class GuessInviteVerifyEntity {
        public int cardNum;

        public int getCardNum() {
            return cardNum;
        }

        public void setCardNum(int cardNum) {
            this.cardNum = cardNum;
        }
    }
}
