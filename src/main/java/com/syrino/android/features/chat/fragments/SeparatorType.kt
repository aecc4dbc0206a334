package com.syrino.android.features.chat.fragments

/**
 * Which headers stand above a message of the legacy chat list: the date line and the author, or
 * the author only.
 */
enum class SeparatorType {
    TIMESTAMP_AND_ATTRIBUTION,
    ATTRIBUTION
}
