// Stand-in for React Native (not the real library): the New Architecture switches (the app runs it).
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
  /**
   * Fixed true here; in React Native, load() sets it.
   */
  public static final boolean fabricEnabled = true;

  private DefaultNewArchitectureEntryPoint() {}
}
