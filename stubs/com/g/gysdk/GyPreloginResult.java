// Stand-in for the GeYan one-tap sign-in SDK's pre-login result (not the real one).
package com.g.gysdk;

import android.os.SystemClock;

public class GyPreloginResult {
  private final String operator;
  private final String privacyName;
  private final String privacyUrl;
  private final String number;
  private final long expiresAt;

  GyPreloginResult(String operator, String privacyName, String privacyUrl, String number, long expiresAt) {
    this.operator = operator;
    this.privacyName = privacyName;
    this.privacyUrl = privacyUrl;
    this.number = number;
    this.expiresAt = expiresAt;
  }

  public String getOperator() {
    return operator;
  }

  public String getPrivacyName() {
    return privacyName;
  }

  public String getPrivacyUrl() {
    return privacyUrl;
  }

  /** The masked number, e.g. 138****5678. */
  public String getNumber() {
    return number;
  }

  public boolean isValid() {
    return SystemClock.elapsedRealtime() < expiresAt;
  }
}
