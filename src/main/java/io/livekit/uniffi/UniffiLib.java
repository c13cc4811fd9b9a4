/*
 * Loads the livekit_uniffi native library through JNA direct mapping and exposes its exported
 * functions as native methods. They fall into groups: buffer allocation, the future protocol
 * (poll, complete, free), object clone and free, constructors, object methods, and callback vtable
 * setup. The static initializer runs once, in a fixed order: it resolves the library name,
 * registers the native methods, installs the five delegate vtables so native code can call back
 * into Java, and then initializes the livekit_common and livekit_datatrack components. getCleaner
 * lazily supplies the cleaner that FfiObjectHandle registers native handles with.
 */
package io.livekit.uniffi;

import com.sun.jna.Native;

import datatrack.CleanerFactory;
import datatrack.CleanerSource;
import shared.HelperState;
import uniffi.livekit_common.Livekit_commonKt;
import uniffi.livekit_datatrack.Livekit_datatrackKt;

public final class UniffiLib {
    /**
     * Assigned by a static field initializer that sits before the static block, and Java runs
     * static initializers in textual order. That is why it is already set when the block calls the
     * vtable setup methods on it; moving this declaration below the block would leave it null
     * there.
     */
    public static final UniffiLib INSTANCE = new UniffiLib();
    /**
     * A second name for the same object; both fields reference one instance.
     */
    public static final UniffiLib instance = INSTANCE;
    /**
     * Kotlin lazy value: CleanerFactory.INSTANCE computes it on the first getValue call, and later
     * calls return the cached result.
     */
    public static final kotlin.Lazy<CleanerSource> lazyCleaner = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, CleanerFactory.INSTANCE);

    static {
        // Reading this static field forces RustCallHelper to finish class initialization before
        // the library is loaded.
        HelperState state = RustCallHelper.state;
        String libraryName;
        // The library name can be overridden through a system property
        synchronized (RustCallHelper.class) {
            // An unset property returns null, which selects the default name below; any other
            // value is passed to JNA unchanged.
            libraryName = System.getProperty("uniffi.component.livekit_uniffi.libraryOverride");
            if (libraryName == null) {
                libraryName = "livekit_uniffi";
            }
        }
        // JNA binds the native methods of this class to the same-named symbols in the library.
        // This must come before every native call below, and a load failure here aborts class
        // initialization, leaving no method usable.
        Native.register(UniffiLib.class, libraryName);

        // Each delegate vtable is handed to the library once, before any other code can use this
        // class. Native code therefore has the function table ready when it calls back into a
        // foreign delegate.
        INSTANCE.uniffi_livekit_uniffi_fn_init_callback_vtable_incomingdatastreammanagerdelegate(
            IncomingDataStreamManagerDelegateVtables.incomingDataStreamVtable);
        INSTANCE.uniffi_livekit_uniffi_fn_init_callback_vtable_localdatatrackmanagerdelegate(
            LocalDataTrackManagerDelegateVtables.localDataTrackVtable);
        INSTANCE.uniffi_livekit_uniffi_fn_init_callback_vtable_outgoingdatastreammanagerdelegate(
            OutgoingDataStreamManagerDelegateVtables.outgoingDataStreamVtable);
        INSTANCE.uniffi_livekit_uniffi_fn_init_callback_vtable_remotedatatrackmanagerdelegate(
            RemoteDataTrackManagerDelegateVtables.remoteDataTrackVtable);
        INSTANCE.uniffi_livekit_uniffi_fn_init_callback_vtable_remoteparticipantregistrydelegate(
            RemoteParticipantRegistryDelegateVtables.remoteParticipantRegistryVtable);

        // The companion components are initialized only after this library and its vtables are set
        // up, common first and then datatrack.
        Livekit_commonKt.uniffiEnsureInitialized();
        Livekit_datatrackKt.uniffiEnsureInitialized();
    }

    /**
     * The cleaner registry CleanerFactory picks for this device, made on first use.
     */
    public static CleanerSource getCleaner() {
        return lazyCleaner.getValue();
    }

    /**
     * Each complete function reads the finished result of a future handle: a serialized buffer, a
     * 64-bit value, or nothing. Any error is written into uniffi_out_err rather than thrown.
     */
    public final native RustBuffer.ByValue ffi_livekit_uniffi_rust_future_complete_rust_buffer(long handle,
                                                                                 UniffiRustCallStatus uniffi_out_err);

    public final native long ffi_livekit_uniffi_rust_future_complete_u64(long handle, UniffiRustCallStatus uniffi_out_err);

    public final native void ffi_livekit_uniffi_rust_future_complete_void(long handle, UniffiRustCallStatus uniffi_out_err);

    /**
     * Releases a future handle once its result is taken; use the free function that matches the
     * complete function used for that handle.
     */
    public final native void ffi_livekit_uniffi_rust_future_free_rust_buffer(long handle);

    public final native void ffi_livekit_uniffi_rust_future_free_u64(long handle);

    public final native void ffi_livekit_uniffi_rust_future_free_void(long handle);

    /**
     * Poll passes a continuation callback and a callback_data value into the library for the given
     * future. The continuation is later invoked with a data long and a poll-result byte.
     */
    public final native void ffi_livekit_uniffi_rust_future_poll_rust_buffer(long handle,
                                                                            UniffiRustFutureContinuationCallback callback,
                                                                            long callback_data);

    public final native void ffi_livekit_uniffi_rust_future_poll_u64(long handle,
                                                                     UniffiRustFutureContinuationCallback callback,
                                                                     long callback_data);

    public final native void ffi_livekit_uniffi_rust_future_poll_void(long handle,
                                                                     UniffiRustFutureContinuationCallback callback,
                                                                     long callback_data);

    /**
     * Allocates a buffer of size bytes in native memory. The Java garbage collector does not
     * reclaim that memory, so each such buffer goes back through rustbuffer_free.
     */
    public final native RustBuffer.ByValue ffi_livekit_uniffi_rustbuffer_alloc(long size,
                                                                               UniffiRustCallStatus uniffi_out_err);

    public final native void ffi_livekit_uniffi_rustbuffer_free(RustBuffer.ByValue buf,
                                                                UniffiRustCallStatus uniffi_out_err);

    /**
     * Clone functions take an object pointer and return a new handle for another reference to the
     * same native object; each returned handle needs its own matching free call.
     */
    public final native long uniffi_livekit_uniffi_fn_clone_bytestreamreader(long uniffi_ptr,
                                                                             UniffiRustCallStatus uniffi_out_err);

    public final native long uniffi_livekit_uniffi_fn_clone_datatrackstream(long uniffi_ptr,
                                                                            UniffiRustCallStatus uniffi_out_err);

    public final native long uniffi_livekit_uniffi_fn_clone_localdatatrack(long uniffi_ptr,
                                                                           UniffiRustCallStatus uniffi_out_err);

    public final native long uniffi_livekit_uniffi_fn_clone_localdatatrackmanager(long uniffi_ptr,
                                                                                  UniffiRustCallStatus uniffi_out_err);

    public final native long uniffi_livekit_uniffi_fn_clone_outgoingdatastreammanagerdelegate(long uniffi_ptr,
                                                                                              UniffiRustCallStatus uniffi_out_err);

    public final native long uniffi_livekit_uniffi_fn_clone_remotedatatrack(long uniffi_ptr,
                                                                            UniffiRustCallStatus uniffi_out_err);

    public final native long uniffi_livekit_uniffi_fn_clone_remotedatatrackmanager(long uniffi_ptr,
                                                                                   UniffiRustCallStatus uniffi_out_err);

    public final native long uniffi_livekit_uniffi_fn_clone_textstreamreader(long uniffi_ptr,
                                                                             UniffiRustCallStatus uniffi_out_err);

    /**
     * Constructors take the manager delegate as a long handle plus a serialized buffer and return
     * the handle of the new native object; errors arrive through uniffi_out_err.
     */
    public final native long uniffi_livekit_uniffi_fn_constructor_localdatatrackmanager_new(long manager_delegate,
                                                                                            RustBuffer.ByValue sid_generator,
                                                                                            UniffiRustCallStatus uniffi_out_err);

    /**
     * The remote manager constructor pairs the delegate handle with a serialized participant
     * registry buffer.
     */
    public final native long uniffi_livekit_uniffi_fn_constructor_remotedatatrackmanager_new(long manager_delegate,
                                                                                             RustBuffer.ByValue participant_registry,
                                                                                             UniffiRustCallStatus uniffi_out_err);

    /**
     * Free functions release the native object behind ptr; that handle must not be passed to any
     * function afterwards.
     */
    public final native void uniffi_livekit_uniffi_fn_free_bytestreamreader(long ptr, UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_free_datatrackstream(long ptr, UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_free_localdatatrack(long ptr, UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_free_localdatatrackmanager(long ptr,
                                                                                 UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_free_remotedatatrack(long ptr, UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_free_remotedatatrackmanager(long ptr,
                                                                                  UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_free_textstreamreader(long ptr, UniffiRustCallStatus uniffi_out_err);

    /**
     * Vtable setup functions, each called once from the static initializer with the matching
     * static vtable structure.
     */
    public final native void uniffi_livekit_uniffi_fn_init_callback_vtable_incomingdatastreammanagerdelegate(UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate vtable);

    public final native void uniffi_livekit_uniffi_fn_init_callback_vtable_localdatatrackmanagerdelegate(UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate vtable);

    public final native void uniffi_livekit_uniffi_fn_init_callback_vtable_outgoingdatastreammanagerdelegate(UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate vtable);

    public final native void uniffi_livekit_uniffi_fn_init_callback_vtable_remotedatatrackmanagerdelegate(UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate vtable);

    public final native void uniffi_livekit_uniffi_fn_init_callback_vtable_remoteparticipantregistrydelegate(UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate vtable);

    /**
     * Functions that return a long and take no call-status argument are asynchronous. The returned
     * value is a future handle, driven through the rust_future poll, complete and free functions
     * for the matching result type.
     */
    public final native long uniffi_livekit_uniffi_fn_method_datatrackstream_next(long ptr);

    /**
     * Invokes a delegate's stream-opened method on the native side, passing the stream reader as a
     * long handle and the stream info as a serialized buffer.
     */
    public final native void uniffi_livekit_uniffi_fn_method_incomingdatastreammanagerdelegate_on_byte_stream_opened(long ptr,
                                                                                                                     long stream_reader,
                                                                                                                     RustBuffer.ByValue stream_info,
                                                                                                                     UniffiRustCallStatus uniffi_out_err);

    /**
     * Passes the stream header and an error buffer to the delegate's stream-closed method.
     */
    public final native void uniffi_livekit_uniffi_fn_method_incomingdatastreammanagerdelegate_on_stream_closed(long ptr,
                                                                                                                RustBuffer.ByValue header,
                                                                                                                RustBuffer.ByValue error,
                                                                                                                UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_method_incomingdatastreammanagerdelegate_on_text_stream_opened(long ptr,
                                                                                                                      long stream_reader,
                                                                                                                      RustBuffer.ByValue stream_info,
                                                                                                                      UniffiRustCallStatus uniffi_out_err);

    /**
     * Track info comes back as a serialized buffer for the caller to lift.
     */
    public final native RustBuffer.ByValue uniffi_livekit_uniffi_fn_method_localdatatrack_info(long ptr,
                                                                                               UniffiRustCallStatus uniffi_out_err);

    /**
     * Boolean results cross the boundary as a single byte.
     */
    public final native byte uniffi_livekit_uniffi_fn_method_localdatatrack_is_published(long ptr,
                                                                                        UniffiRustCallStatus uniffi_out_err);

    /**
     * Pushes one serialized frame synchronously; any failure is reported through uniffi_out_err
     * instead of a future.
     */
    public final native void uniffi_livekit_uniffi_fn_method_localdatatrack_try_push(long ptr,
                                                                                     RustBuffer.ByValue frame,
                                                                                     UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_method_localdatatrack_unpublish(long ptr,
                                                                                      UniffiRustCallStatus uniffi_out_err);

    public final native long uniffi_livekit_uniffi_fn_method_localdatatrack_wait_for_unpublish(long ptr);

    /**
     * SFU responses arrive as serialized buffers and are handled synchronously, with failures
     * reported in uniffi_out_err.
     */
    public final native void uniffi_livekit_uniffi_fn_method_localdatatrackmanager_handle_sfu_publish_response(long ptr,
                                                                                                               RustBuffer.ByValue response,
                                                                                                               UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_method_localdatatrackmanager_handle_sfu_request_response(long ptr,
                                                                                                               RustBuffer.ByValue response,
                                                                                                               UniffiRustCallStatus uniffi_out_err);

    public final native long uniffi_livekit_uniffi_fn_method_localdatatrackmanager_publish_responses_for_sync_state(long ptr);

    /**
     * Publishing takes serialized options and returns a future handle, so the result is obtained
     * only through the rust_future functions.
     */
    public final native long uniffi_livekit_uniffi_fn_method_localdatatrackmanager_publish_track(long ptr,
                                                                                                 RustBuffer.ByValue opts);

    public final native void uniffi_livekit_uniffi_fn_method_localdatatrackmanager_republish_tracks(long ptr,
                                                                                                    UniffiRustCallStatus uniffi_out_err);

    /**
     * The outgoing delegate's packets-available method is asynchronous too: the packets go in as a
     * buffer and a future handle comes back.
     */
    public final native long uniffi_livekit_uniffi_fn_method_outgoingdatastreammanagerdelegate_on_packets_available(long ptr,
                                                                                                                       RustBuffer.ByValue packets);

    public final native RustBuffer.ByValue uniffi_livekit_uniffi_fn_method_remotedatatrack_info(long ptr,
                                                                                                UniffiRustCallStatus uniffi_out_err);

    public final native byte uniffi_livekit_uniffi_fn_method_remotedatatrack_is_published(long ptr,
                                                                                         UniffiRustCallStatus uniffi_out_err);

    public final native RustBuffer.ByValue uniffi_livekit_uniffi_fn_method_remotedatatrack_publisher_identity(long ptr,
                                                                                                               UniffiRustCallStatus uniffi_out_err);

    /**
     * Subscribing takes serialized options and returns a future handle.
     */
    public final native long uniffi_livekit_uniffi_fn_method_remotedatatrack_subscribe_with_options(long ptr,
                                                                                                         RustBuffer.ByValue options);

    public final native long uniffi_livekit_uniffi_fn_method_remotedatatrack_wait_for_unpublish(long ptr);

    /**
     * This parameter uses livekit_common's RustBuffer type, not this package's, so a buffer from
     * this package's converters does not type-check here.
     */
    public final native void uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_packet_received(long ptr,
                                                                                                            uniffi.livekit_common.RustBuffer.ByValue packet,
                                                                                                            UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_sfu_join_response(long ptr,
                                                                                                               RustBuffer.ByValue response,
                                                                                                               UniffiRustCallStatus uniffi_out_err);

    /**
     * A participant update is passed together with a serialized registry buffer in one call.
     */
    public final native void uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_sfu_participant_update(long ptr,
                                                                                                                    RustBuffer.ByValue update,
                                                                                                                    RustBuffer.ByValue registry,
                                                                                                                    UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_handle_subscriber_handles(long ptr,
                                                                                                                 RustBuffer.ByValue message,
                                                                                                                 UniffiRustCallStatus uniffi_out_err);

    public final native void uniffi_livekit_uniffi_fn_method_remotedatatrackmanager_resend_subscription_updates(long ptr,
                                                                                                                   UniffiRustCallStatus uniffi_out_err);

    /**
     * Registry delegate methods take a handle rather than ptr. They return capabilities as a
     * buffer, the client protocol as an int, and identities as a buffer.
     */
    public final native RustBuffer.ByValue uniffi_livekit_uniffi_fn_method_remoteparticipantregistrydelegate_remote_capabilities(long handle,
        RustBuffer.ByValue participant_identity, UniffiRustCallStatus uniffi_out_err);

    public final native int uniffi_livekit_uniffi_fn_method_remoteparticipantregistrydelegate_remote_client_protocol(long handle,
        RustBuffer.ByValue participant_identity, UniffiRustCallStatus uniffi_out_err);

    public final native RustBuffer.ByValue uniffi_livekit_uniffi_fn_method_remoteparticipantregistrydelegate_remote_identities(long handle,
        UniffiRustCallStatus uniffi_out_err);
}
