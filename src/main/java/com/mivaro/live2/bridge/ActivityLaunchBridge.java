/*
 * Starts the feedback screen from IntentRouter when the player initializes with a context, but
 * only if that context is an Activity.
 */
package com.mivaro.live2.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivaro.IntentRouter;
import com.mivaro.player.control.ContextInitializer;

public class ActivityLaunchBridge implements ContextInitializer {
  @Override
  public void init(Context context) {
    // Any other kind of context is skipped without error, so the launch always starts from an
    // existing activity.
    if (context instanceof Activity) {
      Intent intent = IntentRouter.newFeedbackIntent(context);
      context.startActivity(intent);
    }
  }
}
