/*
 * Enumerates app configuration error kinds, with NONE declared first at ordinal zero.
 */
package com.syrino.android.data.constants

enum class AppConfigError
{
    NONE,
    GENERAL_FAILURE,
    CONNECTION_FAILURE,
    UPGRADE_REQUIRED,
    CONFIG_EMPTY,
    CONFIG_MISSING_NETWORK,
    AUTHENTICATION_FAILURE
}
