// Stand-in for the GeYan one-tap sign-in SDK's init config and its builder (not the real one).
package com.g.gysdk;

import android.content.Context;

public class GyConfig {
  Context context;
  boolean preLoginUseCache;
  boolean debug;
  boolean eLoginDebug;
  String channel;
  GyCallBack callBack;

  private GyConfig() {}

  public static Builder with(Context context) {
    Builder builder = new Builder();
    builder.config.context = context;
    return builder;
  }

  public static class Builder {
    private final GyConfig config = new GyConfig();

    public Builder preLoginUseCache(boolean preLoginUseCache) {
      config.preLoginUseCache = preLoginUseCache;
      return this;
    }

    public Builder debug(boolean debug) {
      config.debug = debug;
      return this;
    }

    public Builder eLoginDebug(boolean eLoginDebug) {
      config.eLoginDebug = eLoginDebug;
      return this;
    }

    public Builder channel(String channel) {
      config.channel = channel;
      return this;
    }

    public Builder callBack(GyCallBack callBack) {
      config.callBack = callBack;
      return this;
    }

    public GyConfig build() {
      return config;
    }
  }
}
