package com.syrino.android.ui.compose.components.textfield

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Stable
import com.syrino.android.app.models.strings.MNString

/**
 * An outlined text field: its label, the helper text under it, the placeholder shown while it is
 * empty, the state holding its text, what runs when the text changes, whether it shows an error,
 * its line limits, the most characters it takes (none: no limit), whether it is read only, its
 * keyboard options, and what the keyboard's action key does.
 */
@Stable
data class TextFieldModel(
    val label: MNString,
    val helperText: MNString = MNString.EMPTY,
    val placeholder: MNString = MNString.EMPTY,
    val state: TextFieldState,
    val onValueChange: (String) -> Unit,
    val error: Boolean = false,
    val minLines: Int = 1,
    val maxLines: Int = 1,
    val maxCharacters: Int? = null,
    val readOnly: Boolean = false,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val onKeyboardAction: (() -> Unit)? = null,
)
