package activity

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** The launcher of an image pick: a MIME type in, the picked Uri (or null) out. */
typealias Launcher = ManagedActivityResultLauncher<String, Uri?>
