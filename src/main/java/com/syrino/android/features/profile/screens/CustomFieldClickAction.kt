package com.syrino.android.features.profile.screens

import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.UserState

/**
 * The link button of a custom field on the profile edit screen (kind 3): opens the editor of
 * [field], where its answer (and link) is given, through the screen's edit callback.
 */
class CustomFieldClickAction(
    private val userState: UserState.Success,
    private val field: CustomField,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> userState.onCustomFieldEditClick(field)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
