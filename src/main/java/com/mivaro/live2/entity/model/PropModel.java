package com.mivaro.live2.entity.model;

import java.util.List;

public class PropModel {
    public String barEffect;
    public String barIcon;
    public int count;
    public String from;
    public String gold;
    public String groupId;
    public String name;
    public String promotionFlag;
    public String propId;
    public String propName;
    public String propType;
    public String sendEffect;
    public String sendIcon;
    public String superCode;
    public String to;
    public String toTeamName;
    public String userNickName;
    public String username;
}
