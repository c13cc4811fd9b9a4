/*
 * Holds the arguments of one ProvideContentColorTextStyle call so the composer can rerun it later
 * as a restart lambda that takes the composer and a flags value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_TYPE_PARAMETER_BOUND", "EXPOSED_SUPER_INTERFACE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")

package provider

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.TextStyle
import app.util.CommonHelpers

/** Recomposes ProvideContentColorTextStyle with its arguments. */
class ProviderRestart(
    private val color: Long, private val textStyle: TextStyle, private val content: (Any?, Any?) -> Any?,
    private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * Setting the lowest changed bit, which updateChangedFlags keeps as the force bit, makes the
     * rerun recompose rather than skip.
     */
    override fun invoke(composer: Composer, force: Int) =
        CommonHelpers.ProvideContentColorTextStyle(color, textStyle, content, composer, updateChangedFlags(changed or 1))
}
