package com.syrino.android.features.content.shared

/**
 * How the composer bar's commit button is shown: as an icon or as a text button.
 */
enum class CommitButtonType {
    ICON,
    TEXT,
}
