/*
 * Wraps the video filter lists of all competitions; every level is Serializable, so the whole tree
 * down to MatchVideoCategory can be serialized.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

import java.io.Serializable;
import java.util.List;

/** The video filters of all competitions. */
public class MatchVideoCategoryResult extends BaseResult implements Serializable {
    public MatchVideoCategoryData data;

    public static class MatchVideoCategoryData implements Serializable {
        public List<MatchVideoCategory> list;
    }
}
