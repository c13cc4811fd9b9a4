package l2

/** kotlin.jvm.functions.Function2, as an interface Java classes implement. */
interface e_2 : kotlin.Function2<Any?, Any?, Any?>
