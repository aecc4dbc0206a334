package com.syrino.android.features.onboarding.internal.models.constants

/**
 * Why joining a paid bundle from inside the app cannot go ahead yet. NONE means no problem;
 * STARTING_NEW_INTERNAL_ONBOARDING_SESSION means there is no membership status for the bundle yet.
 */
enum class InternalMembershipProblem {
    NONE,
    UNKNOWN,
    STARTING_NEW_INTERNAL_ONBOARDING_SESSION,

    PAID_BUNDLE_ARCHIVED,
    PAID_BUNDLE_UNAVAILABLE,

    PAID_QUESTIONS_UNANSWERED,
    PAID_QUESTIONS_AND_APPROVAL_UNANSWERED,
    PAID_APPROVAL_PENDING,
    PAID_QUESTIONS_AND_APPROVAL_PENDING,
    PAID_GATELESS_PENDING_PAYMENT,
    PAID_QUESTIONS_PENDING_PAYMENT,
    PAID_APPROVAL_PENDING_PAYMENT,
    QUESTIONS_AND_APPROVAL_PENDING_PAYMENT,
    PAID_APPROVAL_DENIED,
    PAID_QUESTIONS_AND_APPROVAL_DENIED
}
