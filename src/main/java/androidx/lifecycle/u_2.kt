package androidx.lifecycle

/** LifecycleOwner as u_2 (c() = getLifecycle, a(observer) = addObserver: app/call2/CallActionNames.kt). */
typealias u_2 = LifecycleOwner
