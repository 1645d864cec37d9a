package com.eltelor.sofa

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.eltelor.sofa.deeplink.PendingLaunchRouteStore
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.igexin.sdk.PushManager
import expo.modules.ReactActivityDelegateWrapper
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.UUID

class MainActivity : ReactActivity() {
  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    return ReactActivityDelegateWrapper(
          this,
          true,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled
          ){})
  }

  /**
    * Align the back button behavior with Android S
    * where moving root activities to background instead of finishing activities.
    */
  override fun invokeDefaultOnBackPressed() {
      // Applies to API 30 and below only.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
          if (!moveTaskToBack(false)) {
              // For non-root activities, use the default implementation to finish them.
              super.invokeDefaultOnBackPressed()
          }
          return
      }

      // Use the default back button implementation on Android S and later.
      super.invokeDefaultOnBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme is set before super.onCreate so it is in place before any views are created.
    setTheme(R.style.AppTheme)
    // The saved state is not passed on, so the activity always starts fresh rather than rebuilding
    // views from a previous instance.
    super.onCreate(null)
    rememberLaunchRoute(intent)
    reportGetuiVendorNotificationClick(intent)
  }

  override fun onResume() {
    super.onResume()
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Every notification this app has posted is cleared and the badge reset whenever the activity
    // resumes.
    notificationManager.cancelAll()
    PushManager.getInstance().setBadgeNum(this, 0)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Replaces the stored intent so later reads of intent return this one, not the launch intent.
    setIntent(intent)
    rememberLaunchRoute(intent)
    reportGetuiVendorNotificationClick(intent)
  }

  private fun rememberLaunchRoute(intent: Intent?) {
    PendingLaunchRouteStore.offerFromIntentData(intent?.dataString)
  }

  // Sends Getui feedback for a vendor notification click.
  private fun reportGetuiVendorNotificationClick(intent: Intent?) {
    val vendorIntent = intent ?: return
    // A missing or blank task id, or a non-numeric action id, means the intent did not come from a
    // push click, so nothing is sent.
    val taskId = vendorIntent.getStringExtra("gttask")?.takeIf { it.isNotBlank() } ?: return
    val actionId = vendorIntent.getStringExtra("gtaction")?.toIntOrNull() ?: return
    try {
      // The client id becomes empty when none is available, and the hash is still computed.
      val clientId = PushManager.getInstance()?.getClientid(applicationContext).orEmpty()
      // This yields 32 hex characters.
      val messageId = UUID.randomUUID().toString().replace("-", "")
      // Signum 1 keeps the value positive. toString(16) drops leading zeros, so a digest starting
      // with byte 0x0a gives 31 characters, not 32.
      val md5Value = BigInteger(
        1,
        MessageDigest.getInstance("MD5")
          .digest((taskId + clientId + messageId).toByteArray(StandardCharsets.UTF_8))
      ).toString(16)

      PushManager.getInstance().sendFeedbackMessage(
        applicationContext,
        taskId,
        md5Value,
        actionId
      )
    } catch (_: Exception) {
      // Feedback failures are ignored.
    }
  }
}
