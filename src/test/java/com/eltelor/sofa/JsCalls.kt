/*
 * Shared helpers for the sofa tests. callJs awaits a module call's promise, asMap turns bridge
 * maps into plain maps, failure builds the error map that payment and share calls resolve with,
 * and installPackage registers a package so install checks see it.
 */
package com.eltelor.sofa

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.facebook.react.bridge.JsPromise
import com.facebook.react.bridge.ReadableMap
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Calls a module's method as JS does and waits until its promise settles. */
fun callJs(module: String, method: String, vararg args: Any?): JsPromise =
  AppHarness.await(AppHarness.js().call(module, method, *args) as JsPromise)

/** A map resolved or emitted to JS, as plain collections. */
fun Any?.asMap(): Map<String, Any?> = (this as ReadableMap).toHashMap()

/**
 * For example, failure("network", "no signal") gives result fail, errorCode network and
 * errorMessage no signal.
 */
fun failure(code: String, message: String) = mapOf("result" to "fail", "errorCode" to code, "errorMessage" to message)

fun installPackage(name: String) {
  val info = PackageInfo().apply {
    packageName = name
    applicationInfo = ApplicationInfo().apply { packageName = name }
  }
  shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
}
