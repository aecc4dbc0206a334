package com.syrino.android.features.hashtags.models.constants

/**
 * What the hashtag is written into; the server uses it to rank suggestions (sent lower-cased).
 */
enum class HashtagEntityType {
    POST,
    COMMENT,
    CHAT
}
