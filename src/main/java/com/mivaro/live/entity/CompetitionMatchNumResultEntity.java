/*
 * Response body for per-competition match counts; the list sits under data.list inside the
 * BaseResult envelope.
 */
package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;

import java.util.List;

/** Match counts of the competitions. */
public class CompetitionMatchNumResultEntity extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<CompetitionMatchNumEntity> list;
    }
}
