package app.relocation

import androidx.compose.ui.Modifier

/** Modifier node that keeps itself registered with its [owner] while attached. */
class RequesterNode : Modifier.Node() {

    @JvmField
    var owner: RequesterRegistry? = null

    override val shouldAutoInvalidate: Boolean
        get() = false

    /**
     * Removing before adding keeps the node listed once and moves it to the end of the order.
     */
    override fun onAttach() {
        val o = this.owner
        if (o != null) o.requesters.remove(this)
        if (o != null) o.requesters.add(this)
        this.owner = o
    }

    /**
     * Leaves owner set, so a later attach registers the node again.
     */
    override fun onDetach() {
        val o = this.owner
        if (o != null) o.requesters.remove(this)
    }
}
