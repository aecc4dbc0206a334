/*
 * A shared stateless composable body, reached through INSTANCE, that draws the ic_debug_icon
 * drawable in the theme's icon emphasis color with an empty MNString, emitting trace start and end
 * events only while tracing is in progress.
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

public final class LogsIconLambda3 implements Function2 {
   public static final LogsIconLambda3 INSTANCE = new LogsIconLambda3();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // For changed = 10 the low two bits are 2, so a skipping composer jumps to the group end and
      // nothing is redrawn; for changed = 0 the bits are 0 and the icon is drawn.
      if((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-405178978, changed, -1, "com.syrino.android.features.debug.bugreporter.screens.ComposableSingletons$LogsFragmentKt.lambda-3.<anonymous> (LogsFragment.kt:172)");
         }

         int iconRes = R.drawable.ic_debug_icon;
         long iconColor = MNTheme.INSTANCE.getColors(composer, 6).getIconEmphasis_0d7_KjU();
         IconComponentKt.IconComponent(new IconModel(iconRes, iconColor, MNString.EMPTY, null), null, composer, 0, 2);
         // Tested again so the end event pairs with the start event written under the same
         // condition.
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }
}
