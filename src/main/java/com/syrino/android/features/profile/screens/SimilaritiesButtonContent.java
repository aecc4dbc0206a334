/*
 * Composes a medium primary button labelled with the see_full_similarities string resource.
 * Clicking it runs a ProfileCallbackAction built over the captured SimilaritiesState. The label is
 * resolved from resources on each run, and the callback is stored in the composition and rebuilt
 * only when the state changes.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.syrino.android.R;
import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.ui.compose.components.button.SimpleButtonComponentKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonModel;
import com.syrino.android.ui.compose.components.button.SimpleButtonSize;
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SimilaritiesButtonContent implements Function2 {
    public final SimilaritiesState state;

    public SimilaritiesButtonContent(SimilaritiesState similaritiesState) {
        this.state = similaritiesState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Number) changedArg).intValue();
        // The test is written the other way round from the sibling contents: it skips only when
        // the low two bits of the flags equal 2 and the composer allows skipping, and otherwise
        // draws the button.
        if ((changedFlags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1401112602, changedFlags, -1, "com.syrino.android.features.profile.screens.SimilaritiesContainer.<anonymous> (ProfileScreen.kt:1399)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.see_full_similarities, composer, 6);
            composer.startReplaceGroup(-95649712);
            SimilaritiesState similaritiesState = this.state;
            // Compose's changed compares with equals rather than identity. An equal but new state
            // object keeps the remembered callback, while an unequal state replaces it.
            boolean changed = composer.changed(similaritiesState);
            Object rememberedValue = composer.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ProfileCallbackAction(similaritiesState, 7);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceGroup();
            SimpleButtonComponentKt.SimpleButtonComponent(new SimpleButtonModel(stringResource, true, null, null, false, (Function0) rememberedValue), new SimplePrimaryButtonStyle(SimpleButtonSize.Medium.INSTANCE), null, null, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
