package com.mivaro.live2.entity.result;

import java.util.List;

public class LiveAfterGuessInfoEntity {
    public GuessBean guessList;

    public static class GuessBean {
        public void size() {
            // TODO
        }
    }
}
