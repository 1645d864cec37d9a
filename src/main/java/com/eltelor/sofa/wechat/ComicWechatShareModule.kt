/*
 * Exposes WeChat sharing to React Native as the ComicWechatShare module, a thin layer over
 * WechatShareManager. Each method configures the manager with the application context before using
 * it, then either answers directly or passes the promise on. Share requests are parsed from the JS
 * map into typed params first. When parsing returns null, the promise is resolved, not rejected,
 * with a failure result carrying ERROR_INVALID_ARGUMENTS, so JS receives incomplete arguments as
 * an ordinary result value.
 */
package com.eltelor.sofa.wechat

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class ComicWechatShareModule(
    private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "ComicWechatShare"
    }

    @ReactMethod
    fun isInstalled(promise: Promise) {
        WechatShareManager.configure(reactContext.applicationContext)
        promise.resolve(WechatShareManager.isInstalled())
    }

    @ReactMethod
    fun shareWebpage(
        req: ReadableMap?,
        promise: Promise,
    ) {
        WechatShareManager.configure(reactContext.applicationContext)
        val params = WechatWebpageShareParams.fromReadableMap(req)
        if (params == null) {
            promise.resolve(
                WechatShareResult.failure(
                    errorCode = WechatShareResult.ERROR_INVALID_ARGUMENTS,
                    errorMessage = "微信网页分享参数不完整",
                ),
            )
            return
        }
        // Settling the promise is left to WechatShareManager from here on.
        WechatShareManager.shareWebpage(params, promise)
    }

    @ReactMethod
    fun shareMiniProgram(
        req: ReadableMap?,
        promise: Promise,
    ) {
        WechatShareManager.configure(reactContext.applicationContext)
        val params = WechatMiniProgramShareParams.fromReadableMap(req)
        // This uses the same invalid-argument handling as shareWebpage, with a mini-program
        // message.
        if (params == null) {
            promise.resolve(
                WechatShareResult.failure(
                    errorCode = WechatShareResult.ERROR_INVALID_ARGUMENTS,
                    errorMessage = "微信小程序分享参数不完整",
                ),
            )
            return
        }
        WechatShareManager.shareMiniProgram(params, promise)
    }
}
