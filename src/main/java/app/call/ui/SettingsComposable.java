/*
 * Emits one of several Compose calls, chosen by type, each passing the stored Function0 as the
 * first argument. Types 0 and 1 call M.L0_2.g with ChatComposables.buttonContent or
 * secondButtonContent. Types 2, 3, 5 and any other value call M.L0_2.e with a different icon
 * lambda. Type 4 calls M.v.b with SettingsLambdas.topBarTitle and a nested SettingsComposable of
 * type 3. Every branch first skips when the lowest two change bits equal 2 and the composer is
 * skipping.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsComposable implements Function2 {
    public final int type;
    /**
     * Despite its name, this holds a Function0 that every branch passes on as its first argument.
     */
    public final Function0 scale;

    public SettingsComposable(Function0 function0, int type) {
        this.type = type;
        this.scale = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ComposableLambda composableLambda = ChatComposables.buttonContent;
                    // Types 0 and 1 differ only in the content lambda; the trailing ints are the
                    // same fixed values in both.
                    M.L0_2.g(this.scale, null, false, null, null, null, composableLambda, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    ComposableLambda composableLambda2 = ChatComposables.secondButtonContent;
                    M.L0_2.g(this.scale, null, false, null, null, null, composableLambda2, composer2, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    ComposableLambda composableLambda3 = GroupComposables.backIcon;
                    // Types 2, 3, 5 and the default share one call shape and differ only in the
                    // icon lambda, which is GroupComposables.backIcon here and a SettingsLambdas
                    // icon in the others.
                    M.L0_2.e(this.scale, null, false, null, composableLambda3, composer3, 196608, 30);
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    ComposableLambda composableLambda4 = SettingsLambdas.navigationIcon;
                    M.L0_2.e(this.scale, null, false, null, composableLambda4, composer4, 196608, 30);
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    // Type 4 builds a new SettingsComposable of type 3 with the same Function0 and
                    // wraps it with X.f_2.b under a fixed key. The nested content therefore
                    // renders SettingsLambdas.navigationIcon through M.L0_2.e.
                    M.v.b(SettingsLambdas.topBarTitle, null, X.f_2.b(-251355427, new SettingsComposable(this.scale, 3), composer5), null, 0.0f, null, null, composer5, 390, 250);
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    ComposableLambda composableLambda8 = SettingsLambdas.actionIcon;
                    M.L0_2.e(this.scale, null, false, null, composableLambda8, composer6, 196608, 30);
                }
                return Unit.INSTANCE;
            default:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                } else {
                    ComposableLambda composableLambda9 = SettingsLambdas.secondActionIcon;
                    M.L0_2.e(this.scale, null, false, null, composableLambda9, composer7, 196608, 30);
                }
                return Unit.INSTANCE;
        }
    }
}
