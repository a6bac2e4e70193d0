package com.mivaro.live2.entity.model;

/**
 * A prop waiting to be shown or sent: the prop itself (id, name, type, price in gold), its
 * artwork and effects, the count, and who sends it to whom.
 */
public class PropModel {
    public String propId;
    public String propName;
    public String name;
    public String propType;
    public String superCode;
    /** Time stamp of the send (or combo) the prop belongs to; equal ids are shown as one combo. */
    public long groupId;
    public String gold;
    public String promotionFlag;
    public int count;
    public String barIcon;
    public String barEffect;
    public String sendIcon;
    public String sendEffect;
    public String from;
    public String to;
    public String toTeamName;
    public String username;
    public String userNickName;
}
