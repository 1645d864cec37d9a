// Stand-in for the Volcengine AppLog SDK's InitConfig: a plain JVM replacement, not the real SDK. It
// keeps the settings it is given.
package com.bytedance.applog;

public class InitConfig {
  private final String appId;
  private final String channel;
  private boolean autoStart = true;
  private boolean abEnable;
  private UriConfig uriConfig;

  public InitConfig(String appId, String channel) {
    this.appId = appId;
    this.channel = channel;
  }

  public void setAutoStart(boolean autoStart) {
    this.autoStart = autoStart;
  }

  public void setAbEnable(boolean abEnable) {
    this.abEnable = abEnable;
  }

  public void setUriConfig(UriConfig uriConfig) {
    this.uriConfig = uriConfig;
  }

  public boolean isAutoStart() {
    return autoStart;
  }
}
