package com.syrino.android.features.profile.screens

import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.models.CustomField

/**
 * Saves the entered text to the current user's text custom field.
 */
class UpdateTextFieldLambda(private val field: CustomField) : suspend (CharSequence) -> Unit {
    override suspend fun invoke(text: CharSequence) {
        // The text is turned into a String when the call runs, and the current user is looked up
        // at that same moment.
        User.current().updateTextCustomField(field, text.toString())
    }
}
