package com.syrino.android.data.constants

/**
 * The directions in which a list loads more pages as it is scrolled.
 */
enum class InfiniteLoadStrategy
{
    NONE,
    FORWARD,
    BACKWARD,
    BOTH
}
