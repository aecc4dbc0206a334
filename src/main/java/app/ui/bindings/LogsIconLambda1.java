/*
 * A stateless composable body shared through INSTANCE that draws one star icon, tinted with the
 * theme's icon emphasis color and given an empty MNString, bracketed by trace events only while
 * tracing is in progress.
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

public final class LogsIconLambda1 implements Function2 {
   public static final LogsIconLambda1 INSTANCE = new LogsIconLambda1();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // With changed = 6 the low two bits are 2, so if the composer is skipping, the whole body is
      // passed over and the earlier output kept; with changed = 1 the bits are 1 and the icon is
      // always drawn.
      if((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-135978842, changed, -1, "com.syrino.android.features.debug.bugreporter.screens.ComposableSingletons$LogsFragmentKt.lambda-1.<anonymous> (LogsFragment.kt:146)");
         }

         int iconRes = R.drawable.ic_star;
         long iconColor = MNTheme.INSTANCE.getColors(composer, 6).getIconEmphasis_0d7_KjU();
         IconComponentKt.IconComponent(new IconModel(iconRes, iconColor, MNString.EMPTY, null), null, composer, 0, 2);
         // Checked again so that the end event is written under the same condition as the start
         // event.
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }
}
