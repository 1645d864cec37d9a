/*
 * Test helpers that launch MainActivity through Robolectric and reach the running React context's
 * bridge. until and await pump the main looper so that posted work and timers run; every JS call
 * result depends on this pumping.
 */
package com.eltelor.sofa

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.JsBridge
import com.facebook.react.bridge.JsPromise
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

/** Starts the app as Android does and plays its JS side through the React Native stand-in. */
object AppHarness {
  fun launch(data: String? = null, extras: Map<String, String> = emptyMap()): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(if (data == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW).setClass(app, MainActivity::class.java)
    if (data == null) intent.addCategory(Intent.CATEGORY_LAUNCHER) else intent.data = Uri.parse(data)
    extras.forEach { (key, value) -> intent.putExtra(key, value) }
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
  }

  fun js(): JsBridge {
    val host = (RuntimeEnvironment.getApplication() as ReactApplication).reactNativeHost
    // Throws a NullPointerException if no React context exists yet, so call it only after launch.
    return JsBridge.of(host.reactInstanceManager.currentReactContext!!)
  }

  fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** Runs the main looper, moving its clock on in small steps, until [check] holds. */
  fun until(timeoutMs: Long = 10_000, check: () -> Boolean) {
    // The deadline uses wall-clock time, while idleFor moves the looper's clock 100 ms per round,
    // so delayed tasks fall due inside the loop.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
      idle()
      if (check()) return
      if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
      shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
      // The short sleep gives background threads time to post back before the next round.
      Thread.sleep(5)
    }
  }

  fun await(promise: JsPromise, timeoutMs: Long = 10_000): JsPromise = promise.also { until(timeoutMs) { it.isSettled() } }
}
