package z2;

/** kotlinx.coroutines.flow.FlowCollector. */
public interface f_2 extends kotlinx.coroutines.flow.FlowCollector<Object> {}
