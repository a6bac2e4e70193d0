/*
 * Carries an A/B experiment response: data holds a version string and a list of experiments, and
 * each experiment ties an experiment code to a child experiment id and a strategy code. Callers
 * reach the values through getData, then getExperimentList, then each Experiment's getters.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.util.List;

public class ABStrategyResult extends BaseResult {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so an instance can only be created with an enclosing
     * ABStrategyResult, as in outer.new DataBean().
     */
    public class DataBean {
        public List<Experiment> experimentList;

        public String versionTimestamp;//版本号,string

        public List<Experiment> getExperimentList() {
            return experimentList;
        }

        public void setExperimentList(List<Experiment> experimentList) {
            this.experimentList = experimentList;
        }

        public String getVersionTimestamp() {
            return versionTimestamp;
        }

        public void setVersionTimestamp(String versionTimestamp) {
            this.versionTimestamp = versionTimestamp;
        }
    }

    /**
     * Also a non-static inner class bound to an ABStrategyResult instance, even when reached from
     * a DataBean list.
     */
    public class Experiment {
        /**
         * 实验项（方法）
         */
        public String experimentCode;
        /**
         * 子实验项（策略）
         */
        public Integer childExperimentId;
        /**
         * 实验项对应子实验项（策略）
         */
        public String strategyCode;

        public String getExperimentCode() {
            return experimentCode;
        }

        public void setExperimentCode(String experimentCode) {
            this.experimentCode = experimentCode;
        }

        /**
         * Returns a boxed Integer that may be null; unboxing it into an int without a check throws
         * NullPointerException.
         */
        public Integer getChildExperimentId() {
            return childExperimentId;
        }

        public void setChildExperimentId(Integer childExperimentId) {
            this.childExperimentId = childExperimentId;
        }

        public String getStrategyCode() {
            return strategyCode;
        }

        public void setStrategyCode(String strategyCode) {
            this.strategyCode = strategyCode;
        }
    }
}
