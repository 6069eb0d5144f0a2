/*
 * Stand-in for the Flurry analytics SDK: its releases on Maven Central no longer have
 * onEvent(String), and an analytics service is not rebuilt here. The event only goes to the log.
 */
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {

  private FlurryAgent() {}

  public static void onEvent(String eventId) {
    Log.i("FlurryAgent", eventId);
  }
}
