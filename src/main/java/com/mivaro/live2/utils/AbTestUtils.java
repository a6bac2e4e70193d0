/*
 * Reads the experiment assigned to one fixed experiment key from StrategyManager and returns its
 * strategy code, experiment code and child experiment id, either as a string map or as a JSON
 * object string. Both forms use the keys ab_test, test_num and sub_test_num.
 */
package com.mivaro.live2.utils;

import com.mivaro.live2.entity.ABStrategyResult;
import com.mivaro.strategy.logic.StrategyManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AbTestUtils {


    public static Map<String, String> getAbTestParams() {
        // When no experiment is assigned, the map stays empty, so callers can merge it without a
        // null check.
        Map<String, String> map = new HashMap<String, String>();
        ABStrategyResult.Experiment experiment = StrategyManager.getInstance().getExperiment("sports-app201900002");
        if (experiment != null) {
            map.put("ab_test", experiment.strategyCode);
            map.put("test_num", experiment.experimentCode);
            map.put("sub_test_num", String.valueOf(experiment.childExperimentId));
        }
        return map;
    }

    public static String getAbTestJson() {
        JSONObject map = new JSONObject();
        String abTestString = "";
        ABStrategyResult.Experiment experiment = StrategyManager.getInstance().getExperiment("sports-app201900002");
        if (experiment != null) {
            try {
                map.put("ab_test", experiment.strategyCode);
                map.put("test_num", experiment.experimentCode);
                // String.valueOf makes sub_test_num a JSON string rather than a number, matching
                // the map form.
                map.put("sub_test_num", String.valueOf(experiment.childExperimentId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is serialised even after a JSONException, so any keys put before the
            // failure are kept. Without an experiment, abTestString is returned with its initial
            // value.
            abTestString = map.toString();
        }
        return abTestString;


    }

}
