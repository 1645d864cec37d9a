/*
 * Exercises each native job of the app the way it runs in use. MainActivity is launched as Android
 * does, JS calls go through callJs and the bridge, and results are read back from promises,
 * emitted events, window flags, the notification manager and the SDK classes the modules drive.
 * Each test starts from its own launch. Tests that need a settings screen or an installed package
 * register one with the Robolectric package manager through resolvable or installPackage.
 */
package com.eltelor.sofa

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.provider.Settings
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import com.bytedance.ads.convert.BDConvert
import com.bytedance.applog.AppLog
import com.eltelor.sofa.conversion.ComicJuliangConversionManager
import com.eltelor.sofa.wxapi.WXEntryActivity
import com.eltelor.sofa.wxapi.WXPayEntryActivity
import com.igexin.sdk.PushManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One test per job of the app, run as its users run it: Android starts it, JS calls it. */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
  @Test
  fun launchSendsPushFeedbackAndResumeClearsNotificationsAndBadge() {
    val push = PushManager.getInstance()
    val before = push.feedbackMessages.size
    // The gttask and gtaction extras make the launch send exactly one feedback message, which is
    // read as the slice past the count taken before launch.
    val controller = AppHarness.launch(extras = mapOf("gttask" to "task-9", "gtaction" to "60002"))
    val feedback = push.feedbackMessages.drop(before).single()
    // The task id comes first, and the action comes third as an Int, so the string 60002 becomes
    // the number 60002.
    assertEquals(listOf("task-9", 60002), listOf(feedback[0], feedback[2]))
    // The middle element must be a lowercase hex string of 1 to 32 digits.
    assertTrue((feedback[1] as String).matches(Regex("[0-9a-f]{1,32}")))

    val activity = controller.get()
    val notifications = activity.getSystemService(NotificationManager::class.java)!!
    notifications.notify(1, Notification.Builder(activity, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build())
    push.setBadgeNum(activity, 5)
    // The pause and resume cycle is what clears both the posted notification and the badge of 5.
    controller.pause().resume()
    assertEquals(0, shadowOf(notifications).allNotifications.size)
    assertEquals(0, push.badgeNum)
  }

  @Test
  fun deepLinkIsHandedToJsOnce() {
    AppHarness.launch("sofamanhua://comic/42")
    // peek returns the route without clearing it; consume returns it once, and later calls get
    // null.
    assertEquals("sofamanhua://comic/42", callJs("ComicWechatLogin", "peekPendingLaunchRoute").value())
    assertEquals("sofamanhua://comic/42", callJs("ComicWechatLogin", "consumePendingLaunchRoute").value())
    assertNull(callJs("ComicWechatLogin", "consumePendingLaunchRoute").value())
  }

  @Test
  fun backgroundIsTrackedAndEmitted() {
    val controller = AppHarness.launch()
    val js = AppHarness.js()
    assertEquals(true, js.call("ComicAppLifecycle", "isForeground"))
    // The native launch start time is exposed to JS as a Long constant.
    assertTrue(js.constants("ComicAppLifecycle")!!["nativeLaunchStartedAt"] is Long)
    // Stopping emits a background state and flips isForeground to false. Restart and resume emit
    // foreground again, so the full history is foreground, background, foreground.
    controller.pause().stop()
    assertEquals(mapOf("state" to "background"), js.events("ComicAppLifecycleStateChanged").last().asMap())
    assertEquals(false, js.call("ComicAppLifecycle", "isForeground"))
    controller.restart().resume()
    val states = js.events("ComicAppLifecycleStateChanged").map { it.asMap()["state"] }
    assertEquals(listOf("foreground", "background", "foreground"), states)
  }

  @Test
  fun wechatLoginWithoutWechat() {
    AppHarness.launch()
    assertEquals(false, callJs("ComicWechatLogin", "isInstalled").value())
    val auth = callJs("ComicWechatLogin", "requestAuth", mapOf("scope" to "snsapi_userinfo"))
    // requestAuth rejects with the code wechat_not_installed, and the entry activity finishes at
    // once when it is started on its own.
    assertEquals("wechat_not_installed", auth.code())
    assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().isFinishing)
  }

  @Test
  fun wechatShareWithoutWechat() {
    AppHarness.launch()
    assertEquals(false, callJs("ComicWechatShare", "isInstalled").value())
    val share = callJs("ComicWechatShare", "shareWebpage", mapOf("url" to "https://example.com/c/1", "title" to "Comic"))
    // Share resolves with a failure map instead of rejecting.
    assertEquals(failure("wechat_not_installed", "微信未安装"), share.value().asMap())
  }

  @Test
  fun wechatPayWithoutWechatAndWithABlankField() {
    AppHarness.launch()
    val req = listOf("appId", "partnerId", "prepayId", "nonceStr", "timestamp", "packageValue", "sign").associateWith { "v-$it" }
    assertEquals(false, callJs("ComicWechatPay", "isInstalled").value())
    // Both pay calls run without the app installed, yet a sign made of one space gives
    // bridge_unknown rather than not_supported. So blank fields count as missing, and they are
    // checked before installation.
    assertEquals(failure("not_supported", "微信未安装"), callJs("ComicWechatPay", "payReq", req).value().asMap())
    assertEquals(
      failure("bridge_unknown", "微信支付参数不完整"),
      callJs("ComicWechatPay", "payReq", req + ("sign" to " ")).value().asMap(),
    )
    assertTrue(Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().isFinishing)
  }

  @Test
  fun alipayPaysOnceInstalled() {
    AppHarness.launch()
    assertEquals(failure("not_supported", "支付宝未安装"), callJs("ComicAlipay", "pay", "order=1").value().asMap())
    // Registering the package is enough for isInstalled to turn true, after which pay resolves
    // with result cancel here.
    installPackage("com.eg.android.AlipayGphone")
    assertEquals(true, callJs("ComicAlipay", "isInstalled").value())
    assertEquals(mapOf("result" to "cancel"), callJs("ComicAlipay", "pay", "order=1").value().asMap())
  }

  @Test
  fun notificationSettingsOpenTheAppsNotificationPage() {
    val app = AppHarness.launch().get().application
    assertEquals(true, callJs("ComicNotificationSettings", "areNotificationsEnabled").value())
    // Makes the app notification settings intent resolvable. The module then opens it, reports
    // app_notification_settings and passes the package name as an extra.
    resolvable(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS))
    val opened = callJs("ComicNotificationSettings", "openNotificationSettings").value().asMap()
    assertEquals(mapOf("handled" to true, "destination" to "app_notification_settings"), opened)
    val intent = shadowOf(app).nextStartedActivity
    assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
  }

  @Test
  fun screenCaptureIsBlockedAndAllowed() {
    val window = AppHarness.launch().get().window
    assertEquals(true, callJs("ComicScreenCapture", "preventScreenCapture").value())
    // Only the FLAG_SECURE bit of the window flags is checked; prevent sets it and allow clears
    // it.
    assertEquals(FLAG_SECURE, window.attributes.flags and FLAG_SECURE)
    assertEquals(true, callJs("ComicScreenCapture", "allowScreenCapture").value())
    assertEquals(0, window.attributes.flags and FLAG_SECURE)
  }

  @Test
  fun analyticsEventReachesTheSdkAsJson() {
    AppHarness.launch()
    // The test relies only on init resolving true for these positional arguments.
    assertEquals(true, callJs("ComicVolcengineAppLog", "init", "10001", "test", false, true, false, null).value())
    callJs("ComicVolcengineAppLog", "onEventV3", "buy", mapOf("count" to 3, "price" to 2.5))
    val event = AppLog.getEvents().last()
    assertEquals("buy", event.name)
    // The JS map reaches the SDK as JSON, keeping 3 as an integer and 2.5 as a decimal.
    assertEquals("""{"count":3,"price":2.5}""", event.params.toString())
    assertEquals(AppLog.getDid(), callJs("ComicVolcengineAppLog", "getDeviceID").value())
    // flush empties the SDK's recorded event list.
    callJs("ComicVolcengineAppLog", "flush")
    assertTrue(AppLog.getEvents().isEmpty())
  }

  @Test
  fun conversionStartsOnceAfterPrivacyConsent() {
    AppHarness.launch()
    // The manager keeps its started state for the process, so it is reset before the calls, making
    // start(true) here the first accepted start.
    ComicJuliangConversionManager.resetForTests()
    val sent = BDConvert.getSentEvents().size
    fun start(agreed: Boolean) = callJs("ComicJuliangConversion", "start", mapOf("privacyAgreed" to agreed)).value().asMap()
    assertEquals(mapOf("started" to false, "reason" to "privacy_not_agreed"), start(false))
    assertEquals(mapOf("started" to true, "reason" to null), start(true))
    assertEquals(mapOf("started" to false, "reason" to "already_started"), start(true))
    // Only the one accepted start sends an event, so the sent count grows by exactly one.
    assertEquals(sent + 1, BDConvert.getSentEvents().size)
  }

  @Test
  fun oaidComesFromTheDeviceService() {
    AppHarness.launch()
    val result = callJs("ComicDebugDeviceIdentifiers", "getOaid").value().asMap()
    // A successful read resolves platform android, status ok, supported true and no error.
    assertEquals(listOf("android", "ok", true, null), listOf(result["platform"], result["status"], result["supported"], result["error"]))
    assertTrue((result["oaid"] as String).isNotBlank())
  }

  @Test
  fun deviceTokenIsFetchedThenCached() {
    AppHarness.launch()
    val token = callJs("ComicDeviceFingerprint", "getDeviceToken").value() as String
    assertNotEquals("", token)
    // The second call is not awaited, and its promise is already settled with the same token, so
    // the token comes from a cache and not a new fetch.
    val again = AppHarness.js().call("ComicDeviceFingerprint", "getDeviceToken") as com.facebook.react.bridge.JsPromise
    assertTrue(again.isSettled())
    assertEquals(token, again.value())
  }
}

/** Makes such an intent open a settings activity. */
fun resolvable(intent: Intent) {
  val pm = RuntimeEnvironment.getApplication().packageManager
  val info = ActivityInfo().apply {
    packageName = "com.android.settings"
    // Naming the activity after the intent's action gives each registered intent its own target in
    // the settings package.
    name = "com.android.settings.${intent.action}"
    applicationInfo = ApplicationInfo().apply { packageName = "com.android.settings" }
  }
  shadowOf(pm).addResolveInfoForIntent(intent, ResolveInfo().apply { activityInfo = info })
}
