/*
 * Draws the cover photo dialog as a composable lambda with no parameters, shared through the
 * single INSTANCE. Each call does one of two things. When the composer allows it, the call skips.
 * Otherwise it builds the dialog once, keeps it in the composition, and has it draw its Content,
 * with trace events only while a trace is recording.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.dialogs.compose.SmallDialog;

import app.actions4.SwitchFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CoverPhotoDialogLambda
    implements Function2
{
    public static final CoverPhotoDialogLambda INSTANCE = new CoverPhotoDialogLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // allows skipping. For example, changed 2 while skipping jumps to the group end, while
        // changed 0, 1 or 3 runs the body.
        if ((changed & 3) != 2 || !composer.getSkipping())
        {
            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventStart(1511358022, changed, -1, "com.syrino.android.features.profile.screens.ComposableSingletons$CoverPhotoDialogKt.lambda-1.<anonymous> (CoverPhotoDialog.kt:225)");
            }
            composer.startReplaceGroup(-670011819);
            Object rememberedValue = composer.rememberedValue();
            // Empty means nothing has been stored in this slot yet. So the dialog is created on
            // the first composition only, and every later pass reuses the same SmallDialog
            // instance.
            if (rememberedValue == Composer.Companion.getEmpty())
            {
                rememberedValue = CoverPhotoDialogKt.createCoverPhotoDialog(new SwitchFunction(17));
                composer.updateRememberedValue(rememberedValue);
            }
            ((SmallDialog) rememberedValue).Content(composer, 6);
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
