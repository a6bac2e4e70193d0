package com.mivaro.strategy.logic;

import com.mivaro.live2.entity.ABStrategyResult;

import java.util.List;

/**
 * The A/B experiments this user is in, from the last strategy result the app received. Without
 * one, the user is in no experiment.
 */
public class StrategyManager {

    private static final StrategyManager INSTANCE = new StrategyManager();

    private ABStrategyResult result;

    private StrategyManager() {
    }

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the strategy result the server sent; null forgets it. */
    public synchronized void setStrategyResult(ABStrategyResult result) {
        this.result = result;
    }

    private synchronized List<ABStrategyResult.Experiment> experiments() {
        if (result == null || result.data == null) {
            return null;
        }
        return result.data.experimentList;
    }

    /** The user's assignment in this experiment, or null. */
    public ABStrategyResult.Experiment getExperiment(String experimentCode) {
        List<ABStrategyResult.Experiment> list = experiments();
        if (list == null || experimentCode == null) {
            return null;
        }
        for (ABStrategyResult.Experiment e : list) {
            if (e != null && experimentCode.equals(e.experimentCode)) {
                return e;
            }
        }
        return null;
    }

    /** True when the user is in this experiment with this strategy. */
    public boolean hasExperiment(String experimentCode, String strategyCode) {
        ABStrategyResult.Experiment e = getExperiment(experimentCode);
        return e != null && strategyCode != null && strategyCode.equals(e.strategyCode);
    }
}
