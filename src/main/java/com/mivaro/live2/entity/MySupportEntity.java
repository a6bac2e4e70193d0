package com.mivaro.live2.entity;

import java.io.Serializable;

/** The user's MVP votes; each SupportEntity is one voted player. */
public class MySupportEntity implements Serializable {

    public static class SupportEntity implements Serializable {
        public String playerName;
        public String playerLogo;
        public String voteFormat;
    }
}
