/*
 * Rating and review detail: selectable tags, score texts, answer options, a review time, a QR code
 * string and the share poster hint.
 */
package com.mivaro.live2.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 评分点评详情
 */
public class CommentDetailData implements Serializable{

    public List<CommentTagEntity> tagList;

    /**
     * 分享海报提示语
     */
    public String sharePlacard;

    public List<ScoreTextEntity> scoreTextList;

    public List<OptionEntity> optionList;

    public String cmntTime;

    public String qrCode;
}
