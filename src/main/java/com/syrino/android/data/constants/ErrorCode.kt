package com.syrino.android.data.constants

/**
 * What went wrong with a command: HTTP failures by kind, client-side failures and NONE for no
 * error.
 */
enum class ErrorCode
{
    NONE,
    UNKNOWN,
    GENERIC_CLIENT_ERROR,
    GENERIC_SERVER_ERROR,
    AUTHENTICATION_FAIL,
    PAYMENT_REQUIRED,
    ACCOUNT_REMOVED,
    ACCOUNT_DISABLED,
    LOCKED_RESOURCE,
    UPGRADE_REQUIRED,
    MFA_REQUIRED,
    BAD_APPLICATION_STATE,
    BAD_RESPONSE,
    CANCELED_OPERATION,
    DEEP_LINK_FAIL,
    FILE_SIZE_EXCEEDED,
    UNPURCHASABLE_BUNDLE,
    NETWORK_ERROR,
    RETROFIT_ERROR,
    SSO_FAIL,
    LINKED_IN_FAIL
}
