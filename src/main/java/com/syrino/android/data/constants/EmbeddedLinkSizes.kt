package com.syrino.android.data.constants

/**
 * The sizes an embedded link preview is drawn at.
 */
enum class EmbeddedLinkSizes
{
    SMALL,
    MEDIUM,
    LARGE
}
