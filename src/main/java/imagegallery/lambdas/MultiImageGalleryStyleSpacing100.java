/*
 * Reads the 100 spacing token from the app theme's spaces within the current composition and
 * returns it as an Object for the gallery style.
 */
package imagegallery.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class MultiImageGalleryStyleSpacing100 implements Function2 {
   public static final MultiImageGalleryStyleSpacing100 INSTANCE = new MultiImageGalleryStyleSpacing100();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // The group opened with this key is closed by the endReplaceGroup below, with no early
      // return between them.
      composer.startReplaceGroup(-1660029416);
      // Tracing is recorded only while a trace is in progress.
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1660029416, changed, -1, "com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle.<anonymous> (MultiImageGalleryStyle.kt:38)");
      }

      float value = MNTheme.INSTANCE.getSpaces(composer, 6).getSpacing100_D9Ej5fM();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      composer.endReplaceGroup();
      // invoke returns Object, so the float goes through ComposeValueBoxes.boxDp.
      return app.compose.buttons.ComposeValueBoxes.boxDp(value);
   }
}
