/*
 * Fetches a SecurityDevice token once and shares it. Calls made while initialization is running
 * join the pending list, and a successful init schedules polling on a dedicated handler thread.
 * The first valid token is cached and resolves every waiter. A failed init or a poll timeout
 * rejects all waiters and clears initStarted, so the next call starts over.
 */
package com.eltelor.sofa.devicefingerprint

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.facebook.react.bridge.Promise
import net.security.device.api.SecurityDevice

/**
 * 顶象 SDK 全局单例：
 * - 初始化进行中不会重复 init，失败后允许重试
 * - deviceToken 全局缓存，JS 多次调用直接命中
 * - token 轮询在独立 HandlerThread 上进行
 */
object ComicDeviceFingerprintManager {

  private const val APP_KEY = "YOUR_APP_KEY"
  private const val POST_INIT_DELAY_MS = 2_000L
  private const val POLL_INTERVAL_MS = 200L
  private const val TIMEOUT_MS = 5_000L
  private const val SUCCESS_CODE = 10_000

  private val handlerThread = HandlerThread("ComicDeviceFingerprint").apply { start() }
  private val handler = Handler(handlerThread.looper)

  @Volatile private var cachedToken: String? = null
  /**
   * Read and written only inside the synchronized methods; only rejectAll sets it back to false.
   */
  private var initStarted = false
  private val pending = mutableListOf<Promise>()

  @Synchronized
  fun getDeviceToken(context: Context, promise: Promise) {
    cachedToken?.let {
      promise.resolve(it)
      return
    }

    pending.add(promise)
    if (initStarted) return
    initStarted = true

    val appContext = context.applicationContext
    SecurityDevice.getInstance().initWithOptions(
      appContext,
      APP_KEY,
      mutableMapOf<String, String?>(),
    ) { code ->
      if (code != SUCCESS_CODE) {
        rejectAll("init_failed", "SDK 初始化失败: $code")
        return@initWithOptions
      }
      handler.postDelayed({ pollToken(0) }, POST_INIT_DELAY_MS)
    }
  }

  private fun pollToken(elapsedMs: Long) {
    handler.post {
      val resp = SecurityDevice.getInstance().deviceToken
      val token = resp?.token

      if (resp?.code == SUCCESS_CODE && !token.isNullOrBlank()) {
        resolveAll(token)
        return@post
      }

      // Polls run about 200 ms apart with elapsedMs at 0, 200, up to 5000, which gives up to 26
      // checks; the last one comes roughly 7 s after init succeeds, counting the 2 s delay.
      if (elapsedMs >= TIMEOUT_MS) {
        rejectAll("token_timeout", "获取 deviceToken 超时")
        return@post
      }

      handler.postDelayed({ pollToken(elapsedMs + POLL_INTERVAL_MS) }, POLL_INTERVAL_MS)
    }
  }

  @Synchronized
  private fun resolveAll(token: String) {
    cachedToken = token
    val batch = pending.toList()
    pending.clear()
    batch.forEach { it.resolve(token) }
  }

  @Synchronized
  private fun rejectAll(code: String, message: String) {
    val batch = pending.toList()
    pending.clear()
    initStarted = false
    batch.forEach { it.reject(code, message) }
  }
}
