/*
 * Fills its whole bounds with one solid colour, rounding every corner by a fixed radius in pixels;
 * alpha and colour filter act on that single paint.
 */
package com.callelor.reactnativegeyan

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

internal class RoundedDrawable(color: Int, private val radius: Int) : Drawable() {
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    this.color = color
  }

  override fun draw(canvas: Canvas) {
    val rect = RectF(bounds)
    // The same radius is used on both axes, so each corner is a circular arc.
    canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
  }

  override fun setAlpha(alpha: Int) {
    paint.alpha = alpha
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    paint.colorFilter = colorFilter
  }

  @Deprecated("Deprecated in Java")
  override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
