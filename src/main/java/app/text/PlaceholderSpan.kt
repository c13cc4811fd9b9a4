/*
 * A ReplacementSpan that draws nothing and, when measured, copies the paint's font metrics into
 * the line metrics so it still reserves vertical space. Its size getters throw until getSize has
 * run once, since laidOut is set only there.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.ceil

class PlaceholderSpan : ReplacementSpan() {

    private var laidOut = false
    /**
     * fontMetrics is lateinit, so calling this before getSize throws
     * UninitializedPropertyAccessException.
     */
    fun getFontMetrics(): Paint.FontMetricsInt {
        return fontMetrics
    }

    private var width = 0
    private var height = 0

    private lateinit var fontMetrics: Paint.FontMetricsInt
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {

        laidOut = true
        paint.textSize
        fontMetrics = paint.getFontMetricsInt()

        // Rejects metrics where descent is not greater than ascent, such as ascent -12 with
        // descent -12.
        if (fontMetrics.descent <= fontMetrics.ascent) {
            throw IllegalArgumentException("Invalid fontMetrics: line height can not be negative.")
        }

        width = ceil(0f).toInt()
        height = ceil(0f).toInt()

        // set bounds of span
        if (fm != null) {
            fm.ascent = fontMetrics.ascent
            fm.descent = fontMetrics.descent
            fm.leading = fontMetrics.leading
            // Raises the ascent to at least the span's height above the baseline; with ascent -20
            // and height 0, -20 is not greater than 0, so it stays -20.
            if (fm.ascent > -getHeight()) {
                fm.ascent = -getHeight()
            }
            // top and bottom are widened to cover the possibly raised ascent and the descent.
            fm.top = minOf(fontMetrics.top, fm.ascent)
            fm.bottom = maxOf(fontMetrics.bottom, fm.descent)
        }

        return getWidth()
    }

    private fun getWidth(): Int {
        if (!laidOut) {
            throw IllegalStateException("PlaceholderSpan is not laid out yet.")
        }

        return width
    }

    fun getHeight(): Int {
        if (!laidOut) {
            throw IllegalStateException("PlaceholderSpan is not laid out yet.")
        }

        return height
    }
}
