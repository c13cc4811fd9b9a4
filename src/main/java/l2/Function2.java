package l2;

/** kotlin.jvm.functions.Function2, as an interface Java classes implement. */
public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {}
