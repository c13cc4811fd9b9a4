// Stand-in for LiveKit's generated uniffi runtime (not served): the converter type of optional values.
package io.livekit.uniffi;

public interface FfiConverterNullable extends FfiConverterType {
}
