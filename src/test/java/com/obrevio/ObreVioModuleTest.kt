/*
 * Robolectric tests that call the ObreVio module by name through AppHarness.js() and check both
 * its answers and what the SolarEngine instance in solar keeps. call returns the method's direct
 * result. answer appends a fresh JsCallback as the last argument and returns the arguments of its
 * single invocation as a list, so single() fails if the module answers zero times or more than
 * once. Between them, the tests cover the iOS-only methods, init, event queueing, user, super and
 * preset properties, identity, attribution and remote config.
 */
package com.obrevio

import com.eltelor.sofa.AppHarness
import com.facebook.react.bridge.JsCallback
import com.facebook.react.bridge.ReadableMap
import com.reyun.solar.SolarEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ObreVioModuleTest {
  /**
   * This instance is read back after calls to see what the module handed to the SDK.
   */
  private val solar = SolarEngine.getInstance()

  @Before
  fun launch() {
    AppHarness.launch()
  }

  private fun call(method: String, vararg args: Any?) = AppHarness.js().call("ObreVio", method, *args)

  private fun answer(method: String, vararg args: Any?) = JsCallback().also { call(method, *args, it) }.calls().single().toList()

  @Test
  fun multipliesAndAnswersIosOnlyMethodsAsUnsupported() {
    // 3 × 4 comes back as the Double 12.0, not as an Int.
    assertEquals(12.0, call("multiply", 3, 4))
    // Index 0 is the first argument the callback received.
    assertEquals(ObreVioModule.UNSUPPORTED, answer("requestTrackingAuthorization")[0])
    assertEquals(ObreVioModule.UNSUPPORTED, answer("updatePostbackConversionValue", 1, 2, "buy", false)[0])
  }

  @Test
  fun initializeCompletesThroughTheRegisteredCallback() {
    // registerInitiateComplete is called only after initialize, and its callback still receives OK
    // with null as the second argument.
    call("initialize", "app-key", mapOf<String, Any>(), mapOf("debug" to true), mapOf<String, Any>())
    assertEquals(listOf(SolarEngine.OK, null), answer("registerInitiateComplete"))
  }

  @Test
  fun eventsQueueWithWholeNumbersUntilReported() {
    // Null second and third arguments are accepted, and the event still reaches the SDK under its
    // name.
    call("trackCustomEvent", "read", null, null)
    assertEquals("read", solar.events().last().getString("name"))
    call("trackCustomEvent", "pay", null, mapOf("coins" to 3))
    // The 3 from the Kotlin map arrives as the Long 3, a whole number, not 3.0.
    assertEquals(3L, solar.events().last().getJSONObject("properties").get("coins"))
    call("reportEventimmediately")
    // Reporting empties the events the SDK had queued.
    assertTrue(solar.events().isEmpty())
  }

  @Test
  fun userPropertiesFollowTheirOperations() {
    call("userPropertiesDelete", 0)
    // Trace: init sets level 1 and name a. The second init leaves level at 1, since init does not
    // overwrite. add brings level to 3 (1 + 2). append adds tags, update sets name to b, and unset
    // removes tags.
    call("userPropertiesInit", mapOf("level" to 1, "name" to "a"))
    call("userPropertiesInit", mapOf("level" to 5))
    call("userPropertiesAdd", mapOf("level" to 2))
    call("userPropertiesAppend", mapOf("tags" to listOf("x")))
    call("userPropertiesUpdate", mapOf("name" to "b"))
    call("userPropertiesUnset", listOf("tags"))
    val kept = solar.userProperties()
    assertEquals(3.0, kept.getDouble("level"), 0.0)
    assertEquals("b", kept.getString("name"))
    assertFalse(kept.has("tags"))
  }

  @Test
  fun identityFollowsVisitorAndAccount() {
    call("setVisitorID", "visitor-1")
    // fetchVisitor answers directly with the id that was just set.
    assertEquals("visitor-1", call("fetchVisitor"))
    call("login", "account-1")
    assertEquals("account-1", call("fetchAccount"))
    // While an account is logged in, the distinct id is the account id.
    assertEquals("account-1", call("fetchDistinctId"))
    call("logout")
    assertNull(call("fetchAccount"))
    // After logout, the distinct id falls back to the visitor id.
    assertEquals("visitor-1", call("fetchDistinctId"))
  }

  @Test
  fun superAndPresetPropertiesChangeWhatTheSdkKeeps() {
    call("setSuperProperties", mapOf("a" to "1", "b" to "2"))
    // Only "a" is removed, and "b" keeps its value.
    call("unsetSuperProperty", "a")
    assertFalse(solar.superProperties().has("a"))
    assertEquals("2", solar.superProperties().getString("b"))
    call("clearSuperProperties")
    // After clearSuperProperties the SDK holds an empty JSON object.
    assertEquals(0, solar.superProperties().length())
    call("setChannel", "store")
    // The channel shows up in the preset properties under "_channel".
    assertEquals("store", (call("retrievePresetProperties") as ReadableMap).getString("_channel"))
  }

  @Test
  fun attributionAndDeepLinksAnswerNoneAvailable() {
    // None of these is available, and registerAttribution answers with null data.
    assertEquals(listOf(SolarEngine.NOT_AVAILABLE, null), answer("registerAttribution"))
    assertEquals(SolarEngine.NOT_AVAILABLE, answer("registerDeeplink")[0])
    assertEquals(SolarEngine.NOT_AVAILABLE, answer("registerDeferredDeeplink")[0])
    assertNull(call("retrieveAttribution"))
  }

  @Test
  fun remoteConfigAnswersTheDefaultConfig() {
    // Defaults are a list of name/value maps, and a value may be a string or a number.
    call("setDefaultConfig", listOf(mapOf("name" to "theme", "value" to "dark"), mapOf("name" to "limit", "value" to 3)))
    assertEquals(listOf(SolarEngine.OK, "dark"), answer("fastFetchRemoteConfigWithKey", "theme"))
    // The async fetch answers with every default in a map at index 1, and the 3 reads back as 3.0.
    assertEquals(3.0, (answer("asyncFetchRemoteConfig")[1] as ReadableMap).getDouble("limit"), 0.0)
  }
}
