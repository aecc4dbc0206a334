/*
 * Draws the ic_error_outline_icon drawable in the theme's icon emphasis color with an empty
 * MNString, as a shared stateless composable body reached through INSTANCE, with trace events
 * around the drawing only while tracing is in progress.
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

public final class LogsIconLambda2 implements Function2 {
   public static final LogsIconLambda2 INSTANCE = new LogsIconLambda2();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // Skipping needs both the low two bits of changed to equal 2 and the composer to report
      // skipping; changed = 2 qualifies, while changed = 3 gives 3 and always redraws the icon.
      if((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-581507235, changed, -1, "com.syrino.android.features.debug.bugreporter.screens.ComposableSingletons$LogsFragmentKt.lambda-2.<anonymous> (LogsFragment.kt:159)");
         }

         int iconRes = R.drawable.ic_error_outline_icon;
         long iconColor = MNTheme.INSTANCE.getColors(composer, 6).getIconEmphasis_0d7_KjU();
         IconComponentKt.IconComponent(new IconModel(iconRes, iconColor, MNString.EMPTY, null), null, composer, 0, 2);
         // Tested again so that an end event is only written under the same condition as its start
         // event.
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }
}
