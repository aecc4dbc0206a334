package com.syrino.android.data.constants

/**
 * The ways a post can be hidden for the current user; value is the type the server takes.
 */
enum class BlacklistTypes(val value: String)
{
    MUTE("mute"),
    NOT_INTERESTING("not_interesting")
}
