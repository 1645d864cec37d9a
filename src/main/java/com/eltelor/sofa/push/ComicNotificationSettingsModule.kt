/*
 * Lets JavaScript check whether the app may post notifications, and opens the most specific
 * notification settings page the device supports. openNotificationSettings tries a chain of pages
 * in openFirstSupportedSettingsPage, and each attempt goes through tryOpen, which launches an
 * intent only when some activity resolves it. When no page can be opened, the promise still
 * resolves with handled false instead of rejecting.
 */
package com.eltelor.sofa.push

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ComicNotificationSettingsModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "ComicNotificationSettings"

    @ReactMethod
    fun areNotificationsEnabled(promise: Promise) {
        // Any exception from the notification manager becomes a rejection with code
        // NOTIFICATION_STATE_FAILED instead of escaping the bridge.
        runCatching {
            NotificationManagerCompat.from(reactContext).areNotificationsEnabled()
        }.fold(
            onSuccess = { promise.resolve(it) },
            onFailure = { promise.reject("NOTIFICATION_STATE_FAILED", it) },
        )
    }

    @ReactMethod
    fun openNotificationSettings(promise: Promise) {
        // The promise is settled inside this block, so JS waits until the whole fallback chain has
        // been tried.
        reactContext.runOnUiQueueThread {
            val destination = openFirstSupportedSettingsPage()
            val result = Arguments.createMap().apply {
                // For example, if only the app details page resolves, the result is handled true
                // and destination "app_details_settings"; if nothing opens, it is handled false
                // and destination null.
                putBoolean("handled", destination != null)
                if (destination == null) {
                    putNull("destination")
                } else {
                    putString("destination", destination)
                }
            }
            promise.resolve(result)
        }
    }

    private fun openFirstSupportedSettingsPage(): String? {
        // ACTION_APP_NOTIFICATION_SETTINGS needs API 26 (O); older devices go straight to the app
        // details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appNotifications = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, reactContext.packageName)
            if (tryOpen(appNotifications)) {
                return "app_notification_settings"
            }
        }

        val appDetails =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${reactContext.packageName}"))
        if (tryOpen(appDetails)) {
            return "app_details_settings"
        }

        if (tryOpen(Intent(Settings.ACTION_SETTINGS))) {
            return "system_settings_home"
        }

        return null
    }

    private fun tryOpen(intent: Intent): Boolean {
        // The context is not an Activity, so Android requires NEW_TASK to start an activity from
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // An unresolvable or throwing intent returns false, so the caller moves on to the next
        // page.
        if (intent.resolveActivity(reactContext.packageManager) == null) {
            return false
        }

        return runCatching {
            reactContext.startActivity(intent)
            true
        }.getOrDefault(false)
    }
}
