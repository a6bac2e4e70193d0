/*
 * Carries one GuessTimerInfoEntity.JoinData value in a public field.
 */
package com.mivaro.live2.model;

import com.mivaro.live2.entity.model.GuessTimerInfoEntity;

public class GuessJoinInfo {
  public GuessTimerInfoEntity.JoinData joinData;
}
