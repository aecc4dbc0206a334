package com.syrino.android.features.hashtags.models.constants

/**
 * Which field of the entity the hashtag goes into (sent lower-cased).
 */
enum class HashtagField {
    TITLE,
    DESCRIPTION,
    TEXT
}
