/*
 * Adapts a one-argument callback to two uses chosen by kind. Kind 0 casts the argument to FileInfo
 * and launches ProcessFilesJob in target as a CoroutineScope, with source as the Context. Any
 * other kind ignores the argument and calls target with the Contact's id.
 */
package app.call.ui

import android.content.Context
import app.data.Contact
import app.data.FileInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ForwardCallback(
    private val target: Any,
    private val kind: Int,
    private val source: Any
) : (Any) -> Unit {
    override fun invoke(p: Any) {
        when (kind) {
            0 -> {
                val file = p as FileInfo
                val context = source as Context
                (target as CoroutineScope).launch(block = ProcessFilesJob(file, context))
            }
            else -> {
                val contact = source as Contact
                (target as (Int?) -> Unit)(contact.id)
            }
        }
    }
}
