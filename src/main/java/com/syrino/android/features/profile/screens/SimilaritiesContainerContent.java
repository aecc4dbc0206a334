/*
 * Draws the placeholder for the similarities section. Whenever the body runs it shows loading
 * dots. If the state is still Empty, it first asks that state to start fetching.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsComponentKt;
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SimilaritiesContainerContent
    implements Function2
{
    public final SimilaritiesState state;

    public SimilaritiesContainerContent(SimilaritiesState similaritiesState)
    {
        this.state = similaritiesState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of changed are 2 and the composer allows
        // skipping.
        if ((changed & 3) != 2 || !composer.getSkipping())
        {
            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventStart(924006434, changed, -1, "com.syrino.android.features.profile.screens.SimilaritiesContainer.<anonymous> (ProfileScreen.kt:1382)");
            }
            // The fetch is triggered during composition, so each pass that is not skipped calls
            // onFetch again for as long as the state stays Empty.
            SimilaritiesState similaritiesState = this.state;
            // Nothing loaded yet: start fetching while the loading dots show
            if (similaritiesState instanceof SimilaritiesState.Empty)
            {
                ((SimilaritiesState.Empty) similaritiesState).getOnFetch().invoke();
            }
            // The dots are drawn for every state this lambda receives, not only Empty, and a new
            // model is created on each pass.
            LoadingDotsComponentKt.LoadingDotsComponent(new LoadingDotsModel(), null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventEnd();
            }
        }
        else
        {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
