// Stand-in for LiveKit's generated uniffi runtime (not served): the type of RustCallHelper.state.
package shared

class HelperState
