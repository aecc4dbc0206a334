package com.syrino.android.data.constants

/**
 * Whether deep links can be handled now, or must wait until the app is ready for them.
 */
enum class DeepLinkState
{
    READY,
    BUSY_DEFERRED
}
