// Stand-in for React Native (not the real library): base of every native module.
package com.facebook.react.bridge;

import java.util.Map;
import javax.annotation.Nullable;

public abstract class BaseJavaModule implements NativeModule {
  /** Set by the instance manager on TurboModules: invoke(eventName[, payload]) emits to JS. */
  protected @Nullable Callback mEventEmitterCallback;

  public void setEventEmitterCallback(Callback eventEmitterCallback) {
    mEventEmitterCallback = eventEmitterCallback;
  }

  public @Nullable Map<String, Object> getConstants() {
    return null;
  }

  @Override
  public void initialize() {}

  @Override
  public void invalidate() {}
}
