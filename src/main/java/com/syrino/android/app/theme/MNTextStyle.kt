package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/**
 * One entry of the type scale: a Compose [TextStyle] in the app's Roboto [fontFamily], plus
 * whether the text is shown in capitals.
 */
@Immutable
data class MNTextStyle(
    val style: TextStyle,
    val isAllCaps: Boolean = false,
) {
    constructor(
        fontWeight: FontWeight,
        fontSize: TextUnit,
        lineHeight: TextUnit,
        isAllCaps: Boolean = false,
    ) : this(
        style = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeight,
            fontSize = fontSize,
            lineHeight = lineHeight,
        ),
        isAllCaps = isAllCaps,
    )

    /** The same style, aligned as given. */
    fun copyWithAlignment(textAlign: TextAlign): MNTextStyle = copy(style = style.copy(textAlign = textAlign))

    /** The same style, drawn in the given color. */
    fun copyWithColor(color: Color): MNTextStyle = copy(style = style.copy(color = color))
}
