/*
 * Renders the onboarding chooser screen in its selected state for a Compose preview, using the
 * same remember-once pattern as the unselected preview. On the first composition the sign-in,
 * search and create handlers are ActionLambda instances 7, 8 and 9, which only log, and they are
 * stored in their slots. Later compositions reuse those stored instances. The slot reads must stay
 * in this order inside the replace group on every pass, because Compose matches remembered values
 * by position.
 */
package onboarding.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.chat.reactions.ActionLambda;
import ui.MessageFormatter;

public final class ChooserScreenSelectedPreview implements Function2 {
    public static final ChooserScreenSelectedPreview INSTANCE = new ChooserScreenSelectedPreview();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // If the low two bits of changed equal 2 and the composer can skip, the group is skipped
        // and the screen is not rebuilt.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1130972847, changed, -1, "com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$ChooserScreenKt.lambda-4.<anonymous> (ChooserScreen.kt:369)");
            }
            composer.startReplaceGroup(1448145896);
            Object rememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The slot is empty only on the first pass. From then on the stored handler is
            // returned, so the same object reaches ChooserScreen each time.
            if (rememberedValue == companion.getEmpty()) {
                rememberedValue = new ActionLambda(7);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 onSignInClick = (Function0) rememberedValue;
            // Each later slot is read under its own group key, then created and stored only if
            // still empty.
            Object rememberedSearch = MessageFormatter.rememberedValueInGroup(composer, 1448147591);
            if (rememberedSearch == companion.getEmpty()) {
                rememberedSearch = new ActionLambda(8);
                composer.updateRememberedValue(rememberedSearch);
            }
            Function0 onSearchClick = (Function0) rememberedSearch;
            Object rememberedCreate = MessageFormatter.rememberedValueInGroup(composer, 1448149255);
            if (rememberedCreate == companion.getEmpty()) {
                rememberedCreate = new ActionLambda(9);
                composer.updateRememberedValue(rememberedCreate);
            }
            Function0 onCreateClick = (Function0) rememberedCreate;
            composer.endReplaceGroup();
            // The fourth argument true is the selected state that distinguishes this preview from
            // the unselected one.
            ChooserScreenKt.ChooserScreen(onSignInClick, onSearchClick, onCreateClick, true, null, composer, 3510, 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
