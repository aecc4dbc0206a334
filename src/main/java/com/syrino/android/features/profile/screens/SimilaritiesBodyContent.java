/*
 * Composes the similarities text of a SimilaritiesState as body text, and skips the group when the
 * change flags and composer allow it.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.profile.models.SimilaritiesState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SimilaritiesBodyContent implements Function2 {
    public final SimilaritiesState state;

    public SimilaritiesBodyContent(SimilaritiesState similaritiesState) {
        this.state = similaritiesState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1228698521, changed, -1, "com.syrino.android.features.profile.screens.SimilaritiesContainer.<anonymous> (ProfileScreen.kt:1391)");
            }
            // The state is cast to SimilaritiesState.Success without a check, so this content must
            // only be composed for a successful state. Any other subtype throws a
            // ClassCastException here.
            SharedProfileComposablesKt.BodyText(StringKt.toMNString(((SimilaritiesState.Success) this.state).getSimilarities()), false, null, null, composer, 0, 14);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
