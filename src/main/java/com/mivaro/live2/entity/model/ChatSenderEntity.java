package com.mivaro.live2.entity.model;

import java.io.Serializable;

/**
 * Who sent a chat message: user name, nickname, role (e.g. VIP) and the team he supports;
 * flag "1" marks an anonymous sender.
 */
public class ChatSenderEntity implements Serializable {
    public String username;
    public String nickname;
    public String role;
    public String type;
    public String flag;
    public String homeTeamName;
    public String guestTeamName;
}
