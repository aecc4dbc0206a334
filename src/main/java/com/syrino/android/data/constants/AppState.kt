package com.syrino.android.data.constants

/**
 * The stages the app passes through from launch to normal use, plus the two failure states.
 */
enum class AppState
{
    UNINITIALIZED,
    PRE_BOOT,
    BOOT,
    ADVANCED_BOOT,
    ONBOARDING,
    PRE_NORMAL,
    NORMAL,
    ERROR,
    FAILED
}
