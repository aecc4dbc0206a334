/*
 * Five progress states of a membership-status step, each giving four derived booleans through
 * exhaustive when expressions. Because every getter lists each constant, adding a state will not
 * compile until every flag decides its value for it.
 */
package com.syrino.android.features.onboarding.external.models.constants

enum class ExternalMembershipStatusStepState {
    NOT_STARTED,
    INCOMPLETE_ACTIVE,
    /**
     * TROUBLE is the only state where isError is true; it still counts as started and active, but
     * not as complete.
     */
    TROUBLE,
    COMPLETE,
    COMPLETE_ACTIVE;

    val hasStarted: Boolean
        get() = when (this) {
            NOT_STARTED -> false
            COMPLETE,
            INCOMPLETE_ACTIVE,
            TROUBLE,
            COMPLETE_ACTIVE -> true
        }

    val isActive: Boolean
        get() = when (this) {
            NOT_STARTED -> false
            COMPLETE -> false
            INCOMPLETE_ACTIVE,
            TROUBLE,
            COMPLETE_ACTIVE -> true
        }

    val isComplete: Boolean
        get() = when (this) {
            NOT_STARTED -> false
            INCOMPLETE_ACTIVE -> false
            TROUBLE -> false
            COMPLETE -> true
            COMPLETE_ACTIVE -> true
        }

    val isError: Boolean
        get() = when (this) {
            NOT_STARTED -> false
            COMPLETE -> false
            INCOMPLETE_ACTIVE -> false
            TROUBLE -> true
            COMPLETE_ACTIVE -> false
        }
}
