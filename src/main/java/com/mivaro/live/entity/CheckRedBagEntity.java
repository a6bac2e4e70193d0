package com.mivaro.live.entity;

import java.io.Serializable;

/** The red-bag check answer (live events): the gift-rain node and the guesses pushed to the player. */
public class CheckRedBagEntity implements Serializable {

    public GiftRainNode giftRain;
    public PushGuess pushGuess;

    public static class GiftRainNode implements Serializable {
        public String activityId;
        public String giftRainGiftId;
    }

    public static class PushGuess implements Serializable {
        /** System guess; shown when qId is set. */
        public GuessPush autoGuess;
        /** Real-time guess set by an editor; shown when qId is set. */
        public GuessPush manualGuess;
    }

    public static class GuessPush implements Serializable {
        public String qId;
        public String type;
        public String chipGold;
    }
}
