/*
 * Builds a PlayerConfig from the JSON string stored under "start_config" in SportPreferences and
 * keeps it in a field, so later calls return the same object without reading preferences again.
 * Only a successful parse is cached. An empty string or malformed JSON returns null, and the next
 * call tries again.
 */
package com.mivaro.live2.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.player.control.PlayerFactory;
import com.mivaro.sport.player.config.bean.PlayerConfig;
import com.mivaro.videoplayer.log.Logger;
import com.mivaro.videoplayer.util.SportPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerConfigBridge implements PlayerFactory {
  /**
   * Null until a parse succeeds, and reset to null when a parse fails.
   */
  private PlayerConfig playerConfig;

  @Override
  public PlayerConfig createPlayer(Context context) {
    if (playerConfig != null) {
      return playerConfig;
    }

    String config = SportPreferences.getInstance(context).getString("start_config");
    Logger.debug("xyz", "返回的配置参数json串是" + config);
    if (!TextUtils.isEmpty(config)) {
      playerConfig = new PlayerConfig();
      try {
        JSONObject jsonObj = new JSONObject(config);
        // Throws JSONException if "playerName" is missing or is not an object, which sends control
        // to the catch and returns null.
        JSONObject pn = jsonObj.getJSONObject("playerName");
        // optString gives "" for absent keys, so {"playerName":{"stuckCount":"3"}} sets stuckCount
        // to "3" and every other field to "".
        playerConfig.setIsUseConfig(pn.optString("isUseConfig"));
        playerConfig.setSupportedNetworkType(pn.optString("supportedNetworkType"));
        playerConfig.setIsNeedSwitchDefinition(pn.optString("isNeedSwitchDefinition"));
        playerConfig.setStuckCount(pn.optString("stuckCount"));
        playerConfig.setLoadVideoTimeOut(pn.optString("loadVideoTimeOut"));
        playerConfig.setRequestPlayRetryCount(pn.optString("requestPlayRetryCount"));
        playerConfig.setRequestPlayTimeout(pn.optString("requestPlayTimeout"));
        playerConfig.setSpeedForStartWithClear(pn.optString("speedForStartWithClear"));
        playerConfig.setSpeedForStartWithSuperClear(pn.optString("speedForStartWithSuperClear"));
        playerConfig.setSpeedForStartWithBlueRay(pn.optString("speedForStartWithBlueRay"));
        playerConfig.setSpeedForSwitchClear(pn.optString("speedForSwitchClear"));
        playerConfig.setSpeedForSwitchSuperClear(pn.optString("speedForSwitchSuperClear"));
        playerConfig.setSpeedForSwitchBlueRay(pn.optString("speedForSwitchBlueRay"));
        return playerConfig;
      } catch (JSONException e) {
        e.printStackTrace();
        // Drops the partly filled object so later calls do not return it.
        playerConfig = null;
        return null;
      }
    } else {
      return null;
    }
  }
}
