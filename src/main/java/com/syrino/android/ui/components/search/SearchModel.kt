package com.syrino.android.ui.components.search

import androidx.compose.foundation.text.input.TextFieldState
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * The state of a [SearchComponent]: the text typed so far, the hint shown while it is empty,
 * whether the field takes input, and who hears the query when the user submits it.
 */
class SearchModel(
    val textFieldState: TextFieldState = TextFieldState(),
    val hint: MNString = MNString.fromStringRes(R.string.searchTitle),
    val isEnabled: Boolean = true,
    val onSearch: ((String) -> Unit)? = null,
)
