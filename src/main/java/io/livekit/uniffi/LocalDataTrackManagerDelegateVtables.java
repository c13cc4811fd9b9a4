/*
 * Vtable for the local data track manager delegate, with free and clone entries followed by
 * signal-request and packets-available callbacks. UniffiLib installs it at load time, and the
 * static field keeps the callbacks reachable.
 */
package io.livekit.uniffi;

public abstract class LocalDataTrackManagerDelegateVtables {
    public static final UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate.UniffiByValue localDataTrackVtable = new UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate.UniffiByValue(
        uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiFree.INSTANCE,
        uniffiCallbackInterfaceLocalDataTrackManagerDelegate$uniffiClone.INSTANCE,
        uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest.INSTANCE,
        uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable.INSTANCE);
}
