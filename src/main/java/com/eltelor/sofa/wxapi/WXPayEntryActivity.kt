package com.eltelor.sofa.wxapi

import android.content.Intent
import com.eltelor.sofa.payment.WechatPayManager

/** The activity WeChat opens with a payment's answer. */
class WXPayEntryActivity : WXEntryActivity() {
  override fun handle(intent: Intent) {
    WechatPayManager.configure(this)
    WechatPayManager.handleIntent(intent)
  }
}
