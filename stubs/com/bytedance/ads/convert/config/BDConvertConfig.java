// Stand-in for Ocean Engine's conversion SDK BDConvertConfig: a plain JVM replacement, not the real
// SDK. It keeps the settings it is given.
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;

public class BDConvertConfig {
  private boolean autoSendLaunchEvent = true;
  private boolean playSessionEnable;
  private boolean enableOAID;
  private boolean enableLog;
  private BDConvertLifecycleCallback lifecycleCallback;

  public void setAutoSendLaunchEvent(boolean value) {
    autoSendLaunchEvent = value;
  }

  public void setPlaySessionEnable(boolean value) {
    playSessionEnable = value;
  }

  public void setEnableOAID(boolean value) {
    enableOAID = value;
  }

  public void setEnableLog(boolean value) {
    enableLog = value;
  }

  public void setLifecycleCallback(BDConvertLifecycleCallback callback) {
    lifecycleCallback = callback;
  }

  public BDConvertLifecycleCallback getLifecycleCallback() {
    return lifecycleCallback;
  }
}
