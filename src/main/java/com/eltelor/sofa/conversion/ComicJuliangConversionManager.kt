/*
 * Starts the BDConvert conversion SDK once per process state, keeping a volatile flag that is
 * checked before and again inside a synchronized block so that concurrent callers never both
 * initialize. A successful start builds a config with a logging lifecycle callback, calls init and
 * then sendLaunchEvent, and only then marks itself started. Failures come back as a StartResult
 * carrying the error instead of being thrown.
 */
package com.eltelor.sofa.conversion

import android.app.Application
import android.util.Log
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback
import com.bytedance.ads.convert.config.BDConvertConfig

object ComicJuliangConversionManager {
  data class StartResult(
    val started: Boolean,
    val reason: String?,
    val errorMessage: String? = null,
    val throwable: Throwable? = null
  )

  private const val TAG = "ComicJuliangConversion"

  /**
   * Set true only after both init and sendLaunchEvent return, so a failed attempt leaves it false
   * and a later call retries. Volatile lets the unlocked check see a write made under the lock.
   */
  @Volatile
  private var started = false

  fun start(application: Application, enableLog: Boolean = false): StartResult {
    if (started) {
      return StartResult(false, "already_started")
    }

    synchronized(this) {
      // Second check is needed because another thread may have finished a start while this one
      // waited on the lock.
      if (started) {
        return StartResult(false, "already_started")
      }

      return try {
        val config = BDConvertConfig().apply {
          // Automatic launch sending is off because the launch event is sent explicitly right
          // after init below.
          setAutoSendLaunchEvent(false)
          setPlaySessionEnable(true)
          setEnableOAID(true)
          setEnableLog(enableLog)
          setLifecycleCallback(object : BDConvertLifecycleCallback {
            override fun onInitSuccess() {
              Log.i(TAG, "BDConvert init success")
            }

            override fun onInitFailure(reason: Int, throwable: Throwable?) {
              Log.e(TAG, "BDConvert init failed, reason=$reason", throwable)
            }

            override fun onEventSendSuccess(eventName: String, requestId: String) {
              Log.i(TAG, "BDConvert event sent, eventName=$eventName, requestId=$requestId")
            }

            override fun onEventSendFailure(eventName: String, reason: Int, requestId: String, throwable: Throwable?) {
              Log.e(TAG, "BDConvert event failed, eventName=$eventName, reason=$reason, requestId=$requestId", throwable)
            }

            override fun onOtherError(message: Int, throwable: Throwable?) {
              Log.e(TAG, "BDConvert error, message=$message", throwable)
            }
          })
        }

        Log.i(TAG, "BDConvert start params: autoSendLaunchEvent=false, playSessionEnable=true, enableOAID=true, customAndroidIDCallback=false, customOaidCallback=false, enableLog=$enableLog")
        BDConvert.init(application, config)
        Log.i(TAG, "BDConvert.init called")
        BDConvert.sendLaunchEvent(application)
        Log.i(TAG, "BDConvert.sendLaunchEvent called")
        started = true
        StartResult(true, null)
      } catch (error: Throwable) {
        StartResult(
          started = false,
          reason = "native_error",
          errorMessage = error.message ?: error.javaClass.simpleName,
          throwable = error
        )
      }
    }
  }

  /**
   * Clears only the flag and not any SDK state, so the next start calls init again.
   */
  fun resetForTests() {
    started = false
  }
}
