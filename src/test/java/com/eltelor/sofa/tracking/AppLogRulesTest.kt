/*
 * Robolectric tests that drive the ComicVolcengineAppLog module through callJs and read back what
 * reached the AppLog stub. Each test starts from AppHarness.launch(). The first checks how nested
 * event params are converted and how an empty map is passed on. The second checks how a user id
 * and its numeric header are set and then cleared together.
 */
package com.eltelor.sofa.tracking

import com.bytedance.applog.AppLog
import com.eltelor.sofa.AppHarness
import com.eltelor.sofa.callJs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLogRulesTest {
  @Before
  fun launch() {
    AppHarness.launch()
  }

  @Test
  fun nestedValuesConvertAndEmptyParamsReachTheSdkAsNull() {
    val params = mapOf("list" to listOf(1, 1.5, null, listOf("a")), "empty" to emptyMap<String, Any>(), "none" to null, "ok" to true)
    callJs("ComicVolcengineAppLog", "onEventV3", "read", params)
    // The expected JSON has no "empty" or "none" key, but the null inside the list is kept.
    assertEquals("""{"list":[1,1.5,null,["a"]],"ok":true}""", AppLog.getEvents().last().params.toString())
    callJs("ComicVolcengineAppLog", "onEventV3", "open", emptyMap<String, Any>())
    assertNull(AppLog.getEvents().last().params)
  }

  @Test
  fun userIntIdIsTruncatedAndRemovedWithTheUser() {
    callJs("ComicVolcengineAppLog", "setUserUniqueId", "u-1", 42.9)
    assertEquals("u-1", AppLog.getUserUniqueID())
    // 42.9 arrives as the Long 42, so the fraction is dropped rather than rounded up.
    assertEquals(42L, AppLog.getHeaderInfo()["user_int_id"])
    callJs("ComicVolcengineAppLog", "setUserUniqueId", null, null)
    assertNull(AppLog.getUserUniqueID())
    assertFalse(AppLog.getHeaderInfo().containsKey("user_int_id"))
  }
}
