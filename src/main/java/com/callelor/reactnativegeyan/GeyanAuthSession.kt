/*
 * Holds the one pending auth request shared by GeyanModule and GeyanAuthActivity. start settles
 * any earlier request as replaced. resolve settles the promise once and clears the config and
 * click callback. close also finishes the registered activity.
 */
package com.callelor.reactnativegeyan

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

internal object GeyanAuthSession {
  var activity: GeyanAuthActivity? = null
  var config: ReadableMap? = null
    private set
  private var promise: Promise? = null
  var onAuthButtonClicked: (() -> Unit)? = null

  fun start(nextConfig: ReadableMap, nextPromise: Promise) {
    close(GeyanMaps.fallback("A new GeYan auth session started", "session_replaced"))
    config = nextConfig
    promise = nextPromise
  }

  fun resolve(result: WritableMap) {
    promise?.resolve(result)
    promise = null
    config = null
    onAuthButtonClicked = null
  }

  fun close(result: WritableMap) {
    resolve(result)
    activity?.finish()
    activity = null
  }
}
