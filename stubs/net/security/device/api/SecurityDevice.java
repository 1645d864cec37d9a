// Stand-in for Dingxiang's device fingerprint SDK SecurityDevice: a plain JVM replacement, not the
// real SDK. init answers through its listener; the token, made from this device (ANDROID_ID) and the
// app key, is there once init has run.
package net.security.device.api;

import android.content.Context;
import android.provider.Settings;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class SecurityDevice {
  public static final int SUCCESS = 10000;
  public static final int NOT_INITIALIZED = 10001;
  private static final SecurityDevice INSTANCE = new SecurityDevice();
  private volatile String token;

  public interface InitListener {
    void onInitFinish(int code);
  }

  public static final class Result {
    public final int code;
    public final String token;

    Result(int code, String token) {
      this.code = code;
      this.token = token;
    }
  }

  public static SecurityDevice getInstance() {
    return INSTANCE;
  }

  public void initWithOptions(Context context, String appKey, Map<String, String> options, InitListener listener) {
    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256")
          .digest((androidId + ":" + context.getPackageName() + ":" + appKey).getBytes(StandardCharsets.UTF_8));
      token = String.format("%064x", new BigInteger(1, digest));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    listener.onInitFinish(SUCCESS);
  }

  public Result getDeviceToken() {
    String current = token;
    return current == null ? new Result(NOT_INITIALIZED, null) : new Result(SUCCESS, current);
  }
}
