/*
 * A list of match ids, each paired with a focus-match url, carried as the data of a BaseResult
 * response.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.io.Serializable;
import java.util.List;

public class LiveIdiomMarkEntityResult extends BaseResult{
    public LiveIdiomMarkEntity data;

    public static class LiveIdiomMarkEntity implements Serializable {

        public List<IdiomMarkBean> list;

        public static class IdiomMarkBean implements Serializable {
            public String matchId;
            public String focusMatchUrl;
        }
    }
}
