package j

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia

/** PickVisualMediaRequest as MimeTypeSetter fills it: its media type in [a]; [request] is the library's request. */
class j_2 {
    @JvmField var a: k.c_2? = null

    fun request(): PickVisualMediaRequest =
        PickVisualMediaRequest.Builder().setMediaType(a?.type ?: PickVisualMedia.ImageAndVideo).build()
}
