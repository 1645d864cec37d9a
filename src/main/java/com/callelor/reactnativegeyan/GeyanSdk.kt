/*
 * Wraps GYManager for the React Native bridge, keeping one SDK initialization per process and
 * fetching the SDK's pre-login result. Concurrent init calls queue their promises under initLock,
 * and only the first caller configures the SDK. That caller's outcome, whether from the SDK
 * callback or a thrown exception, ends in resolveInit, which settles the whole queue. Failures
 * resolve with a status string such as "sdk_error" rather than rejecting.
 */
package com.callelor.reactnativegeyan

import android.content.Context
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.GyConfig

internal object GeyanSdk {
  /**
   * initialized, initializing and pendingInitPromises are read and written only while holding this
   * lock, so overlapping init calls see consistent state.
   */
  private val initLock = Any()
  private var initialized = false
  /**
   * True from the first caller starting setup until resolveInit; callers arriving meanwhile only
   * queue their promise.
   */
  private var initializing = false
  /**
   * Promises waiting on the in-flight init; resolveInit drains and clears this list, so each
   * promise is settled once.
   */
  private val pendingInitPromises = mutableListOf<Promise>()

  private const val DEFAULT_PRELOGIN_TIMEOUT_MS = 8_000

  private const val DEFAULT_LOGIN_TIMEOUT_MS = 5_000

  /**
   * Taken from the config's loginTimeoutMs, a JS number truncated to Int (3500.9 becomes 3500), or
   * 5000 when absent.
   */
  var loginTimeoutMs: Int = DEFAULT_LOGIN_TIMEOUT_MS
    private set

  fun init(context: Context, config: ReadableMap, promise: Promise) {
    synchronized(initLock) {
      if (initialized) {
        promise.resolve(GeyanMaps.initSuccess("GeYan SDK already initialized"))
        return
      }

      // Queued before the initializing check so the starting caller is also settled through
      // resolveInit, and a second call during setup gets the same outcome.
      pendingInitPromises.add(promise)
      if (initializing) return
      initializing = true
    }

    // Only the caller that set initializing reaches this point, and SDK setup runs outside the
    // lock.
    val appContext = context.applicationContext
    val debug = config.booleanOrNull("debug") ?: false
    val preLoginUseCache = config.booleanOrNull("preLoginUseCache") ?: true
    val channel = config.stringOrNull("androidChannel")
    loginTimeoutMs = config.doubleOrNull("loginTimeoutMs")?.toInt() ?: DEFAULT_LOGIN_TIMEOUT_MS

    GYManager.getInstance().preInit(appContext)

    val builder = GyConfig.with(appContext)
        .preLoginUseCache(preLoginUseCache)
        .debug(debug)
        .eLoginDebug(debug)
        .callBack(object : GyCallBack {
          override fun onSuccess(response: GYResponse) {
            resolveInit(true) { GeyanMaps.fromResponse("success", response) }
          }

          override fun onFailed(response: GYResponse) {
            // An "already initialized" failure counts as success, so initialized becomes true and
            // later calls resolve immediately.
            if (isAlreadyInitialized(response)) {
              resolveInit(true) { GeyanMaps.fromResponse("success", response, true) }
            } else {
              resolveInit(false) { GeyanMaps.fromResponse("sdk_error", response) }
            }
          }
        })

    // A null or blank androidChannel leaves the channel unset.
    val configBuilder = if (!channel.isNullOrBlank()) builder.channel(channel) else builder

    // A synchronous throw settles the queue here instead of through the callback, again treating
    // "already initialized" as success.
    try {
      GYManager.getInstance().init(configBuilder.build())
    } catch (throwable: Throwable) {
      if (isAlreadyInitialized(throwable)) {
        resolveInit(true) { GeyanMaps.initSuccess("GeYan SDK already initialized") }
      } else {
        resolveInit(false) { GeyanMaps.uiError(throwable.message ?: "GeYan SDK initialization failed") }
      }
    }
  }

  private fun isAlreadyInitialized(response: GYResponse?): Boolean {
    return isAlreadyInitializedMessage(response?.msg)
  }

  /**
   * The phrase may appear in the message, the localized message or toString, so all three are
   * checked.
   */
  private fun isAlreadyInitialized(throwable: Throwable): Boolean {
    return isAlreadyInitializedMessage(throwable.message) ||
        isAlreadyInitializedMessage(throwable.localizedMessage) ||
        isAlreadyInitializedMessage(throwable.toString())
  }

  private fun isAlreadyInitializedMessage(message: String?): Boolean {
    if (message == null) return false
    // The English phrases match case-insensitively and the two Chinese phrases exactly; a null
    // message never matches.
    return message.contains("already inited", ignoreCase = true) ||
        message.contains("already initialized", ignoreCase = true) ||
        message.contains("已经初始化") ||
        message.contains("重复初始化")
  }

  fun preLogin(options: ReadableMap?, promise: Promise) {
    // JS number truncated to Int, defaulting to 8000 ms.
    val timeoutMs = options?.doubleOrNull("timeoutMs")?.toInt() ?: DEFAULT_PRELOGIN_TIMEOUT_MS

    GYManager.getInstance().ePreLogin(timeoutMs, object : GyCallBack {
      override fun onSuccess(response: GYResponse) {
        val map = GeyanMaps.fromResponse("success", response)
        // Read after success so the map carries the cached result's agreement name, agreement URL
        // and operator, which are null when there is no result.
        val preLoginResult = GYManager.getInstance().preLoginResult
        val valid = GYManager.getInstance().isPreLoginResultValid()

        map.putBoolean("valid", valid)
        map.putString("providerAgreementName", preLoginResult?.privacyName)
        map.putString("providerAgreementUrl", preLoginResult?.privacyUrl)
        map.putString("operator", preLoginResult?.operator)

        promise.resolve(map)
      }

      // Failure still resolves, with valid set to false.
      override fun onFailed(response: GYResponse) {
        val map = GeyanMaps.fromResponse("sdk_error", response)
        map.putBoolean("valid", false)
        promise.resolve(map)
      }
    })
  }

  fun preLoginSilently() {
    // No request is made while a valid cached result exists; the callbacks ignore the outcome, so
    // this only refreshes the SDK's cache.
    if (GYManager.getInstance().isPreLoginResultValid()) return

    GYManager.getInstance().ePreLogin(DEFAULT_PRELOGIN_TIMEOUT_MS, object : GyCallBack {
      override fun onSuccess(response: GYResponse) = Unit
      override fun onFailed(response: GYResponse) = Unit
    })
  }

  // Settles every promise queued while initialization was in progress.
  internal fun resolveInit(success: Boolean, resultFactory: () -> WritableMap) {
    // The queue is snapshotted and cleared under the lock, then resolved outside it; a failure
    // leaves initialized false, so the next init call tries again.
    val promises = synchronized(initLock) {
      initializing = false
      if (success) {
        initialized = true
      }

      val result = pendingInitPromises.toList()
      pendingInitPromises.clear()
      result
    }

    // resultFactory runs once per promise, so each promise gets a freshly built map instead of one
    // shared instance.
    promises.forEach { promise ->
      promise.resolve(resultFactory())
    }
  }
}
