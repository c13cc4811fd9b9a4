package Z1

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import P.composeWith

/** ClipKt and ImageKt. */
object p_2 {
    /** clip(shape). */
    @JvmStatic
    fun k(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /**
     * Image(bitmap, description, modifier, contentScale = Crop, alpha, colorFilter); mask bit 5
     * leaves alpha at 1, bit 6 the filter at none.
     */
    @JvmStatic
    fun e(
        bitmap: ImageBitmap, description: String?, modifier: Modifier, alpha: Float, colorFilter: ColorFilter?,
        composer: Composer, changed: Int, mask: Int
    ) {
        val a = if (mask and 32 != 0) 1f else alpha
        val f = if (mask and 64 != 0) null else colorFilter
        composeWith(composer) { Image(bitmap, description, modifier, contentScale = ContentScale.Crop, alpha = a, colorFilter = f) }
    }
}
