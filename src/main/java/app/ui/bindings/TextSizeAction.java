/*
 * A no-argument action bound to a LogsFragmentModel, whose id chooses which text size change it
 * makes on each invocation.
 */
package app.ui.bindings;

import com.syrino.android.features.debug.bugreporter.screens.LogsFragment;
import com.syrino.android.features.debug.bugreporter.screens.LogsFragmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextSizeAction implements Function0 {
   public final int id;
   public final LogsFragmentModel model;

   /**
    * The id is final, so one instance always performs the same change.
    */
   public TextSizeAction(LogsFragmentModel model, int id) {
      this.id = id;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      // 0 shrinks the log text, any other id enlarges it
      switch (this.id) {
         case 0:
            int stable = LogsFragment.$stable;
            this.model.decreaseTextSize();
            // Unit.INSTANCE is returned because Function0 must yield an Object.
            return Unit.INSTANCE;
         default:
            int stableDefault = LogsFragment.$stable;
            this.model.increaseTextSize();
            return Unit.INSTANCE;
      }
   }
}
