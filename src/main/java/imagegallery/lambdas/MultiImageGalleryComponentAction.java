/*
 * Captures every argument of a MultiImageGalleryComponent call so that Compose can run it again
 * later. invoke receives the Composer and a changed value it unboxes but ignores, recomputes the
 * flag mask from the stored changed value, then calls the composable again with the stored model,
 * modifier, style, handlers, enabled flag and defaults mask, returning Unit.
 */
package imagegallery.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryComponentKt;
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryModel;
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MultiImageGalleryComponentAction implements Function2 {
   /**
    * Only selects the switch branch in invoke; both branches make the same call, so every value
    * behaves alike.
    */
   public final int variant;
   public final MultiImageGalleryModel model;
   public final Modifier modifier;
   public final MultiImageGalleryStyle style;
   public final Function1 itemHandler;
   public final Function0 actionHandler;
   public final boolean enabledFlag;
   public final Function1 extraHandler;
   /**
    * Changed-flags mask from the original call; invoke ORs in bit 0 before passing it on.
    */
   public final int changed;
   /**
    * Passed to the composable untouched as its defaults mask.
    */
   public final int defaults;

   public MultiImageGalleryComponentAction(MultiImageGalleryModel model, Modifier modifier, MultiImageGalleryStyle style, Function1 itemHandler, Function0 actionHandler, boolean enabledFlag, Function1 extraHandler, int changed, int defaults, int variant) {
      this.variant = variant;
      this.model = model;
      this.modifier = modifier;
      this.style = style;
      this.itemHandler = itemHandler;
      this.actionHandler = actionHandler;
      this.enabledFlag = enabledFlag;
      this.extraHandler = extraHandler;
      this.changed = changed;
      this.defaults = defaults;
   }

   // Both variants recompose the gallery the same way.
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.variant) {
         case 0: {
            Composer composer = (Composer)composerArg;
            ((Integer)changedArg).intValue();
            // Setting bit 0 marks the rerun as forced under Compose's changed-flag convention, so
            // unchanged arguments alone do not let the composable skip.
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            MultiImageGalleryComponentKt.MultiImageGalleryComponent(this.model, this.modifier, this.style, this.itemHandler, this.actionHandler, this.enabledFlag, this.extraHandler, composer, updatedFlags, this.defaults);
            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)composerArg;
            ((Integer)changedArg).intValue();
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            MultiImageGalleryComponentKt.MultiImageGalleryComponent(this.model, this.modifier, this.style, this.itemHandler, this.actionHandler, this.enabledFlag, this.extraHandler, composer, updatedFlags, this.defaults);
            return Unit.INSTANCE;
         }
      }
   }
}
