package com.mivaro.sports.modulepublic.bean;

/**
 * One viewer comment in the live comment list. A null userId marks an unknown user.
 */
public class CommentEntity extends BaseEntity {
    public String userId;
    public String userNickName;
    public String userheadPic;
    /** Creation time as sent by the server (milliseconds). */
    public String createTime;
    public String commContent;
}
