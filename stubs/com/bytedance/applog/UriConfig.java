// Stand-in for the Volcengine AppLog SDK's UriConfig: a plain JVM replacement, not the real SDK. It
// keeps the collection domain it is made for.
package com.bytedance.applog;

public class UriConfig {
  private final String domain;

  private UriConfig(String domain) {
    this.domain = domain;
  }

  public static UriConfig createByDomain(String domain, String[] extraUrls) {
    return new UriConfig(domain);
  }
}
