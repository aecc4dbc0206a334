/*
 * Composes a long-text custom field as a header that carries the field's title. Its body is drawn
 * by a nested LongTextCustomFieldBodyContent, which receives the same field and UserState.Success.
 * The header is tagged for UI tests, and the whole body is skipped when the change flags and
 * composer allow it.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.models.UserState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LongTextCustomFieldContent implements Function2 {
    public final CustomField field;
    public final UserState.Success success;

    public LongTextCustomFieldContent(CustomField customField, UserState.Success success) {
        this.field = customField;
        this.success = success;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1001077458, changed, -1, "com.syrino.android.features.profile.screens.CustomFields.<anonymous>.<anonymous> (ProfileEditScreen.kt:639)");
            }
            CustomField customField = this.field;
            // The body lambda is kept by rememberComposableLambda under a fixed key, so the header
            // receives a stable function whose contents are refreshed with the current field on
            // each recomposition.
            SharedProfileComposablesKt.HeaderText_942rkJo(StringKt.toMNString(customField.getTitle()), TestTagKt.testTag(Modifier.Companion, "Long Text Custom Field"), 0.0f, (Function2) ComposableLambdaKt.rememberComposableLambda(142097084, true, new LongTextCustomFieldBodyContent(customField, this.success), composer, 54), composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
