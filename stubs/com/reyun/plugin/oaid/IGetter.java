// Stand-in for the OAID device service plugin's IGetter: a plain JVM replacement, not the real SDK.
package com.reyun.plugin.oaid;

public interface IGetter {
  void onOAIDGetComplete(String oaid);

  void onOAIDGetError(Exception error);
}
