/*
 * Renders the onboarding chooser screen in its unselected state for a Compose preview, with three
 * remembered click handlers that only write debug log lines. On the first composition each handler
 * slot is empty, so a new ActionLambda is created and stored there. Later compositions read back
 * the same instances, which keeps ChooserScreen's handler arguments identical from pass to pass.
 * The three slots must be read in the same order inside the replace group on every pass, because
 * remembered values are matched by position.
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

public final class ChooserScreenPreview implements Function2 {
    public static final ChooserScreenPreview INSTANCE = new ChooserScreenPreview();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Applies Compose's skip rule: when the low two bits of changed equal 2 and the composer
        // allows skipping, the whole group is jumped over and nothing is rebuilt.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(586432007, changed, -1, "com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$ChooserScreenKt.lambda-3.<anonymous> (ChooserScreen.kt:357)");
            }
            composer.startReplaceGroup(-59414873);
            Object rememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // Empty marks a slot that has never been written, so this branch runs only on the
            // first composition of this group.
            if (rememberedValue == companion.getEmpty()) {
                rememberedValue = new ActionLambda(4);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 onSignInClick = (Function0) rememberedValue;
            // The search and create handlers are read through
            // MessageFormatter.rememberedValueInGroup under their own keys, then filled the same
            // way when empty.
            Object rememberedSearch = MessageFormatter.rememberedValueInGroup(composer, -59413178);
            if (rememberedSearch == companion.getEmpty()) {
                rememberedSearch = new ActionLambda(5);
                composer.updateRememberedValue(rememberedSearch);
            }
            Function0 onSearchClick = (Function0) rememberedSearch;
            Object rememberedCreate = MessageFormatter.rememberedValueInGroup(composer, -59411514);
            if (rememberedCreate == companion.getEmpty()) {
                rememberedCreate = new ActionLambda(6);
                composer.updateRememberedValue(rememberedCreate);
            }
            Function0 onCreateClick = (Function0) rememberedCreate;
            composer.endReplaceGroup();
            // Passes false where the selected-state preview passes true. Apart from that flag and
            // the flag words, the two previews differ only in which ActionLambda instances they
            // remember.
            ChooserScreenKt.ChooserScreen(onSignInClick, onSearchClick, onCreateClick, false, null, composer, 438, 24);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
