/*
 * Reads the large corner radius from the app theme within the current composition and returns it
 * as an Object, for the gallery style's large-radius slot.
 */
package imagegallery.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class MultiImageGalleryStyleLargeRadius implements Function2 {
   public static final MultiImageGalleryStyleLargeRadius INSTANCE = new MultiImageGalleryStyleLargeRadius();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // This group key must be closed by the endReplaceGroup below; nothing between them returns
      // early, so the pair always matches.
      composer.startReplaceGroup(2107321297);
      // Trace events are emitted only while a trace is in progress.
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(2107321297, changed, -1, "com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle.<anonymous> (MultiImageGalleryStyle.kt:55)");
      }

      float value = MNTheme.INSTANCE.getRadii(composer, 6).getLarge_D9Ej5fM();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      composer.endReplaceGroup();
      // invoke must return Object, so the float goes through ComposeValueBoxes.boxDp.
      return app.compose.buttons.ComposeValueBoxes.boxDp(value);
   }
}
