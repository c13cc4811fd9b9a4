package app.sync

import app.util.Marker

/**
 * Function that always returns the shared [Marker] value.
 */
internal object ConstantLambda : () -> Any? {
    /**
     * Returns the same Marker on every call and keeps no state.
     */
    override fun invoke(): Any? = Marker
}
