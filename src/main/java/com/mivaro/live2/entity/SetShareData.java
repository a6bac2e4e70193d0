/*
 * Plain field holder for share data: content id and type, video id, amv and isRm.
 */
package com.mivaro.live2.entity;

public class SetShareData {
    public String mContentId;
    public String amv;
    public int isRm;
    public String videoid;
    public String mContentType;
}
