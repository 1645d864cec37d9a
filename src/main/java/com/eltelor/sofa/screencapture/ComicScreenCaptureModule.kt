package com.eltelor.sofa.screencapture

import android.app.Activity
import android.view.WindowManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * React Native bridge that toggles the secure-window flag on the current activity.
 *
 * The module clears/sets [android.view.WindowManager.LayoutParams.FLAG_SECURE] directly on the
 * current activity window.
 *
 * @property reactContext Host context used to access the current activity.
 */
class ComicScreenCaptureModule(
    private val reactContext: ReactApplicationContext,
) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "ComicScreenCapture"

    /**
     * Adds the FLAG_SECURE window flag to the current activity to block screenshots and recording.
     *
     * @param promise JS promise that resolves `true` when the flag was applied, `false` without an activity.
     */
    @ReactMethod
    fun preventScreenCapture(promise: Promise) {
        // Without an activity the promise resolves false instead of rejecting, and no window is
        // touched.
        val activity: Activity? = reactContext.currentActivity
        if (activity == null) {
            promise.resolve(false)
            return
        }
        // The flag is changed on the activity's UI thread, and the promise settles there. Only the
        // window of the activity current at call time is affected.
        activity.runOnUiThread {
            runCatching {
                // Setting a flag that is already set also resolves true, so repeated calls are
                // fine.
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE,
                )
            }.onSuccess {
                promise.resolve(true)
            }.onFailure { error ->
                promise.reject("ERR_SCREEN_CAPTURE", error)
            }
        }
    }

    /**
     * Removes the FLAG_SECURE window flag to allow screenshots/recording again.
     *
     * @param promise JS promise that resolves `true` when the flag was cleared, `false` without an activity.
     */
    @ReactMethod
    fun allowScreenCapture(promise: Promise) {
        val activity: Activity? = reactContext.currentActivity
        if (activity == null) {
            promise.resolve(false)
            return
        }
        activity.runOnUiThread {
            runCatching {
                // Clearing a flag that is not set also resolves true.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }.onSuccess {
                promise.resolve(true)
            }.onFailure { error ->
                promise.reject("ERR_SCREEN_CAPTURE", error)
            }
        }
    }
}
