package com.mivaro.live.entity;

import com.mivaro.live.playback.PayTypes;

/**
 * A commentated stream of a section, as the commentator pickers show it. Times are server date
 * strings; the valid flag says whether the user may watch a paid stream.
 */
public interface Commentatorable {
    String getId();

    String getCommentator();

    String getHeader();

    String getViewer();

    String getStartTime();

    String getEndTime();

    PayTypes.Icon getIconField();

    boolean isPay();

    boolean isValid();

    void setValid(boolean valid);

    boolean isSelect();

    void setSelect(boolean select);
}
