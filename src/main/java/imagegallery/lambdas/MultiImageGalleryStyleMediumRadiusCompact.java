/*
 * Reads the medium corner radius from the app theme, the same token
 * MultiImageGalleryStyleMediumRadius reads, and returns it as an Object for the gallery style.
 */
package imagegallery.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class MultiImageGalleryStyleMediumRadiusCompact implements Function2 {
   public static final MultiImageGalleryStyleMediumRadiusCompact INSTANCE = new MultiImageGalleryStyleMediumRadiusCompact();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // This key differs from the other radius lambdas; the endReplaceGroup below closes the group
      // on the only path.
      composer.startReplaceGroup(200746745);
      // Trace events fire only while a trace is in progress.
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(200746745, changed, -1, "com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle.<anonymous> (MultiImageGalleryStyle.kt:46)");
      }

      float value = MNTheme.INSTANCE.getRadii(composer, 6).getMedium_D9Ej5fM();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      composer.endReplaceGroup();
      // The float is returned through ComposeValueBoxes.boxDp because invoke returns Object.
      return app.compose.buttons.ComposeValueBoxes.boxDp(value);
   }
}
