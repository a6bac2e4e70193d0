package com.mivaro.live2.entity;

import java.util.List;

public class MySupportEntity {

    public static class SupportEntity {
        public String playerLogo;
        public String playerName;
        public String voteFormat;
    }
}
