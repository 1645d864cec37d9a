package com.callelor.reactnativegeyan

import android.app.Activity
import android.graphics.Typeface

/**
 * What the auth page shows, built once per page by GeyanUiConfigFactory. Colours are ARGB ints and
 * the radius is in pixels; each agreement is a (title, url) pair.
 */
class UnifyUiConfig(
  val authPageActivity: Boolean,
  val gravity: Int,
  val numberColor: Int,
  val numberFont: Typeface?,
  val loginButtonText: String,
  val loginButtonColor: Int,
  val loginButtonRadius: Int,
  val agreements: List<Pair<String, String>>,
  val privacyChecked: Boolean,
  val showLiveVerification: Boolean,
  val onLiveVerificationClick: (action: () -> Unit, activity: Activity) -> Unit,
)
