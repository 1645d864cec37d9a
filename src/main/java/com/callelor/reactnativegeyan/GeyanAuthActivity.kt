/*
 * Hosts the one-tap login screen and turns the SDK callbacks into a single result map for JS.
 * Before the base onCreate runs, it loads the phone font, registers itself in GeyanAuthSession and
 * builds the captcha manager. Success, cancel, camera, account-switch and null-response callbacks
 * all go through finishWithResult, which settles the session promise once and finishes. The UI
 * comes from the session config via GeyanUiConfigFactory. If the activity is destroyed before a
 * result, onDestroy closes the session with a fallback so the JS promise still settles.
 */
package com.callelor.reactnativegeyan

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import com.facebook.react.bridge.WritableMap
import com.g.gysdk.GYResponse

/**
 * Path inside the app assets; if it cannot be loaded, the font stays null.
 */
private const val DEFAULT_PHONE_FONT_ASSET = "fonts/pinecone_geyan_default_phone.otf"

class GeyanAuthActivity : GYBaseFullPortActivity() {
  /**
   * Set when a privacy page start is attempted and blocks further opens; it is reset here only
   * when startActivity throws.
   */
  private var isOpeningProviderPage = false
  private lateinit var captchaVerifyManager: GYCaptchaVerifyManager
  /**
   * Set by finishWithResult, so repeat results are ignored and onDestroy knows not to report a
   * fallback.
   */
  private var isFinishingWithResult = false
  var customNumberFont: Typeface? = null
    private set

  /**
   * Font, session registration and manager are set before super.onCreate, so overrides such as
   * getUiConfig and captchaVerifyManager() can use them if the base class calls them during its
   * setup; initialize() runs after that setup.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    customNumberFont = loadDefaultPhoneFont()
    GeyanAuthSession.activity = this
    captchaVerifyManager = GYCaptchaVerifyManager(this)
    super.onCreate(savedInstanceState)
    captchaVerifyManager.initialize()
  }

  override fun handleAuthResult(response: GYResponse?) {
    // A null response resolves as a fallback with the unknown-error code as its reason, not as a
    // failed success map.
    if (response == null) {
      finishWithResult(
        GeyanMaps.fallback(
          "GeYan single-token callback returned null response",
          GYResponse.RESPONSE_UNKNOWN_ERROR,
        ),
      )
      return
    }
    finishWithResult(GeyanMaps.fromResponse("success", response))
  }

  /**
   * The SDK message and code are preferred; the defaults apply only when the response or its field
   * is null.
   */
  override fun handleCancelAuth(response: GYResponse?) {
    finishWithResult(
      GeyanMaps.fallback(
        response?.msg ?: "User cancelled GeYan auth",
        response?.code?.toString() ?: GYResponse.RESPONSE_USER_CANCEL,
      ),
    )
  }

  override fun handleNoCamera(response: GYResponse?) {
    finishWithResult(
      GeyanMaps.fallback(
        response?.msg ?: "Camera permission is required",
        response?.code?.toString() ?: GYResponse.RESPONSE_NOT_CAPTURED,
      ),
    )
  }

  override fun handleSwitchAccount(response: GYResponse?) {
    // successOverride makes success true even if the response reports failure.
    finishWithResult(GeyanMaps.fromResponse("switch_account", response, successOverride = true))
  }

  override fun captchaVerifyManager(): GYCaptchaVerifyManager? = captchaVerifyManager

  override fun handleOnAuthButtonClicked() {
    // GeyanModule installs this callback; it is null once the session resolves, so later clicks do
    // nothing.
    GeyanAuthSession.onAuthButtonClicked?.invoke()
  }

  /**
   * The listener and handleAgreementClick(String) both use launchProviderPrivacyPage, so they
   * share its one-page guard.
   */
  override fun moduleListener(): GYProtectModuleOneKeyLoginListener {
    return object : GYProtectModuleOneKeyLoginListener() {
      override fun onPrivacyClick(privacy: String?) {
        launchProviderPrivacyPage(privacy)
      }
    }
  }

  override fun handleAgreementClick(privacy: String?) {
    launchProviderPrivacyPage(privacy)
  }

  override fun handleAgreementClick(number: Int) {
  }

  override fun onClickProtectItem(number: Int) {
  }

  /**
   * The live-verification click runs the given action straight away and ignores the second
   * argument.
   */
  override fun getUiConfig(authPageActivity: Boolean, gravity: Int): UnifyUiConfig {
    return GeyanUiConfigFactory.create(
      context = this,
      config = GeyanAuthSession.config,
      authPageActivity = authPageActivity,
      gravity = gravity,
      phoneFont = customNumberFont,
      onLiveVerificationClick = { action, _ ->
        action()
      },
    )
  }

  /**
   * Example: with screenWidth 1080, protect and privacy dialogs get 950 (1080 × 0.88 = 950.4,
   * truncated) and all others get 810.
   */
  override fun getDialogSize(action: DialogAction): Int {
    val widthRatio =
      when (action) {
        DialogAction.ONE_KEY_PROTECT, DialogAction.ONE_KEY_PRIVACY -> .88f
        else -> .75f
      }
    return (screenWidth * widthRatio).toInt()
  }

  // Opens the operator agreement page; only http(s) links are accepted and only one page at a time.
  private fun launchProviderPrivacyPage(urlToLoad: String?) {
    val url = urlToLoad?.trim().orEmpty()
    if (url.isEmpty() || !(url.startsWith("https://") || url.startsWith("http://"))) {
      return
    }
    if (isOpeningProviderPage) return
    isOpeningProviderPage = true
    try {
      // Sends the auth task to the background before the page opens; any error is ignored so the
      // page still starts.
      moveTaskToBack(false)
    } catch (error: Throwable) {
    }
    val intent =
      GeyanWebPageActivity.createIntent(
        context = this,
        articleUrl = url,
        title = "协议详情",
        theme = null,
      ).apply {
        // SINGLE_TOP reuses a web page activity already on top instead of stacking another.
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
      }
    runCatching {
        startActivity(intent)
      }.onFailure {
        // Clearing the guard lets a later click try again.
        isOpeningProviderPage = false
      }
  }

  override fun onDestroy() {
    // Covers the screen closing with no result, for example when the user backs out; close also
    // settles the promise with a fallback.
    if (!isFinishingWithResult) {
      GeyanAuthSession.close(
        GeyanMaps.fallback(
          "GeYan auth activity closed before result",
          GYResponse.RESPONSE_LISTENER_NULL,
        ),
      )
    }
    // The identity check keeps a newer auth activity, registered by its own onCreate, from being
    // cleared.
    if (GeyanAuthSession.activity === this) {
      GeyanAuthSession.activity = null
    }
    super.onDestroy()
  }

  private fun finishWithResult(result: WritableMap) {
    if (isFinishingWithResult) return
    isFinishingWithResult = true
    GeyanAuthSession.resolve(result)
    finish()
  }

  private fun loadDefaultPhoneFont(): Typeface? {
    return runCatching {
        Typeface.createFromAsset(assets, DEFAULT_PHONE_FONT_ASSET)
      }.getOrNull()
  }
}
