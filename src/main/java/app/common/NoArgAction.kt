package app.common

/** Kind 8 does nothing: a back press that must not leave a call dialog. */
class NoArgAction(private val kind: Int) : () -> Unit {
    override fun invoke() {}
}
