package com.syrino.android.data.constants

/**
 * How a pushed fragment enters and leaves: without animation, sliding from the right or the
 * left (SLIDE_LEFT_IN_OUT slides the same way on pop), or fading.
 */
enum class FragmentAnimation
{
    NONE,
    SLIDE_RIGHT,
    SLIDE_LEFT,
    SLIDE_LEFT_IN_OUT,
    FADE
}
