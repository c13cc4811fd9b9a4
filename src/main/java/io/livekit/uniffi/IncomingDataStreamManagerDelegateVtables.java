/*
 * Builds the vtable the native library uses to call into a foreign delegate: free and clone
 * entries first, then the byte-stream-opened, text-stream-opened and stream-closed callbacks.
 * UniffiLib installs it during class loading, and the static field keeps the callback objects
 * reachable for JNA.
 */
package io.livekit.uniffi;

public abstract class IncomingDataStreamManagerDelegateVtables {
    public static final UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate.UniffiByValue incomingDataStreamVtable = new UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate.UniffiByValue(
        uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiFree.INSTANCE,
        uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiClone.INSTANCE,
        uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onByteStreamOpened.INSTANCE,
        uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onTextStreamOpened.INSTANCE,
        uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onStreamClosed.INSTANCE);
}
