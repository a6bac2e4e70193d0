/*
 * Submit response that adds no fields of its own to NewBaseResult.
 */
package com.mivaro.live2.entity.result;

import com.mivaro.live.entity.result.NewBaseResult;

public class LiveRealSubmitResult extends NewBaseResult {
}
