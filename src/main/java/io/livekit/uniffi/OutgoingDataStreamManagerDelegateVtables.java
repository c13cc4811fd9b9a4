/*
 * Vtable for the outgoing data stream manager delegate, with free, clone and packets-available
 * entries. UniffiLib installs it at load time, and the static field keeps them reachable.
 */
package io.livekit.uniffi;

public abstract class OutgoingDataStreamManagerDelegateVtables {
    public static final UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate.UniffiByValue outgoingDataStreamVtable = new UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate.UniffiByValue(
        uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiFree.INSTANCE,
        uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$uniffiClone.INSTANCE,
        uniffiCallbackInterfaceOutgoingDataStreamManagerDelegate$onPacketsAvailable.INSTANCE);
}
