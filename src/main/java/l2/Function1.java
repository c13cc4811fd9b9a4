package l2;

/** kotlin.jvm.functions.Function1, as an interface Java classes implement. */
public interface Function1 extends kotlin.jvm.functions.Function1<Object, Object> {}
