/*
 * Draws a long-text custom field's body on the edit form: the answer when it is not blank, then
 * the edit and delete buttons. It is a composable function object that holds the field and the
 * loaded user state.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;

import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.models.UserState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable body of a long text field on the edit form: the answer, then its edit and delete buttons.
 */
public final class LongTextCustomFieldBodyContent implements Function2 {
    public final CustomField field;
    public final UserState.Success success;

    public LongTextCustomFieldBodyContent(CustomField customField, UserState.Success success) {
        this.field = customField;
        this.success = success;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips only when the low two bits of changed are 2, meaning no reported input change, and
        // the composer is skipping; skipToGroupEnd then reuses the last output. Passing 0 leaves
        // LongTextCustomFieldBody to compare its own arguments.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            CustomFieldEditContentsKt.LongTextCustomFieldBody(this.field, this.success, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
