package com.syrino.android.features.detail.constants

/**
 * Look of the "next/previous post" card under a course post: a post the member can open, a
 * locked one, or the end of the course.
 */
enum class PostNavigationCardStyle {
    UNLOCKED,
    LOCKED,
    LAST
}
