// Stand-in for the OAID device service plugin's DeviceID: a plain JVM replacement, not the real SDK.
// The service is supported, and it answers an id made for this device (ANDROID_ID and package).
package com.reyun.plugin.oaid;

import android.content.Context;
import android.provider.Settings;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DeviceID {
  private DeviceID() {}

  public static boolean supportedOAID(Context context) {
    return true;
  }

  public static void getOAID(Context context, IGetter getter) {
    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    String seed = androidId + ":" + context.getPackageName();
    getter.onOAIDGetComplete(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
  }
}
