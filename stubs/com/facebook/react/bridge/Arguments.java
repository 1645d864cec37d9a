// Stand-in for React Native (not the real library): creates empty bridge maps and arrays.
package com.facebook.react.bridge;

public final class Arguments {
  private Arguments() {}

  public static WritableMap createMap() {
    // React Native returns a native-backed WritableNativeMap here.
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
