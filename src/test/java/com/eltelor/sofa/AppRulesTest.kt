/*
 * Checks edge rules of the app's jobs: when a launch sends no push feedback, when a new intent
 * replaces the pending deep link, and how the notification settings call falls back when the
 * system cannot open a screen.
 */
package com.eltelor.sofa

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.igexin.sdk.PushManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppRulesTest {
  @Test
  fun noPushFeedbackWithoutATaskIdOrANumericAction() {
    val push = PushManager.getInstance()
    val before = push.feedbackMessages.size
    // A non-numeric gtaction, or a gttask that is only a space, suppresses feedback, so the count
    // stays where it was.
    AppHarness.launch(extras = mapOf("gttask" to "task-1", "gtaction" to "open"))
    AppHarness.launch(extras = mapOf("gttask" to " ", "gtaction" to "1"))
    assertEquals(before, push.feedbackMessages.size)
  }

  @Test
  fun newIntentReplacesTheRouteOnlyWithAnAppLink() {
    val controller = AppHarness.launch("sofamanhua://comic/1")
    // An https link on a new intent leaves the sofamanhua route in place, while a new sofamanhua
    // link replaces it.
    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/comic/2")))
    assertEquals("sofamanhua://comic/1", callJs("ComicWechatLogin", "peekPendingLaunchRoute").value())
    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("sofamanhua://comic/3")))
    assertEquals("sofamanhua://comic/3", callJs("ComicWechatLogin", "consumePendingLaunchRoute").value())
  }

  @Test
  fun notificationSettingsFallBackToAppDetailsThenGiveUp() {
    val app = AppHarness.launch().get().application
    // With nothing registered, the call resolves handled false with no destination; once app
    // details resolves, the call falls back to it.
    val none = callJs("ComicNotificationSettings", "openNotificationSettings").value().asMap()
    assertEquals(mapOf("handled" to false, "destination" to null), none)
    resolvable(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${app.packageName}")))
    val details = callJs("ComicNotificationSettings", "openNotificationSettings").value().asMap()
    assertEquals("app_details_settings", details["destination"])
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
  }
}
