/*
 * Turns an image Uri into avatar bytes. The picture is decoded, cropped to its centred square,
 * shrunk to at most 512 pixels a side and encoded as JPEG at quality 88. Any exception or error on
 * the way gives null.
 */
package app.call.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope

class AvatarLoader(
    private val scope: CoroutineScope,
    private val context: Context,
    private val uri: Uri
) {

    fun load(): ByteArray? {
        return try {
            var bitmap: Bitmap
            if (Build.VERSION.SDK_INT >= 28) {
                val source = ImageDecoder.createSource(context.contentResolver, uri)
                bitmap = ImageDecoder.decodeBitmap(source, HeaderDecodedListener())
            } else {
                // Decode to roughly the final size to avoid loading full-res into memory.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                var sample = 1
                val origMin = minOf(bounds.outWidth, bounds.outHeight)
                // Doubles the sample while the short side stays at least 512. For 4000×3000,
                // 3000/2 and 3000/4 are above 512 but 3000/8 = 375 is not, so sample is 4 and the
                // decode is near 1000×750.
                while (origMin / (sample * 2) >= 512) sample *= 2
                val opts = BitmapFactory.Options().apply { inSampleSize = sample }
                // A missing stream or a failed decode returns null.
                bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) } ?: return null
            }
            val minSide = minOf(bitmap.width, bitmap.height)
            // Centre crop: for 1000×750 the square is 750 wide and starts at x 125, y 0.
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - minSide) / 2, (bitmap.height - minSide) / 2, minSide, minSide)
            // Squares smaller than 512 keep their size and are never upscaled.
            val targetSide = minOf(minSide, 512)
            if (targetSide != minSide) {
                bitmap = Bitmap.createScaledBitmap(bitmap, targetSide, targetSide, true)
            }
            ByteArrayOutputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 88, it); it.toByteArray() }
        } catch (e: Throwable) {
            null
        }
    }
}
