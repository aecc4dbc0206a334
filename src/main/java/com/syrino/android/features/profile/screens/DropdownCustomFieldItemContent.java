package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;

import com.syrino.android.app.models.spaces.api.Segment;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.models.UserState;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Composable item of a dropdown field's chip row: one picked segment, whose tap opens the field's
 * editor.
 */
public final class DropdownCustomFieldItemContent implements Function3 {
    public final CustomField field;
    public final UserState.Success success;

    public DropdownCustomFieldItemContent(CustomField customField, UserState.Success success) {
        this.field = customField;
        this.success = success;
    }

    @Override
    public final Object invoke(Object segmentArg, Object composerArg, Object changedArg) {
        Segment segment = (Segment) segmentArg;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The segment is an argument, so the body is not skipped on its own flags.
        CustomFieldEditContentsKt.CustomFieldSegmentChip(segment, this.field, this.success, composer, 0);
        return Unit.INSTANCE;
    }
}
