package com.syrino.android.features.chat.compose.enums

/**
 * Where a message's line separator (its reply count line) sits: above the message, or below it
 * inside or outside the message's padding.
 */
enum class ChatLineSeparatorPosition {
    TOP,
    BOTTOM_INSIDE,
    BOTTOM_OUTSIDE
}
