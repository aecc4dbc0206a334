/*
 * Names the states a membership status step can be in and derives four flags from each through
 * exhaustive when blocks, so a new constant will not compile until every flag decides on it.
 */
package com.syrino.android.features.onboarding.internal.models.constants

enum class InternalMembershipStatusStepState
{
    NOT_STARTED,
    INCOMPLETE_ACTIVE,
    TROUBLE,
    COMPLETE,
    COMPLETE_ACTIVE;

    val hasStarted: Boolean
        get() = when(this)
        {
            NOT_STARTED -> false
            COMPLETE,
            INCOMPLETE_ACTIVE,
            TROUBLE,
            COMPLETE_ACTIVE -> true
        }

    val isActive: Boolean
        get() = when(this)
        {
            NOT_STARTED,
            COMPLETE -> false
            INCOMPLETE_ACTIVE,
            TROUBLE,
            COMPLETE_ACTIVE -> true
        }

    val isComplete: Boolean
        get() = when(this)
        {
            NOT_STARTED,
            INCOMPLETE_ACTIVE,
            TROUBLE -> false
            COMPLETE,
            COMPLETE_ACTIVE -> true
        }

    // TROUBLE is the only error state, and it also counts as started and active but not complete.
    val isError: Boolean
        get() = when(this)
        {
            NOT_STARTED,
            COMPLETE,
            INCOMPLETE_ACTIVE,
            COMPLETE_ACTIVE -> false
            TROUBLE -> true
        }
}
