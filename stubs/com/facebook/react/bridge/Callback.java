// Stand-in for React Native (not the real library): a JS function native code may call.
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
