/*
 * Zero-argument callback that routes a custom field to one of the two handlers held by a
 * UserState.Success, chosen by the action id fixed at construction.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.models.UserState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CustomFieldEditAction implements Function0 {
    public final int actionId;
    public final UserState.Success success;
    public final CustomField field;

    public CustomFieldEditAction(UserState.Success success, CustomField customField, int actionId) {
        this.actionId = actionId;
        this.success = success;
        this.field = customField;
    }

    @Override
    public final Object invoke() {
        int actionId = this.actionId;
        CustomField field = this.field;
        UserState.Success success = this.success;
        // Only id 2 clears the field; ids 0 and 1 and any other value, such as 5, go to the edit
        // handler with the same field.
        switch (actionId) {
            case 0:
                success.getOnCustomFieldEditClick().invoke(field);
                break;
            case 1:
                success.getOnCustomFieldEditClick().invoke(field);
                break;
            case 2:
                success.getOnCustomFieldClearClick().invoke(field);
                break;
            default:
                success.getOnCustomFieldEditClick().invoke(field);
                break;
        }
        return Unit.INSTANCE;
    }
}
