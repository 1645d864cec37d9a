package com.eltelor.sofa.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.eltelor.sofa.wechat.WechatLoginManager

/**
 * The activity WeChat opens with its answers (auth responses, launches from WeChat): it hands each
 * intent on, then closes.
 */
open class WXEntryActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    handle(intent)
    finish()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
    handle(intent)
    finish()
  }

  protected open fun handle(intent: Intent) {
    WechatLoginManager.configure(this)
    WechatLoginManager.handleIntent(intent)
  }
}
