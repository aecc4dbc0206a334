package com.syrino.android.ui.compose.components.title

/**
 * @param hasDivider Adds a divider to the bottom of the Title
 */
data class TitleModel(
    val hasDivider: Boolean = false,
    val colorStyle: ColorStyle = ColorStyle.DEFAULT
)
