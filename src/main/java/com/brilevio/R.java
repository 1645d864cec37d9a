package com.brilevio;

public final class R {
  private R() {}
}
