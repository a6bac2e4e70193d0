package com.mivaro.live2.entity.model;

import android.text.SpannableStringBuilder;

/**
 * Content of a chat message. type tells what value holds: text, a prop (PropInfo), an image
 * (ChatImgEntity) or a JSON string of one of these. stringBuilder is the text as laid out for
 * display; it is prepared on the client and never sent or parsed.
 */
public class MsgContent {
    public String type;
    public Object value;
    public transient SpannableStringBuilder stringBuilder;
}
