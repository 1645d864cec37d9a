package com.callelor.reactnativegeyan;

public final class R {
  private R() {}
  public static final class style {
    private style() {}
    public static int GeyanAuthTheme = 2132017455;
  }
}
