/*
 * Singleton that drives the WeChat OpenSDK. It lazily builds and registers the IWXAPI from the app
 * ID resource, sends SendAuth requests, and handles WeChat callbacks as the IWXAPIEventHandler.
 * Only one auth request is pending at a time. Its promise, state and timeout runnable are shared
 * fields guarded by the object's monitor, and resolving, rejecting or timing out clears them
 * together. handleIntent feeds WeChat's intent to the SDK, which calls onResp for auth results or
 * onReq for launch requests; those requests are turned into app-scheme routes, stored, emitted to
 * JS and opened in MainActivity. configure must run first, or no API can be built.
 */
package com.eltelor.sofa.wechat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.eltelor.sofa.MainActivity
import com.eltelor.sofa.R
import com.eltelor.sofa.deeplink.PendingLaunchRouteStore
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import java.net.URLDecoder
import java.util.UUID

object WechatLoginManager : IWXAPIEventHandler {
  const val DEFAULT_AUTH_SCOPE = "snsapi_userinfo"

  /**
   * After 90 seconds, a pending auth is rejected with wechat_auth_timeout.
   */
  private const val AUTH_TIMEOUT_MS = 90_000L
  private const val APP_SCHEME_PREFIX = "sofamanhua://"
  /**
   * Timeouts and launch-route emits run on the main thread.
   */
  private val mainHandler = Handler(Looper.getMainLooper())

  private var appContext: Context? = null
  private var api: IWXAPI? = null
  private var pendingPromise: Promise? = null
  private var pendingState: String? = null
  private var pendingTimeout: Runnable? = null
  private var launchRouteEmitter: ((String) -> Unit)? = null

  @Synchronized
  fun configure(context: Context) {
    appContext = context.applicationContext
  }

  @Synchronized
  fun setLaunchRouteEmitter(emitter: ((String) -> Unit)?) {
    launchRouteEmitter = emitter
  }

  fun createFallbackState(): String {
    return "comic_rn_${UUID.randomUUID()}"
  }

  @Synchronized
  fun isInstalled(): Boolean {
    return try {
      // A missing context, a blank app ID or any SDK throwable all report not installed.
      getApiOrNull()?.isWXAppInstalled == true
    } catch (_: Throwable) {
      false
    }
  }

  @Synchronized
  fun requestAuth(scope: String, state: String, promise: Promise) {
    val wxApi = getApiOrReject(promise) ?: return

    if (!wxApi.isWXAppInstalled) {
      promise.reject("wechat_not_installed", "微信未安装")
      return
    }

    // A second request while one is pending is rejected without disturbing the first.
    if (pendingPromise != null) {
      promise.reject("wechat_auth_in_progress", "已有微信授权请求进行中")
      return
    }

    // Promise, state and timeout are stored before sending. This lets a send failure clear them
    // through rejectPending, and lets onResp match the reply's state.
    pendingPromise = promise
    pendingState = state
    scheduleAuthTimeout(state)

    val req =
        SendAuth.Req().apply {
          this.scope = scope
          this.state = state
        }

    val sent =
        try {
          wxApi.sendReq(req)
        } catch (_: Throwable) {
          false
        }

    // A false return or a thrown exception rejects the promise just stored and cancels its
    // timeout.
    if (!sent) {
      rejectPending("wechat_send_failed", "微信授权请求发送失败")
    }
  }

  @Synchronized
  fun cancelAuth() {
    rejectPending("wechat_cancelled", "微信登录已取消")
  }

  /**
   * This method is not synchronized. The SDK runs onReq or onResp inside handleIntent, and those
   * take the lock step by step. Without an API, no response can arrive, so any pending auth is
   * rejected.
   */
  fun handleIntent(intent: Intent?) {
    val wxApi = getApiOrNull()
    if (wxApi == null) {
      rejectPending("wechat_not_configured", "微信 AppID 未配置")
      return
    }

    wxApi.handleIntent(intent, this)
  }

  override fun onReq(req: BaseReq?) {
    // Requests without a usable route are ignored.
    val route = extractLaunchRoute(req) ?: return
    // The route is stored first, so JS can read it later even if no emitter is registered or the
    // event is dropped.
    PendingLaunchRouteStore.offer(route)

    val emitter =
        synchronized(this) {
          launchRouteEmitter
        }
    if (emitter != null) {
      mainHandler.post {
        emitter(route)
      }
    }
    // MainActivity is also started with the route, whether or not JS received the event.
    openAppRoute(route)
  }

  @JvmStatic
  fun consumePendingLaunchRoute(): String? {
    return PendingLaunchRouteStore.consume()
  }

