/*
 * Makes TextView links react to taps. Down and up events over a ClickableSpan are consumed, and
 * the first span found fires on release. Other actions go to LinkMovementMethod.
 */
package com.callelor.reactnativegeyan

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

internal class GeyanLinkMovementMethodCompat : LinkMovementMethod() {
  // Consumes touches on clickable spans and fires the first span on release.
  override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
    val action = event.action
    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
      return super.onTouchEvent(widget, buffer, event)
    }

    // Maps the touch point into layout coordinates by subtracting padding and adding scroll; x 50
    // with left padding 10 and scrollX 0 gives 40.
    var x = event.x.toInt()
    var y = event.y.toInt()
    x -= widget.totalPaddingLeft
    y -= widget.totalPaddingTop
    x += widget.scrollX
    y += widget.scrollY

    // Without a layout yet, the touch is not consumed.
    val layout = widget.layout ?: return false
    val line = layout.getLineForVertical(y)
    val off = layout.getOffsetForHorizontal(line, x.toFloat())
    val links = buffer.getSpans(off, off, ClickableSpan::class.java)
    if (links.isNotEmpty()) {
      if (action == MotionEvent.ACTION_UP) {
        links[0].onClick(widget)
      }
      return true
    }
    return false
  }

  companion object {
    private var sharedInstance: GeyanLinkMovementMethodCompat? = null

    /**
     * Created on first access and reused afterwards.
     */
    val instance: GeyanLinkMovementMethodCompat
      get() {
        if (sharedInstance == null) {
          sharedInstance = GeyanLinkMovementMethodCompat()
        }
        return sharedInstance!!
      }
  }
}
