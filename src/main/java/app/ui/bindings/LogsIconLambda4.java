/*
 * Draws the ic_event_n_icon drawable, tinted with the theme's icon emphasis color and given an
 * empty MNString, as a stateless composable body shared through INSTANCE, with trace events around
 * it only while tracing is in progress.
 */
package app.ui.bindings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.ui.compose.components.icon.IconComponentKt;
import com.syrino.android.ui.compose.components.icon.IconModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LogsIconLambda4 implements Function2 {
   public static final LogsIconLambda4 INSTANCE = new LogsIconLambda4();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // When changed & 3 is 2, as for changed = 2 or 6, and the composer is skipping, the body is
      // skipped; any other low bits, such as changed = 5 giving 1, draw the icon.
      if((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-228850721, changed, -1, "com.syrino.android.features.debug.bugreporter.screens.ComposableSingletons$LogsFragmentKt.lambda-4.<anonymous> (LogsFragment.kt:191)");
         }

         int iconRes = R.drawable.ic_event_n_icon;
         long iconColor = MNTheme.INSTANCE.getColors(composer, 6).getIconEmphasis_0d7_KjU();
         IconComponentKt.IconComponent(new IconModel(iconRes, iconColor, MNString.EMPTY, null), null, composer, 0, 2);
         // Tested again so the end event is only written under the same condition as the start
         // event.
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }
}
