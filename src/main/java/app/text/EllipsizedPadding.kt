@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.text

import android.graphics.Paint
import android.text.Layout
import androidx.compose.ui.text.android.style.getEllipsizedLeftPadding
import androidx.compose.ui.text.android.style.getEllipsizedRightPadding
import app.AppServices

/** The space left of an ellipsized left-to-right line (compose's IndentationFixSpan measure); 0 for any other line. */
internal fun AppServices.ellipsizedLeftPadding(layout: Layout, line: Int, paint: Paint): Float =
    layout.getEllipsizedLeftPadding(line, paint)

/** The space right of an ellipsized right-to-left line (compose's IndentationFixSpan measure); 0 for any other line. */
internal fun AppServices.ellipsizedRightPadding(layout: Layout, line: Int, paint: Paint): Float =
    layout.getEllipsizedRightPadding(line, paint)