  override fun onResp(resp: BaseResp?) {
    val authResp = resp as? SendAuth.Resp ?: return
    // A response whose state is not the pending one answers an earlier request and is dropped. A
    // blank state is replaced by the pending one, or by an empty string if none is pending.
    val state = authResp.state.orEmpty()
    if (state.isNotBlank() && state != synchronized(this) { pendingState }) {
      return
    }

    // ERR_OK still needs a non-blank code. Cancel and denial map to fixed codes. Any other errCode
    // becomes wechat_auth_failed with WeChat's errStr, or "微信授权失败: <errCode>" when errStr is
    // blank.
    when (authResp.errCode) {
      BaseResp.ErrCode.ERR_OK -> {
        val code = authResp.code.orEmpty()
        if (code.isBlank()) {
          rejectPending("wechat_empty_code", "微信授权未返回 code")
          return
        }

        val payload =
            Arguments.createMap().apply {
              putString("code", code)
              putString("state", state.ifBlank { pendingState ?: "" })
            }
        resolvePending(payload)
      }

      BaseResp.ErrCode.ERR_USER_CANCEL -> rejectPending("wechat_cancelled", "微信登录已取消")
      BaseResp.ErrCode.ERR_AUTH_DENIED -> rejectPending("wechat_auth_denied", "微信授权被拒绝")
      else -> rejectPending("wechat_auth_failed", authResp.errStr.takeIf { !it.isNullOrBlank() } ?: "微信授权失败: ${authResp.errCode}")
    }
  }

  @Synchronized
  private fun getApiOrNull(): IWXAPI? {
    // The app ID is checked on every call, even after caching, so a missing context or blank ID
    // returns null before the cached api is reused.
    val context = appContext ?: return null
    val appId = context.getString(R.string.wechat_app_id).trim()
    if (appId.isBlank()) {
      return null
    }

    api?.let { return it }

    // The API is created and registered with the app ID once, then cached in api.
    val wxApi = WXAPIFactory.createWXAPI(context, appId, true)
    wxApi.registerApp(appId)
    api = wxApi
    return wxApi
  }

  private fun getApiOrReject(promise: Promise): IWXAPI? {
    val wxApi = getApiOrNull()
    if (wxApi == null) {
      promise.reject("wechat_not_configured", "微信 AppID 未配置")
      return null
    }
    return wxApi
  }

  private fun extractLaunchRoute(req: BaseReq?): String? {
    return when (req) {
      is LaunchFromWX.Req -> normalizeLaunchRoute(req.messageExt)
      is ShowMessageFromWX.Req -> extractLaunchRouteFromMessage(req.message)
      else -> null
    }
  }

  private fun extractLaunchRouteFromMessage(message: WXMediaMessage?): String? {
    // The message's messageExt takes priority over a WXAppExtendObject's extInfo.
    val messageExt = message?.messageExt?.trim()?.takeIf { value -> value.isNotBlank() }
    if (messageExt != null) {
      return normalizeLaunchRoute(messageExt)
    }

    val appExtendObject = message?.mediaObject as? WXAppExtendObject
    val extInfo = appExtendObject?.extInfo?.trim()?.takeIf { value -> value.isNotBlank() }
    return normalizeLaunchRoute(extInfo)
  }

  // Accepts either a direct app-scheme URL or a JSON payload carrying one; returns null otherwise.
  private fun normalizeLaunchRoute(extInfo: String?): String? {
    if (extInfo.isNullOrBlank()) {
      return null
    }

    val decoded = decodeExtInfo(extInfo)
    val route =
        if (decoded.startsWith(APP_SCHEME_PREFIX)) {
          decoded
        } else {
          runCatching {
            val json = JSONObject(decoded)
            json.optString("route")
                .ifBlank { json.optString("scheme_url") }
                .ifBlank { json.optString("schemeUrl") }
                .ifBlank { json.optString("url") }
          }.getOrNull()
        }

    return route
        ?.let(::decodeExtInfo)
        ?.trim()
        ?.takeIf { value -> value.startsWith(APP_SCHEME_PREFIX) }
  }

  private fun decodeExtInfo(value: String): String {
    // Malformed percent sequences leave the value unchanged. URLDecoder also turns '+' into a
    // space.
    return runCatching { URLDecoder.decode(value, "UTF-8") }.getOrDefault(value)
  }

  private fun openAppRoute(route: String) {
    // Without a context nothing is opened, but the route stays in PendingLaunchRouteStore.
    val context = appContext ?: return

    val intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(route), context, MainActivity::class.java)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
            )

    // Failures to start the activity are swallowed.
    runCatching { context.startActivity(intent) }
  }

  @Synchronized
  private fun resolvePending(value: Any?) {
    // With nothing pending, only the clearing happens.
    pendingPromise?.resolve(value)
    clearPending()
  }

  @Synchronized
  private fun rejectPending(code: String, message: String) {
    pendingPromise?.reject(code, message)
    clearPending()
  }

  @Synchronized
  private fun rejectPendingIfState(state: String, code: String, message: String) {
    // This guards against a timeout runnable that belongs to an earlier request firing against a
    // newer request with a different state.
    if (pendingState != state) {
      return
    }
    rejectPending(code, message)
  }

  @Synchronized
  private fun scheduleAuthTimeout(state: String) {
    // Any earlier timeout is removed before a new one is posted, so at most one is queued.
    clearPendingTimeout()
    val timeout =
        Runnable {
          rejectPendingIfState(
              state = state,
              code = "wechat_auth_timeout",
              message = "微信授权超时，请重新登录",
          )
        }
    pendingTimeout = timeout
    mainHandler.postDelayed(timeout, AUTH_TIMEOUT_MS)
  }

  @Synchronized
  private fun clearPendingTimeout() {
    pendingTimeout?.let(mainHandler::removeCallbacks)
    pendingTimeout = null
  }

  /**
   * This method is not synchronized itself; it is only called from synchronized methods.
   */
  private fun clearPending() {
    clearPendingTimeout()
    pendingPromise = null
    pendingState = null
  }
}
