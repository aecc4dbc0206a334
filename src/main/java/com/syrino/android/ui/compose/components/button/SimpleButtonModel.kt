package com.syrino.android.ui.compose.components.button

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

/**
 * A simple button's content and state: its text, whether it takes taps, optional icons before and
 * after the text, whether it shows a spinner instead of the text, and what a tap does.
 */
@Immutable
data class SimpleButtonModel(
    val text: String,
    val enabled: Boolean = true,
    @DrawableRes val leadingIcon: Int? = null,
    @DrawableRes val trailingIcon: Int? = null,
    val loading: Boolean = false,
    val onClick: () -> Unit,
)
