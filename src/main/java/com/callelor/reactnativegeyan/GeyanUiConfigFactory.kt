package com.callelor.reactnativegeyan

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import com.facebook.react.bridge.ReadableMap

/**
 * Reads the JS config of startOneTapLogin. Every key is optional, so an empty or null map gives
 * the defaults:
 * `numberColor` ("#RRGGBB"), `loginButton` ({text, color, cornerRadius in dp}),
 * `agreements` ([{title, url}], the app's own agreements after the operator's),
 * `privacyChecked` (false), `showLiveVerification` (false).
 */
internal object GeyanUiConfigFactory {
  fun create(
    context: Context,
    config: ReadableMap?,
    authPageActivity: Boolean,
    gravity: Int,
    phoneFont: Typeface?,
    onLiveVerificationClick: (action: () -> Unit, activity: Activity) -> Unit,
  ): UnifyUiConfig {
    val button = config?.mapOrNull("loginButton")
    val agreements = config?.arrayOrNull("agreements")
    return UnifyUiConfig(
      authPageActivity = authPageActivity,
      gravity = gravity,
      numberColor = Color.parseColor(config?.stringOrNull("numberColor") ?: "#222222"),
      numberFont = phoneFont,
      loginButtonText = button?.stringOrNull("text") ?: "本机号码一键登录",
      loginButtonColor = Color.parseColor(button?.stringOrNull("color") ?: "#FF6A3D"),
      loginButtonRadius =
        ((button?.doubleOrNull("cornerRadius") ?: 24.0) * context.resources.displayMetrics.density).toInt(),
      // Entries that are not maps are skipped; a missing title or url reads as empty.
      agreements =
        (0 until (agreements?.size() ?: 0)).mapNotNull { agreements?.getMap(it) }.map {
          it.stringOrNull("title").orEmpty() to it.stringOrNull("url").orEmpty()
        },
      privacyChecked = config?.booleanOrNull("privacyChecked") ?: false,
      showLiveVerification = config?.booleanOrNull("showLiveVerification") ?: false,
      onLiveVerificationClick = onLiveVerificationClick,
    )
  }
}
