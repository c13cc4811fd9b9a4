/*
 * Lets callers read the current Compose snapshot, make another one current without notifying
 * observers of the switch, and later restore an earlier snapshot the same way.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_TYPE_PARAMETER_BOUND", "EXPOSED_SUPER_INTERFACE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")

package snapshot

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateList

/** A snapshot state list of any items. */
typealias StateList = SnapshotStateList<Any?>

/** The current snapshot, entered without observing reads. */
object Snapshots {
    fun current(): Snapshot? = Snapshot.current
    fun makeCurrent(snapshot: Snapshot?): Snapshot? = Snapshot.makeCurrentNonObservable(snapshot)
    // The read observer comes in as a function that returns a value. It is wrapped so the value is
    // dropped and the snapshot API gets a Unit-returning callback. A null observer stays null.
    fun restore(snapshot: Snapshot?, previous: Snapshot?, observer: ((Any?) -> Any?)?) =
        Snapshot.restoreNonObservable(snapshot, previous, observer?.let { read -> { value: Any -> read(value); Unit } })
}
