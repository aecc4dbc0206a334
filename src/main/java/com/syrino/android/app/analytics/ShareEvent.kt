package com.syrino.android.app.analytics

/**
 * The shares that are logged; shareEventName becomes part of the event's name and its default
 * object id.
 */
enum class ShareEvent(val shareEventName: String) {
  MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK("members explore empty space invite link"),
}
