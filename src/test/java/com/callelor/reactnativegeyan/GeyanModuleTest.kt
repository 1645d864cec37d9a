/*
 * Tests the Geyan module's one-tap login from JS. The flow is initialize, then preLogin, then
 * startOneTapLogin, which starts GeyanAuthActivity; the test builds that activity from the intent
 * main started and clicks its views by their visible text. Before each test, Robolectric's
 * TelephonyManager shadow gets a line number and a SIM operator, and GeyanSdk's process-wide init
 * flag is cleared, so no test inherits another's init. Every call returns a promise that is
 * awaited through AppHarness, and results are read as maps.
 */
package com.callelor.reactnativegeyan

import android.app.Activity
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eltelor.sofa.AppHarness
import com.facebook.react.bridge.JsPromise
import com.facebook.react.bridge.ReadableMap
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GeyanModuleTest {
  private lateinit var main: Activity
  private lateinit var telephony: TelephonyManager

  @Before
  fun setUp() {
    main = AppHarness.launch().get()
    telephony = main.application.getSystemService(TelephonyManager::class.java)!!
    // With this line number, the auth page is expected to show 138****5678.
    shadowOf(telephony).setLine1Number("+8613812345678")
    // The test expects preLogin to report operator CU for this SIM operator and to fail for 31026.
    shadowOf(telephony).setSimOperator("46001")
    resetInit()
  }

  // GeyanSdk keeps its init for the whole process; clearing the flag gives each test a fresh run.
  private fun resetInit() {
    // Reflection is used because the field is private; setBoolean with a null receiver works only
    // because it is a static field.
    Class.forName("com.callelor.reactnativegeyan.GeyanSdk").getDeclaredField("initialized")
      .apply { isAccessible = true }.setBoolean(null, false)
  }

  /**
   * Every Geyan method answers with a promise, so the bridge result is cast to JsPromise; the call
   * itself does not wait.
   */
  private fun call(method: String, vararg args: Any) = AppHarness.js().call("Geyan", method, *args) as JsPromise

  /**
   * Waits up to AppHarness's default 10 s, then reads the settled value as a map; a value that is
   * not a map fails the cast.
   */
  private fun result(promise: JsPromise) = AppHarness.await(promise).value() as ReadableMap

  /**
   * Collects every TextView depth first, including buttons, since Button extends TextView.
   */
  private fun View.texts(): List<TextView> = when (this) {
    is TextView -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
  }

  /**
   * Throws NoSuchElementException when no text contains the string, so a bare find call also works
   * as an assertion that the text is shown.
   */
  private fun View.find(text: String) = texts().first { it.text.contains(text) }

  /**
   * The login starts only after initialize and preLogin have settled. The options hold one
   * agreement entry plus any extra config pairs. The login promise stays pending while the test
   * drives the returned auth activity.
   */
  private fun openPage(vararg config: Pair<String, Any>): Pair<JsPromise, ActivityController<GeyanAuthActivity>> {
    AppHarness.await(call("initialize", emptyMap<String, Any>()))
    AppHarness.await(call("preLogin", emptyMap<String, Any>()))
    val agreements = listOf(mapOf("title" to "用户协议", "url" to "https://app.example.com/terms"))
    val login = call("startOneTapLogin", mapOf("agreements" to agreements, *config))
    return login to Robolectric.buildActivity(GeyanAuthActivity::class.java, shadowOf(main).nextStartedActivity).setup()
  }

  @Test
  fun concurrentInitializeCallsShareOneSdkRun() {
    val first = call("initialize", emptyMap<String, Any>())
    val second = call("initialize", emptyMap<String, Any>())
    // Still unsettled here, so the first call does not resolve synchronously and the second call
    // overlaps it; both then resolve to the same map.
    assertFalse(first.isSettled)
    assertEquals(result(first).toHashMap(), result(second).toHashMap())
    assertTrue(result(first).getBoolean("success"))
    // With the flag already set, this call's value is read without awaiting, which shows it
    // resolves at once.
    val third = call("initialize", emptyMap<String, Any>())
    assertEquals("GeYan SDK already initialized", (third.value() as ReadableMap).getString("message"))
    // A second SDK init answers "already inited", which still counts as success.
    resetInit()
    val again = result(call("initialize", emptyMap<String, Any>()))
    assertTrue(again.getBoolean("success") && again.getString("msg")!!.contains("already"))
  }

  @Test
  fun preLoginKeepsTheOperatorAgreementForThisDevice() {
    AppHarness.await(call("initialize", emptyMap<String, Any>()))
    val pre = result(call("preLogin", emptyMap<String, Any>()))
    assertTrue(pre.getBoolean("valid"))
    assertEquals("CU", pre.getString("operator"))
    assertTrue(pre.getString("providerAgreementUrl")!!.startsWith("https://"))
    // getPreLoginResult returns what preLogin kept, so its operator and agreement fields match the
    // earlier result.
    val kept = result(call("getPreLoginResult"))
    assertTrue(kept.getBoolean("valid"))
    for (key in listOf("operator", "providerAgreementName", "providerAgreementUrl")) {
      assertEquals(pre.getString(key), kept.getString(key))
    }
    assertEquals(true, AppHarness.await(call("isPreLoginValid")).value())
    // A SIM of no known operator fails and resolves valid false.
    shadowOf(telephony).setSimOperator("31026")
    val failed = result(call("preLogin", emptyMap<String, Any>()))
    assertEquals("sdk_error", failed.getString("type"))
    assertFalse(failed.getBoolean("valid"))
  }

  @Test
  fun loginButtonAsksForTheAgreementThenResolvesSuccess() {
    val (login, controller) = openPage()
    val page = controller.get()
    val root = page.window.decorView
    root.find("138****5678")
    // The operator agreement name on the page comes from the SDK's pre-login result.
    root.find(GYManager.getInstance().preLoginResult.privacyName)
    root.find("本机号码一键登录").performClick()
    // The click is emitted to JS before any consent dialog is answered.
    assertTrue(AppHarness.js().eventNames().contains("onAuthButtonClicked"))
    // The agreement is unchecked by default, so the protect dialog asks first.
    ShadowDialog.getLatestDialog().window!!.decorView.find("同意并继续").performClick()
    val answer = result(login)
    assertEquals("success", answer.getString("type"))
    assertTrue(answer.getBoolean("success"))
    // A successful login finishes the auth activity.
    assertTrue(page.isFinishing)
  }

  @Test
  fun backCancelsAndCloseAuthPageSettlesThePendingLogin() {
    val (cancelled, page) = openPage()
    // Back on the auth page settles that login with the SDK's user-cancel code as fallbackReason.
    @Suppress("DEPRECATION") page.get().onBackPressed()
    assertEquals(GYResponse.RESPONSE_USER_CANCEL, result(cancelled).getString("fallbackReason"))
    val (closed, second) = openPage()
    // closeAuthPage from JS settles the second page's pending login with auth_page_closed and
    // finishes that page.
    AppHarness.await(call("closeAuthPage", emptyMap<String, Any>()))
    assertEquals("auth_page_closed", result(closed).getString("fallbackReason"))
    assertTrue(second.get().isFinishing)
  }

  @Test
  fun switchAccountNoCameraAndClosingWithoutAResultSettleTheLogin() {
    val (switched, page) = openPage()
    // Three exits each settle their own login. The other-way button resolves switch_account with
    // success true. The face-login button, shown only when showLiveVerification is set, resolves
    // with the not-captured code. Destroying the page with no result resolves with the
    // listener-null code.
    page.get().window.decorView.find("其他方式登录").performClick()
    assertEquals(listOf("switch_account", true), result(switched).let { listOf(it.getString("type"), it.getBoolean("success")) })
    val (noCamera, live) = openPage("showLiveVerification" to true)
    live.get().window.decorView.find("刷脸登录").performClick()
    assertEquals(GYResponse.RESPONSE_NOT_CAPTURED, result(noCamera).getString("fallbackReason"))
    val (closed, third) = openPage()
    third.pause().stop().destroy()
    assertEquals(GYResponse.RESPONSE_LISTENER_NULL, result(closed).getString("fallbackReason"))
  }

  @Test
  fun agreementLinkOpensTheWebPageAndBackClosesIt() {
    val page = openPage().second.get()
    val agreement = page.window.decorView.find("用户协议")
    val links = (agreement.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
    // The agreement text may hold more than one clickable span; the last one is expected to open
    // GeyanWebPageActivity with the given agreement's url.
    links.last().onClick(agreement)
    val intent = shadowOf(page).nextStartedActivity
    assertEquals(GeyanWebPageActivity::class.java.name, intent.component!!.className)
    assertEquals("https://app.example.com/terms", intent.getStringExtra("geyan_web_page_url"))
    val web = Robolectric.buildActivity(GeyanWebPageActivity::class.java, intent).setup().get()
    @Suppress("DEPRECATION") web.onBackPressed()
    assertTrue(web.isFinishing)
  }
}
