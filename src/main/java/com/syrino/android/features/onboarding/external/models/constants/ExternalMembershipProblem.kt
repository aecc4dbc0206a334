package com.syrino.android.features.onboarding.external.models.constants

/**
 * Reason a membership cannot go ahead yet. NONE means no problem. The rest are grouped by network
 * kind: generic, private, paid, SSO, name confirmation and special cases.
 */
enum class ExternalMembershipProblem {
    NONE,
    UNKNOWN,

    // Generic errors
    REJOIN,
    REMOVED,
    BANNED,
    STALE_REQUEST_ACCESS,
    STALE_MEMBERSHIP_STATUS,

    // Private network errors
    PRIVATE_QUESTIONS_UNANSWERED,
    PRIVATE_APPROVAL_PENDING,
    PRIVATE_REQUEST_DENIED,

    // Paid network errors / bundle / plan selection
    PAID_BUNDLE_ARCHIVED,
    PAID_BUNDLE_UNAVAILABLE,
    PAID_PAYMENT_LAPSED,
    PAID_BUNDLE_SELECTION,

    // Paid networks with not payment
    PAID_QUESTIONS_UNANSWERED,
    PAID_QUESTIONS_AND_APPROVAL_UNANSWERED,
    PAID_APPROVAL_PENDING,
    PAID_QUESTIONS_AND_APPROVAL_PENDING,
    PAID_GATELESS_PENDING_PAYMENT,
    PAID_QUESTIONS_PENDING_PAYMENT,
    PAID_APPROVAL_PENDING_PAYMENT,
    PAID_QUESTIONS_AND_APPROVAL_PENDING_PAYMENT,
    PAID_APPROVAL_DENIED,
    PAID_QUESTIONS_AND_APPROVAL_DENIED,

    // SSO errors
    NO_TOKEN_SSO_JOIN_ATTEMPT,

    // Name confirmation
    NEEDS_TO_CONFIRM_NAME,

    // Special cases
    NEEDS_TO_DIRECT_JOIN_NETWORK;
}
