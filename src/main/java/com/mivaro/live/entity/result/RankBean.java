package com.mivaro.live.entity.result;

import java.util.List;

public class RankBean {
    public String gold;
    public String headImg;
    public String username;
}
