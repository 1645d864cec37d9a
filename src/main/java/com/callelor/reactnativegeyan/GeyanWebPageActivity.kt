/*
 * Shows a URL in a full-screen WebView beneath a white 48 dp header that holds a drawn back arrow
 * and a one-line title. Callers launch it through the companion's intent with URL and title
 * extras. onCreate finishes at once on a blank URL; otherwise it builds the view tree in code and
 * loads the page. Back, from the arrow or the system button, steps through WebView history before
 * closing, and onDestroy releases the WebView.
 */
package com.callelor.reactnativegeyan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

class GeyanWebPageActivity : Activity() {
  /**
   * Lets back handling and onDestroy reach the WebView; it stays null when the screen closes on a
   * blank URL.
   */
  private var webView: WebView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Missing extras become empty strings.
    val url = intent.getStringExtra(EXTRA_URL).orEmpty()
    val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()

    // A blank or missing URL closes the screen before any view is built.
    if (url.isBlank()) {
      finish()
      return
    }

    val header = FrameLayout(this).apply {
      layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        dp(48f)
      )
      setBackgroundColor(Color.WHITE)
    }

    val backButton = BackArrowView(this).apply {
      layoutParams = FrameLayout.LayoutParams(
        dp(44f),
        dp(44f),
        Gravity.START or Gravity.CENTER_VERTICAL
      ).also { it.marginStart = dp(4f) }
      // Accessibility label for the arrow.
      contentDescription = "返回"
      setOnClickListener { onBackRequested() }
    }

    val titleView = TextView(this).apply {
      layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.CENTER
      )
      text = title
      textSize = 16f
      setTextColor(Color.BLACK)
      typeface = Typeface.DEFAULT_BOLD
      maxLines = 1
      ellipsize = TextUtils.TruncateAt.END
      // Capping the title at 240 dp makes long titles end in an ellipsis instead of running into
      // the back button.
      maxWidth = dp(240f)
    }

    header.addView(backButton)
    header.addView(titleView)

    val divider = View(this).apply {
      layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        dp(0.5f).coerceAtLeast(1)
      )
      setBackgroundColor(0x14000000)
    }

    val webViewInstance = WebView(this).apply {
      // Zero height with weight 1 gives the WebView all the vertical space left below the header
      // and divider.
      layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        0,
        1f
      )
      settings.javaScriptEnabled = true
      settings.domStorageEnabled = true
      // Setting a plain WebViewClient keeps link navigation inside this WebView instead of handing
      // it to another app.
      webViewClient = WebViewClient()
    }

    webView = webViewInstance

    val root = LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      // Pads the content so the header is not drawn under the system bars.
      fitsSystemWindows = true
      setBackgroundColor(Color.WHITE)
      addView(header)
      addView(divider)
      addView(webViewInstance)
    }

    setContentView(root)
    webViewInstance.loadUrl(url)
  }

  @Deprecated("Deprecated in Java")
  override fun onBackPressed() {
    onBackRequested()
  }

  override fun onDestroy() {
    // Releases the WebView's resources; clearing the field keeps later back handling from touching
    // a destroyed view.
    webView?.destroy()
    webView = null
    super.onDestroy()
  }

  private fun onBackRequested() {
    val localWebView = webView
    if (localWebView?.canGoBack() == true) {
      localWebView.goBack()
    } else {
      finish()
    }
  }

  private fun dp(value: Float): Int {
    // Rounds to the nearest pixel: 48 dp at density 2.75 is 48*2.75+0.5=132.5, giving 132 px.
    return (value * resources.displayMetrics.density + 0.5f).toInt()
  }

  private class BackArrowView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = Color.BLACK
      style = Paint.Style.STROKE
      strokeWidth = context.resources.displayMetrics.density * 1.5f
      strokeCap = Paint.Cap.ROUND
      strokeJoin = Paint.Join.ROUND
    }

    init {
      // Lets the view take clicks and keyboard focus like a button.
      isClickable = true
      isFocusable = true
    }

    override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)

      // A left-pointing chevron 14 dp tall and 7 dp wide (offset is a quarter of the size on each
      // side of centre), centred in the view and stroked at 1.5 dp.
      val size = resources.displayMetrics.density * 14f
      val offset = size / 4f
      val centerX = width / 2f
      val centerY = height / 2f
      val path = Path().apply {
        moveTo(centerX + offset, centerY - size / 2f)
        lineTo(centerX - offset, centerY)
        lineTo(centerX + offset, centerY + size / 2f)
      }
      canvas.drawPath(path, paint)
    }
  }

  companion object {
    private const val EXTRA_URL = "geyan_web_page_url"
    private const val EXTRA_TITLE = "geyan_web_page_title"

    /**
     * Launches with no theme argument.
     */
    fun start(context: Context, url: String, title: String) {
      context.startActivity(createIntent(context, url, title, null))
    }

    // `theme` is not applied: the page keeps its manifest theme.
    fun createIntent(context: Context, articleUrl: String, title: String, theme: Int?): Intent {
      return Intent(context, GeyanWebPageActivity::class.java).apply {
        putExtra(EXTRA_URL, articleUrl)
        putExtra(EXTRA_TITLE, title)
      }
    }
  }
}
