/*
 * Answer with every prop of the room; data's getList returns the parsed PropInfoList entries as
 * they are.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

import java.util.List;

/** All props of the room. */
public class PropListResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<PropInfoList> list;

        public List<PropInfoList> getList() {
            return list;
        }
    }
}
