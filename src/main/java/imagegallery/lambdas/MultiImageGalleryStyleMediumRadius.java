/*
 * Reads the medium corner radius from the app theme within the current composition and returns it
 * as an Object for the gallery style.
 */
package imagegallery.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class MultiImageGalleryStyleMediumRadius implements Function2 {
   public static final MultiImageGalleryStyleMediumRadius INSTANCE = new MultiImageGalleryStyleMediumRadius();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // Opens a replace group under its own key; the endReplaceGroup below closes it, and no path
      // between them returns early.
      composer.startReplaceGroup(-1852960617);
      // Tracing runs only while a trace is in progress, start and end checked alike.
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1852960617, changed, -1, "com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle.<anonymous> (MultiImageGalleryStyle.kt:37)");
      }

      float value = MNTheme.INSTANCE.getRadii(composer, 6).getMedium_D9Ej5fM();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      composer.endReplaceGroup();
      // invoke must return Object, so the float goes through ComposeValueBoxes.boxDp.
      return app.compose.buttons.ComposeValueBoxes.boxDp(value);
   }
}
