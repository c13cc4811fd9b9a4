// Stand-in for LiveKit's data-track runtime (not served): a frame's u64 user timestamp as the Java converter holds it.
package core

class Timestamp(@JvmField val value: Long)
