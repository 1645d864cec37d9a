/*
 * Robolectric tests for the WeChat bridge covering launch requests handed to
 * WechatLoginManager.onReq, share argument checks made through callJs, and parsing of mini-program
 * share params. A route read from a request is stored in PendingLaunchRouteStore, emitted to JS
 * under ComicWechatLoginModule.LAUNCH_ROUTE_EVENT and opened as the data of a started activity.
 * peek() reads the stored route without taking it, while consume() returns and removes it.
 */
package com.eltelor.sofa.wechat

import com.eltelor.sofa.AppHarness
import com.eltelor.sofa.asMap
import com.eltelor.sofa.callJs
import com.eltelor.sofa.deeplink.PendingLaunchRouteStore
import com.eltelor.sofa.failure
import com.facebook.react.bridge.JavaOnlyMap
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WechatRulesTest {
  @Before
  fun launch() {
    AppHarness.launch()
    // Clears any route left by an earlier test, so each test starts with an empty store.
    PendingLaunchRouteStore.consume()
  }

  @Test
  fun launchFromWechatStoresEmitsAndOpensItsDecodedRoute() {
    WechatLoginManager.onReq(LaunchFromWX.Req().apply { messageExt = "sofamanhua%3A%2F%2Fcomic%2F7" })
    AppHarness.idle()
    assertEquals("sofamanhua://comic/7", PendingLaunchRouteStore.peek())
    val emitted = AppHarness.js().events(ComicWechatLoginModule.LAUNCH_ROUTE_EVENT).last().asMap()
    assertEquals(mapOf("url" to "sofamanhua://comic/7"), emitted)
    // nextStartedActivity takes the next intent the application started, and its data string is
    // the route.
    val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals("sofamanhua://comic/7", opened.dataString)
  }

  @Test
  fun shownMessageReadsAJsonRouteAndIgnoresOtherSchemes() {
    // Here the route sits under scheme_url in the JSON extInfo of a WXAppExtendObject.
    val extend = WXAppExtendObject().apply { extInfo = """{"scheme_url":"sofamanhua://comic/8"}""" }
    WechatLoginManager.onReq(ShowMessageFromWX.Req().apply { message = WXMediaMessage(extend) })
    // consume() both returns and removes the route, so the peek that follows sees only what the
    // next request stores.
    assertEquals("sofamanhua://comic/8", PendingLaunchRouteStore.consume())
    // This is valid JSON, but it holds an https URL under "url" rather than a sofamanhua route, so
    // nothing is stored.
    WechatLoginManager.onReq(LaunchFromWX.Req().apply { messageExt = """{"url":"https://example.com/comic/8"}""" })
    assertNull(PendingLaunchRouteStore.peek())
  }

  @Test
  fun sharesWithoutTheirRequiredFieldsAreInvalid() {
    // A title of one space counts as missing, so the call fails as if the field were absent.
    val webpage = callJs("ComicWechatShare", "shareWebpage", mapOf("url" to "https://example.com", "title" to " "))
    assertEquals(failure("invalid_arguments", "微信网页分享参数不完整"), webpage.value().asMap())
    // userName is missing here, whereas the helper below, which has webpageUrl, userName and
    // title, parses successfully.
    val miniProgram = callJs("ComicWechatShare", "shareMiniProgram", mapOf("webpageUrl" to "https://example.com", "title" to "T"))
    assertEquals(failure("invalid_arguments", "微信小程序分享参数不完整"), miniProgram.value().asMap())
  }

  @Test
  fun miniProgramParamsTrimAndReadTheirTypeAndTicket() {
    // Builds params from a map that always has webpageUrl (padded with spaces), userName and
    // title. Extra pairs go in as strings or booleans, and !! fails the test if parsing returns
    // null.
    fun params(vararg extra: Pair<String, Any>) = WechatMiniProgramShareParams.fromReadableMap(
      JavaOnlyMap().apply {
        putString("webpageUrl", " https://example.com ")
        putString("userName", "gh_1")
        putString("title", "T")
        extra.forEach { (key, value) -> if (value is String) putString(key, value) else putBoolean(key, value as Boolean) }
      },
    )!!
    val preview = params("miniProgramType" to "preview")
    // The spaces around webpageUrl are trimmed.
    assertEquals("https://example.com", preview.webpageUrl)
    assertEquals(WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW, preview.miniProgramType)
    // withShareTicket is false when the key is absent.
    assertFalse(preview.withShareTicket)
    val other = params("miniProgramType" to "beta", "withShareTicket" to true)
    // An unknown type such as "beta" falls back to the release type.
    assertEquals(WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE, other.miniProgramType)
    assertTrue(other.withShareTicket)
  }
}
