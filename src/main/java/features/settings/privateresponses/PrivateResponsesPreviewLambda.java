/*
 * Singleton composable that renders PrivateResponsesScreen from fixed inputs. These are a fresh
 * list scroll state, the pageable model from PrivateResponsesScreenKt.getPageableModel, a
 * GalteTroModel wrapping that same model, and a remembered SwitchFunction callback. It holds no
 * state of its own, so the one INSTANCE can be shared.
 */
package features.settings.privateresponses;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.actions4.SwitchFunction;

import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.models.CustomFieldsPageableModel;
import com.syrino.android.features.settings.screens.PrivateResponsesScreenKt;
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PrivateResponsesPreviewLambda implements Function2 {
    public static final PrivateResponsesPreviewLambda INSTANCE = new PrivateResponsesPreviewLambda();

    public final void invoke(Composer composer, int $changed) {
        if ((($changed & 3) != 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-416395792, $changed, -1, "com.syrino.android.features.settings.screens.ComposableSingletons$PrivateResponsesScreenKt.lambda-2.<anonymous> (PrivateResponsesScreen.kt:396)");
            }
            // Each run of this body builds a new LazyListState positioned at item 0 with offset 0.
            LazyListState state = new LazyListState(0, 0);
            CustomFieldsPageableModel pageableModel = PrivateResponsesScreenKt.getPageableModel();
            GalteTroModel<Long, CustomField> loadingModel = new GalteTroModel<>(pageableModel, false, false, false);
            composer.startReplaceGroup(-1787945244);
            Object remembered = composer.rememberedValue();
            // With no keys, the callback is created only while the slot is still Empty, that is on
            // first composition. The same object is reused afterwards.
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new SwitchFunction(7);
                composer.updateRememberedValue(remembered);
            }
            Function1 callback = (Function1) remembered;
            composer.endReplaceGroup();
            // The same pageable model reaches the screen both directly and inside loadingModel, so
            // both read one source.
            PrivateResponsesScreenKt.PrivateResponsesScreen(state, loadingModel, pageableModel, callback, null, composer, 3072, 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }
}
