package kotlin.jvm.internal;

import kotlin.jvm.functions.Function2;

/**
 * Outline of an inlined Layout body: stores the compound key hash in the composer and applies it
 * to the node. It lives in a kotlin package, which Robolectric's sandbox leaves to the app class
 * loader, so it reaches the composer by reflection rather than by its type.
 */
public final class i_2 {
    private i_2() {}

    public static void i(int hash, Object composer, int value, Function2 block) {
        try {
            composer.getClass().getMethod("updateRememberedValue", Object.class).invoke(composer, hash);
            composer.getClass().getMethod("apply", Object.class, Function2.class).invoke(composer, value, block);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
