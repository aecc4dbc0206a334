package com.syrino.android.ui.compose.components.icon

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.strings.MNString

/**
 * A drawable icon with its tint (none keeps the drawable's own colours), the description read out
 * for it, and what a tap on it does (none: not clickable).
 */
@Immutable
data class IconModel(
    @DrawableRes val resId: Int,
    val tint: Color? = null,
    val contentDescription: MNString = MNString.EMPTY,
    val onClick: (() -> Unit)? = null,
) {
    /** For Java callers, which can't pass a Color: the tint as Color's packed value. */
    constructor(
        @DrawableRes resId: Int,
        tint: Long,
        contentDescription: MNString,
        onClick: (() -> Unit)?,
    ) : this(resId, Color(tint.toULong()), contentDescription, onClick)
}
