/*
 * Holds one colour span, from start to end, over edited text.
 */
package com.syrino.android.features.hashtags.util

import com.syrino.android.app.models.colors.MNColor

internal data class TextColorizationWrapper(
    val color: MNColor,
    val start: Int,
    val end: Int
)
