package com.syrino.android.features.profile.models

import androidx.compose.foundation.text.input.TextFieldState

/**
 * The editable texts of the profile edit screen.
 */
data class TextFieldValues(
    val firstNameTextFieldValue: TextFieldState = TextFieldState(),
    val lastNameTextFieldValue: TextFieldState = TextFieldState(),
    val miniBioTextFieldValue: TextFieldState = TextFieldState(),
    val aboutMeTextFieldValue: TextFieldState = TextFieldState()
)
