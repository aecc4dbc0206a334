package com.syrino.android.ui.fragments.constants

/**
 * The kind of screen a fragment or activity belongs to. Navigating to a fragment whose context
 * differs from the activity's (other than NONE) switches activities first.
 */
enum class ScreenContext {
    NONE,
    LIVE,
}
