package com.syrino.android.features.profile.screens

import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.models.CustomField

/**
 * Takes what the member typed into a short text custom field as the field's answer of the user
 * being edited, marking the custom fields changed for the next save.
 */
class CustomFieldTextCallback(val field: CustomField, val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        User.current().updateTextCustomField(field, text)
    }
}
