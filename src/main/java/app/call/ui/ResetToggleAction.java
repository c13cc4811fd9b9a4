/*
 * Updates two states together, chosen by type. What query receives depends on the branch: type 0
 * writes an empty string, types 1 to 3 write true, and any other type writes null. The caller's
 * state must accept that value.
 */
package app.call.ui;

import androidx.compose.runtime.MutableState;
import app.util.CommonHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetToggleAction implements Function0 {
   public final int type;
   public final MutableState flag;
   public final MutableState query;

   public ResetToggleAction(MutableState mutableState, MutableState mutableState2, int i) {
      this.type = i;
      this.flag = mutableState;
      this.query = mutableState2;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      MutableState mutableState = this.query;
      switch (this.type) {
         case 0:
            MutableState mutableState2 = this.flag;
            // Type 0 inverts flag, which must hold a non-null Boolean, then empties query; for
            // example, a true flag becomes false.
            mutableState2.setValue(Boolean.valueOf(((Boolean) mutableState2.getValue()).booleanValue() ^ true));
            mutableState.setValue("");
            return unit;
         case 1:
            this.flag.setValue(Boolean.FALSE);
            mutableState.setValue(Boolean.TRUE);
            return unit;
         case 2:
            // Types 2 and 3 set flag through CommonHelpers.setBooleanState instead of calling
            // setValue.
            CommonHelpers.setBooleanState(this.flag, false);
            mutableState.setValue(Boolean.TRUE);
            return unit;
         case 3:
            CommonHelpers.setBooleanState(this.flag, false);
            mutableState.setValue(Boolean.TRUE);
            return unit;
         default:
            this.flag.setValue(Boolean.FALSE);
            mutableState.setValue(null);
            return unit;
      }
   }
}
