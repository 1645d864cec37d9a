/*
 * Checks how ComicAlipay maps PayTask results to bridge results, and that a blank order string is
 * rejected. The package is installed first so that pay reaches PayTask.
 */
package com.eltelor.sofa.payment

import com.alipay.sdk.app.PayTask
import com.eltelor.sofa.AppHarness
import com.eltelor.sofa.asMap
import com.eltelor.sofa.callJs
import com.eltelor.sofa.failure
import com.eltelor.sofa.installPackage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentRulesTest {
  @Test
  fun alipayResultsMapToBridgeResults() {
    AppHarness.launch()
    installPackage("com.eg.android.AlipayGphone")
    fun pay(result: Map<String, String>): Map<String, Any?> {
      PayTask.setNextResult(result)
      return callJs("ComicAlipay", "pay", "order=1").value().asMap()
    }
    // The traced mappings are: resultStatus 9000 gives success, 6002 gives network with the memo
    // as message, and 8000 gives processing. 4000 with a blank memo gives a message holding the
    // status, and an empty result gives a no-result failure.
    assertEquals(mapOf("result" to "success"), pay(mapOf("resultStatus" to "9000")))
    assertEquals(failure("network", "no signal"), pay(mapOf("resultStatus" to "6002", "memo" to "no signal")))
    assertEquals(mapOf("result" to "processing"), pay(mapOf("resultStatus" to "8000")))
    assertEquals(failure("bridge_unknown", "支付宝支付失败: 4000"), pay(mapOf("resultStatus" to "4000", "memo" to " ")))
    assertEquals(failure("bridge_unknown", "支付宝未返回支付结果"), pay(emptyMap()))
  }

  @Test
  fun alipayNeedsAnOrderString() {
    AppHarness.launch()
    // An order string that is only a space is treated as empty and rejected as bridge_unknown.
    assertEquals(failure("bridge_unknown", "支付宝 orderString 为空"), callJs("ComicAlipay", "pay", " ").value().asMap())
  }
}
