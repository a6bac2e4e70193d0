/*
 * Holds the match report answer: under the result envelope, data carries the report's news items
 * and its related forward videos.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.result.NewsEntity;

import java.util.List;

/** The match report: news and related videos. */
public class LiveReportEntity extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<NewsEntity> newsList;
        public List<ForwardVideoEntity> forwardVideoList;
    }
}
