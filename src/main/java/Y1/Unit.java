package Y1;

/** kotlin.Unit: INSTANCE is Kotlin's own Unit value. */
public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {}
}
