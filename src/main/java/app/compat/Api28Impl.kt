package app.compat

import android.graphics.ImageDecoder

/** ImageDecoder settings of API 28+ decoders whose bitmaps are cropped, scaled and compressed afterwards. */
object Api28Impl {
    /** Decodes into a software bitmap, which can be cropped and compressed. */
    @JvmStatic
    fun configure(decoder: ImageDecoder) {
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    }
}
