/*
 * Serializable user comment on a match section: ids, score text, total score, body text and a list
 * of comment tags.
 */
package com.mivaro.live2.entity;

import java.io.Serializable;
import java.util.List;

public class UserCommentData implements Serializable {

    public String matchId;
    public String sectionId;
    public String scoreText;
    public String totalScore;
    public String content;
    public List<CommentTagEntity> tagList;
}
