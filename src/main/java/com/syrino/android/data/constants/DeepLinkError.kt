/*
 * Enumerates deep link result kinds, with NONE declared first at ordinal zero.
 */
package com.syrino.android.data.constants

enum class DeepLinkError
{
    NONE,
    DEFERRED,
    BUSY,
    APP_ERROR,
    UNRESOLVED,
    NOTHING_DEFERRED,
    ENDPOINT_FAILED
}
