package l2

/** kotlin.jvm.functions.Function1: one-argument callbacks. */
typealias c_2 = (Any?) -> Any?
