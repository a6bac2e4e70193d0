/*
 * Pairs a card index with its GuessDoubleCardShareEntity share data, both as public fields.
 */
package com.mivaro.live2.model;

import com.mivaro.live2.entity.GuessDoubleCardShareEntity;

public class GuessDoubleCardInfo {
  public int cardIndex;
  public GuessDoubleCardShareEntity cardShare;
}
