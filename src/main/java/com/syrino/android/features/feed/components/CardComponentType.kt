package com.syrino.android.features.feed.components

/**
 * The parts a post card is assembled from; a PostCardComposite keeps one component per type.
 */
enum class CardComponentType {
    STORY,
    ATTRIBUTION_TITLE,
    SPACE_NAME_TEXT,
    LOCATION_AND_DATE_TEXT,
    HERO_MEDIA,
    MEDIA_COMPOSITE,
    PROGRESS,
    TAGS,
    REACTIONS_BAR,
    ACTION_BAR,
    REACT_AND_COMMENT_ACTION_BAR
}
