/*
 * Composes a dropdown custom field as a titled flow row. The field's title and description become
 * MNStrings, and its segment items are the row's data. Two nested composable lambdas fill the row,
 * one for per-item content and one for extra content, and both are built from the same field and
 * UserState.Success. The row is tagged for UI tests, and the group is skipped when the change
 * flags and composer permit.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.models.UserState;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DropdownCustomFieldContent implements Function2 {
    public final CustomField field;
    public final UserState.Success success;

    public DropdownCustomFieldContent(CustomField customField, UserState.Success success) {
        this.field = customField;
        this.success = success;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(579808394, changed, -1, "com.syrino.android.features.profile.screens.CustomFields.<anonymous>.<anonymous> (ProfileEditScreen.kt:559)");
            }
            CustomField customField = this.field;
            // Items are read from the field's segments each time this body runs, so a new segment
            // list shows up on the next recomposition.
            Collection items = customField.getSegments().items;
            Modifier testTag = TestTagKt.testTag(Modifier.Companion, "Dropdown Custom Field");
            DropdownCustomFieldItemContent itemContent = new DropdownCustomFieldItemContent(customField, this.success);
            DropdownCustomFieldExtraContent extraContent = new DropdownCustomFieldExtraContent(customField, this.success);
            // Both child lambdas go through rememberComposableLambda with fixed keys. The composer
            // therefore keeps one lambda instance per key and swaps in the newly built content
            // object on each run, instead of handing FlowRowWithTitle a fresh function every time.
            SharedProfileComposablesKt.FlowRowWithTitle(StringKt.toMNString(customField.getTitle()), StringKt.toMNString(customField.getDescription()), items, (Function3) ComposableLambdaKt.rememberComposableLambda(1472876291, true, itemContent, composer, 54), (Function2) ComposableLambdaKt.rememberComposableLambda(490516897, true, extraContent, composer, 54), testTag, composer, 224256, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
