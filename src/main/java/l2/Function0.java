package l2;

/** kotlin.jvm.functions.Function0, as an interface Java classes implement. */
public interface Function0 extends kotlin.jvm.functions.Function0<Object> {}
