// Stand-in for Ocean Engine's conversion SDK BDConvert: a plain JVM replacement, not the real SDK. It
// keeps its config, answers init through the config's lifecycle callback and reports each launch
// event it sends.
package com.bytedance.ads.convert;

import android.content.Context;
import com.bytedance.ads.convert.config.BDConvertConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BDConvert {
  public static final String LAUNCH_EVENT = "launch_app";
  private static final List<String> sentEvents = new ArrayList<>();
  private static BDConvertConfig config;

  private BDConvert() {}

  public static void init(Context context, BDConvertConfig bdConvertConfig) {
    synchronized (BDConvert.class) {
      config = bdConvertConfig;
    }
    if (bdConvertConfig.getLifecycleCallback() != null) {
      bdConvertConfig.getLifecycleCallback().onInitSuccess();
    }
  }

  public static void sendLaunchEvent(Context context) {
    BDConvertConfig current;
    synchronized (BDConvert.class) {
      current = config;
      sentEvents.add(LAUNCH_EVENT);
    }
    if (current != null && current.getLifecycleCallback() != null) {
      current.getLifecycleCallback().onEventSendSuccess(LAUNCH_EVENT, UUID.randomUUID().toString());
    }
  }

  /** Names of the events sent, in order. */
  public static synchronized List<String> getSentEvents() {
    return new ArrayList<>(sentEvents);
  }
}
