package com.mivaro.live2.entity.model;

import java.util.List;

public class ChatSenderEntity {
    public String flag;
    public String guestTeamName;
    public String homeTeamName;
    public String nickname;
    public String role;
    public String type;
    public String username;
}
