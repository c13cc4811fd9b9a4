/*
 * Checks AvatarLoader against a real PNG file on disk. A 1600 x 1200 picture must come back as
 * JPEG bytes that decode to a 512 x 512 square cut from the picture's centre.
 */
package app.call.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A picked group photo: centre-cropped, at most 512 px, JPEG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarLoaderTest {
    @Test fun widePhotoBecomesCentredSquareJpegOf512() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The picture is landscape, so a centred square crop drops (1600 - 1200) / 2 = 200 px from
        // each side, leaving exactly the blue area.
        val picture = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888)
        picture.eraseColor(Color.RED)
        // The middle 1200 x 1200 is blue; the side strips the crop drops stay red.
        for (x in 200 until 1400) for (y in 0 until 1200) picture.setPixel(x, y, Color.BLUE)
        val file = File(context.cacheDir, "picked.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // load() returns a nullable result; the !! turns a null into a test failure.
        val bytes = AvatarLoader(MainScope(), context, Uri.fromFile(file)).load()!!

        // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the output is JPEG even
        // though the input was PNG. The mask turns each signed byte into 0..255 before comparing.
        assertEquals(0xFF, bytes[0].toInt() and 0xFF)
        assertEquals(0xD8, bytes[1].toInt() and 0xFF)
        val avatar = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(512, avatar.width)
        assertEquals(512, avatar.height)
        // The sample is taken near the corner, where an off-centre crop would show red. The loose
        // thresholds allow for JPEG colour drift.
        val corner = avatar.getPixel(2, 2)
        assertEquals(true, Color.blue(corner) > 200 && Color.red(corner) < 60)
    }
}
