package i0

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

/** AndroidImageBitmap: h_2(bitmap) is bitmap.asImageBitmap(). */
fun h_2(bitmap: Bitmap): ImageBitmap = bitmap.asImageBitmap()
