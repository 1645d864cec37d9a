package com.brilevio;

import com.facebook.react.bridge.ReactContext;

/**
 * A React root view as the page tracker sees it: its root tag and React context, both delivered
 * through callbacks that may run later, and its JS module name.
 */
public interface IReactRootView {
  void findRootTag(IRootTag callback);

  void findReactContext(IReactContext callback);

  String getJSModuleName();

  interface IRootTag {
    void handleRootTag(int rootTag);
  }

  interface IReactContext {
    void handleReactContext(ReactContext reactContext);
  }
}
