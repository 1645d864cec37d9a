// Stand-in for React Native (not the real library): a native module registered with the bridge.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();

  void initialize();

  void invalidate();
}
