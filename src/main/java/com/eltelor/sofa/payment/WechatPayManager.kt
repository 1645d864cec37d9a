/*
 * Holds one WeChat SDK handle and at most one in-flight payment promise for the process. configure
 * must run first to store the context. pay then checks the install and API support, keeps the
 * promise, and sends a PayReq. WeChat's answer comes back through handleIntent, which passes this
 * object to the SDK as the event handler, so onResp resolves the kept promise. Members marked
 * @Synchronized share the object's monitor.
 */
package com.eltelor.sofa.payment

import android.content.Context
import android.content.Intent
import android.util.Log
import com.eltelor.sofa.R
import com.facebook.react.bridge.Promise
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WechatPayManager : IWXAPIEventHandler {
  private const val TAG = "ComicWechatPay"
  /**
   * Null until configure runs. In that state isInstalled returns false and pay resolves not
   * supported.
   */
  private var appContext: Context? = null
  private var api: IWXAPI? = null
  private var registeredAppId: String? = null
  /**
   * Set just before sendReq and cleared only by resolvePending.
   */
  private var pendingPromise: Promise? = null

  @Synchronized
  fun configure(context: Context) {
    appContext = context.applicationContext
  }

  @Synchronized
  fun isInstalled(): Boolean {
    val context = appContext ?: return false
    // The app id here comes from a string resource, while pay uses the app id from the request. If
    // the two differ, getApi replaces the registered handle.
    val appId = context.getString(R.string.wechat_app_id).trim()
    if (appId.isBlank()) return false
    return try {
      getApi(context, appId).isWXAppInstalled
    } catch (_: Throwable) {
      false
    }
  }

  @Synchronized
  fun pay(params: WechatPayParams, promise: Promise) {
    val context = appContext
    if (context == null) {
      promise.resolve(PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_NOT_SUPPORTED, "微信支付上下文不可用"))
      return
    }
    // A second pay while one awaits its response is refused, and the first promise stays pending.
    if (pendingPromise != null) {
      promise.resolve(PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_BRIDGE_UNKNOWN, "已有微信支付请求进行中"))
      return
    }
    val wxApi = getApi(context, params.appId)
    if (!wxApi.isWXAppInstalled) {
      promise.resolve(PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_NOT_SUPPORTED, "微信未安装"))
      return
    }
    // If wxAppSupportAPI throws, the value counts as 0 and the request is refused as unsupported.
    val supportedApi = runCatching { wxApi.wxAppSupportAPI }.getOrDefault(0)
    Log.i(
      TAG,
      "prepare payReq appId=${params.appId} partnerId=${params.partnerId} packageValue=${params.packageValue} supportedApi=$supportedApi hasPrepayId=${params.prepayId.isNotBlank()} nonceLength=${params.nonceStr.length} signLength=${params.sign.length}",
    )
    if (supportedApi <= 0) {
      promise.resolve(PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_NOT_SUPPORTED, "当前微信版本不支持支付"))
      return
    }

    // Stored before sending so that a response arriving soon after can find it. A failed send
    // resolves and clears it at once.
    pendingPromise = promise
    val request = PayReq().apply {
      appId = params.appId
      partnerId = params.partnerId
      prepayId = params.prepayId
      nonceStr = params.nonceStr
      timeStamp = params.timestamp
      packageValue = params.packageValue
      sign = params.sign
    }
    val sent = runCatching { wxApi.sendReq(request) }.getOrDefault(false)
    Log.i(TAG, "sendReq result=$sent appId=${params.appId} partnerId=${params.partnerId}")
    if (!sent) {
      Log.w(TAG, "sendReq failed; check WeChat app pay appId/partnerId/sign/package config")
      resolvePending(PaymentBridgeResult.failure(PaymentBridgeResult.ERROR_BRIDGE_UNKNOWN, "微信支付请求发送失败"))
    }
  }

  override fun onReq(req: BaseReq?) = Unit

  override fun onResp(resp: BaseResp?) {
    // Responses that are not pay responses are ignored and leave any pending promise untouched.
    val payResp = resp as? PayResp ?: return
    if (payResp.type != ConstantsAPI.COMMAND_PAY_BY_WX) return
    Log.i(TAG, "onResp errCode=${payResp.errCode} errStr=${payResp.errStr.orEmpty()}")
    // Anything but success and cancel fails using errStr, or for example "微信支付失败: -1" when
    // errStr is blank.
    when (payResp.errCode) {
      BaseResp.ErrCode.ERR_OK -> resolvePending(PaymentBridgeResult.success())
      BaseResp.ErrCode.ERR_USER_CANCEL -> resolvePending(PaymentBridgeResult.cancel())
      else -> resolvePending(
        PaymentBridgeResult.failure(
          PaymentBridgeResult.ERROR_BRIDGE_UNKNOWN,
          payResp.errStr?.takeIf { it.isNotBlank() } ?: "微信支付失败: ${payResp.errCode}",
        ),
      )
    }
  }

  fun handleIntent(intent: Intent) {
    // Reads api under the lock but calls the SDK outside it. If no handle has been created yet,
    // the intent is dropped.
    val currentApi = synchronized(this) { api }
    currentApi?.handleIntent(intent, this)
  }

  @Synchronized
  private fun getApi(context: Context, appId: String): IWXAPI {
    val existing = api
    // A handle is reused only for the same app id. Any other id creates and registers a new
    // handle, which replaces the old one.
    if (existing != null && registeredAppId == appId) return existing
    return WXAPIFactory.createWXAPI(context, appId, true).also {
      it.registerApp(appId)
      api = it
      registeredAppId = appId
    }
  }

  @Synchronized
  private fun resolvePending(value: Any) {
    // When nothing is pending this has no effect, so a repeated response resolves nothing.
    pendingPromise?.resolve(value)
    pendingPromise = null
  }
}
