/*
 * Holds one news item as public String fields plus a list of cover strings, added to whatever
 * BaseNewsEntity provides; flag fields such as isTop and isTripleImg are Strings, so callers
 * compare text.
 */
package com.mivaro.live2.entity.result;

import com.mivaro.live2.entity.BaseNewsEntity;

import java.util.List;

public class NewsEntity extends BaseNewsEntity {
    public String newsId;
    public String newsTitle;
    public String newsType;
    public String createTime;
    public String authorId;
    public String authorName;
    public String isTop;
    public String commentNum;
    public String headPic;
    public List<String> newsCovers;
    public String cover;
    public String vedioDuration;
    public String jumpUrl;
    public String isTripleImg;
    public String vedioId;
}
