// Stand-in for the GeYan one-tap sign-in SDK's manager (not the real one): it answers from this
// device's line number and SIM operator, every answer posted to the main looper.
package com.g.gysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import java.util.UUID;

public class GYManager {
  private static final GYManager INSTANCE = new GYManager();
  private static final long PRELOGIN_VALID_MS = 120_000;
  private final String gyuid = UUID.randomUUID().toString();
  private Context context;
  private boolean inited;
  private GyPreloginResult preLoginResult;

  public static GYManager getInstance() {
    return INSTANCE;
  }

  public void preInit(Context context) {
    this.context = context;
  }

  public void init(GyConfig config) {
    GYResponse response = inited
        ? new GYResponse(30001, "GYSDK already inited", gyuid, null, false)
        : new GYResponse(30000, "init success", gyuid, null, true);
    inited = true;
    answer(config.callBack, response);
  }

  public void ePreLogin(int timeoutMs, GyCallBack callBack) {
    if (!inited) {
      answer(callBack, new GYResponse(30002, "GYSDK not inited", gyuid, null, false));
      return;
    }
    TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
    String line = null;
    try {
      line = telephony.getLine1Number();
    } catch (SecurityException ignored) {
    }
    // Digits only, without a country code: +8613812345678 reads as 13812345678.
    String digits = line == null ? "" : line.replaceAll("\\D", "");
    digits = digits.substring(Math.max(0, digits.length() - 11));
    String operator = operatorOf(telephony.getSimOperator());
    if (digits.length() < 7 || operator == null) {
      answer(callBack, new GYResponse(30003, "No phone number or no known operator", gyuid, operator, false));
      return;
    }
    String masked = digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4);
    String privacyName = "CM".equals(operator) ? "中国移动认证服务条款"
        : "CU".equals(operator) ? "中国联通认证服务协议" : "天翼账号服务与隐私协议";
    preLoginResult = new GyPreloginResult(operator, privacyName,
        "https://agreements.geyan.invalid/" + operator.toLowerCase() + ".html", masked,
        SystemClock.elapsedRealtime() + PRELOGIN_VALID_MS);
    answer(callBack, new GYResponse(30000, "prelogin success", gyuid, operator, true));
  }

  /** Answers a token for this device, only while a pre-login result is valid. */
  public void eAccountLogin(int timeoutMs, GyCallBack callBack) {
    if (!isPreLoginResultValid()) {
      answer(callBack, new GYResponse(30004, "Prelogin result is invalid", gyuid, null, false));
      return;
    }
    String token = UUID.nameUUIDFromBytes(
        (gyuid + preLoginResult.getNumber() + SystemClock.elapsedRealtimeNanos()).getBytes()).toString();
    answer(callBack, new GYResponse(30000, "{\"token\":\"" + token + "\"}", gyuid,
        preLoginResult.getOperator(), true));
  }

  public GyPreloginResult getPreLoginResult() {
    return preLoginResult;
  }

  public boolean isPreLoginResultValid() {
    return preLoginResult != null && preLoginResult.isValid();
  }

  private static String operatorOf(String simOperator) {
    if (simOperator == null) return null;
    switch (simOperator) {
      case "46000": case "46002": case "46004": case "46007": case "46008":
        return "CM";
      case "46001": case "46006": case "46009":
        return "CU";
      case "46003": case "46005": case "46011":
        return "CT";
      default:
        return null;
    }
  }

  private static void answer(GyCallBack callBack, GYResponse response) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (response.isSuccess()) {
        callBack.onSuccess(response);
      } else {
        callBack.onFailed(response);
      }
    });
  }
}
