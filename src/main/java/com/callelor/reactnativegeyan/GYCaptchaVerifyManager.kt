package com.callelor.reactnativegeyan

import android.app.Activity

/**
 * The risk check the auth page runs before login. Nothing is configured to verify, so a check
 * passes on once initialize() has run; one asked for earlier waits for it, and a closing page
 * never passes.
 */
class GYCaptchaVerifyManager(private val activity: Activity) {
  private var initialized = false
  private var pending: (() -> Unit)? = null

  fun initialize() {
    initialized = true
    pending?.let { verify(it) }
    pending = null
  }

  fun verify(onPassed: () -> Unit) {
    if (activity.isFinishing) return
    if (initialized) onPassed() else pending = onPassed
  }
}
