package com.syrino.android.features.profile.constants

/**
 * The section of a member's profile to scroll to when the profile opens.
 */
enum class ProfileScrollTarget {
    NONE,
    INTRODUCTION,
    LOCATION,
    LINKS
}
