// Stand-in for React Native (not the real library): a JS function that records each call (not in real
// React Native).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JsCallback implements Callback {
  private final List<Object[]> calls = new ArrayList<>();

  @Override
  public synchronized void invoke(Object... args) {
    calls.add(args);
  }

  public synchronized List<Object[]> calls() {
    return new ArrayList<>(calls);
  }
}
