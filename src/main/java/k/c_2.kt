package k

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia

/** PickVisualMedia's media types as MimeTypeSetter names them: [a] is images only. */
class c_2(val type: PickVisualMedia.VisualMediaType) {
    companion object {
        @JvmField val a = c_2(PickVisualMedia.ImageOnly)
    }
}
