package androidx.lifecycle

/** The obfuscated name of LifecycleOwner (c() = getLifecycle, a(observer) = addObserver: app/call2/CallActionNames.kt). */
typealias u_2 = LifecycleOwner
