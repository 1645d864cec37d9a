package com.eltelor.sofa.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.eltelor.sofa.payment.WechatPayManager

/** The activity WeChat opens with a payment's answer. */
class WXPayEntryActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    handle(intent)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
    handle(intent)
  }

  private fun handle(intent: Intent) {
    WechatPayManager.configure(this)
    WechatPayManager.handleIntent(intent)
    finish()
  }
}
