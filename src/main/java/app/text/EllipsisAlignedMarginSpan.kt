/*
 * Shifts the ellipsized last line sideways at draw time rather than through a margin; the
 * file-level suppression lets it call the two ellipsis padding helpers from
 * androidx.compose.ui.text.android.style.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import androidx.compose.ui.text.android.style.getEllipsizedLeftPadding
import androidx.compose.ui.text.android.style.getEllipsizedRightPadding

/**
 * Shifts the last line, when it is ellipsized, by its ellipsis padding.
 */
class EllipsisAlignedMarginSpan : LeadingMarginSpan {

    /**
     * A zero margin leaves line widths and wrapping untouched; only drawing is moved.
     */
    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun drawLeadingMargin(
        c: Canvas?,
        p: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        if (layout != null && p != null) {
            val line = layout.getLineForOffset(start)
            if (line == layout.lineCount - 1 && layout.getEllipsisCount(line) > 0) {
                val leftPadding = layout.getEllipsizedLeftPadding(line, p)
                // The offset is the sum of both paddings; the canvas is translated without save or
                // restore here, so everything drawn on it afterwards is shifted.
                val left = layout.getEllipsizedRightPadding(line, p) + leftPadding
                if (left == 0f) return
                c!!.translate(left, 0f)
            }
        }
    }
}
