/*
 * Response body for the competition list; the categories sit under data.itemList inside the
 * BaseResult envelope.
 */
package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;

import java.util.List;

/** The competition list, by category. */
public class CompetitionResultEntity extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<CompetitionCategoryEntity> itemList;
    }
}
