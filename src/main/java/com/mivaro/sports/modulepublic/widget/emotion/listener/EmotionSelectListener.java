package com.mivaro.sports.modulepublic.widget.emotion.listener;

/**
 * Told which cell of the emoticon panel was tapped: the emoticon's text "[name]", "delete" for the
 * delete key, or "empty" for a blank cell.
 */
public interface EmotionSelectListener {
    void insertEmoji(String emojiText);
}
