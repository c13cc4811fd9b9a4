package l2

/** kotlin.jvm.functions.Function0: click and action lambdas. */
typealias a_2 = () -> Any?
