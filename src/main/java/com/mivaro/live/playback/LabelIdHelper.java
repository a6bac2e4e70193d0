/*
 * Builds a comma-separated string of label ids from labels read out of the label database.
 */
package com.mivaro.live.playback;

import android.text.TextUtils;

import com.mivaro.cache.LabelDbHelper;
import com.mivaro.sports.modulepublic.bean.LabelSelectResult;

import java.util.List;

public class LabelIdHelper {

    static List<LabelSelectResult> labels;

    public static void loadLabels() {
        labels = LabelDbHelper.queryLabels("8");
    }

    public static String joinLabelIds() {
        // Reloads on every call and overwrites the shared static list, so the result always
        // reflects the current database contents.
        loadLabels();

        StringBuilder sb = new StringBuilder();
        // Walks the list from last to first, so ids come out in reverse query order. Empty ids are
        // skipped without leaving blank separators, e.g. ids A, "", C give "C,A".
        for (int i = labels.size() - 1; i >= 0; i--) {
            LabelSelectResult label = labels.get(i);
            if (TextUtils.isEmpty(label.getLabelId())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",").append(label.getLabelId());
            } else {
                sb.append(label.getLabelId());
            }
        }
        return sb.toString();
    }
}
