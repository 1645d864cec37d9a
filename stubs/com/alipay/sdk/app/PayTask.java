// Stand-in for Alipay's SDK PayTask: a plain JVM replacement, not the real SDK, and no billing. Each
// payment ends unpaid, as the user cancelling (resultStatus 6001), unless a test has set the next
// result.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
  private static Map<String, String> nextResult;
  private final Activity activity;

  public PayTask(Activity activity) {
    this.activity = activity;
  }

  /**
   * orderInfo, showPayLoading and the activity are ignored here, whereas Alipay's PayTask starts a
   * real payment from orderInfo.
   */
  public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
    synchronized (PayTask.class) {
      Map<String, String> result = nextResult;
      nextResult = null;
      if (result != null) {
        return result;
      }
    }
    Map<String, String> cancelled = new HashMap<>();
    cancelled.put("resultStatus", "6001");
    cancelled.put("result", "");
    cancelled.put("memo", "用户取消");
    return cancelled;
  }

  /** For tests only: the answer of the next payV2 call (null answers as payV2 does without one). */
  public static synchronized void setNextResult(Map<String, String> result) {
    nextResult = result;
  }
}
