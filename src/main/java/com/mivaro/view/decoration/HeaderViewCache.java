package com.mivaro.view.decoration;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live2.entity.model.PicTextEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Header views of the picture-text groups, one per group (the entity's nodeValue), laid out at the
 * list's width and showing the group's name (nodeName, else nodeValue). GroupHeaderDecoration
 * draws them.
 */
public class HeaderViewCache {

    private final Context context;
    private int width;
    private final Map<String, TextView> headers = new HashMap<>();

    public HeaderViewCache(Context context, int width) {
        this.context = context;
        this.width = width;
    }

    public void setWidth(int width) {
        if (this.width != width) {
            this.width = width;
            for (TextView v : headers.values()) {
                layout(v);
            }
        }
    }

    /** Creates or refreshes the header of the entity's group; latest marks the newest group. */
    public void updateHeader(PicTextEntity entity, boolean latest) {
        if (entity == null || entity.nodeValue == null) {
            return;
        }
        TextView header = headers.get(entity.nodeValue);
        if (header == null) {
            header = new TextView(context);
            float d = context.getResources().getDisplayMetrics().density;
            header.setPadding((int) (16 * d), (int) (6 * d), (int) (16 * d), (int) (6 * d));
            header.setTextSize(13);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
            headers.put(entity.nodeValue, header);
        }
        header.setText(TextUtils.isEmpty(entity.nodeName) ? entity.nodeValue : entity.nodeName);
        header.setTextColor(latest ? Color.rgb(0xFE, 0x4A, 0x46) : Color.rgb(0x66, 0x66, 0x66));
        layout(header);
    }

    /** The header view of the group, laid out, or null when the group has none. */
    public View getHeader(String groupName) {
        return groupName == null ? null : headers.get(groupName);
    }

    private void layout(View v) {
        int w = Math.max(width, 1);
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }
}
