package com.syrino.android.app.analytics

/**
 * What the user did, as logged: [action] is the verb sent as the event's action, and
 * [pastTenseAction] starts the event's name ("clicked ...", "viewed ...").
 */
enum class Action(val action: String, val pastTenseAction: String) {
  CLICK("click", "clicked"),
  SHARE("share", "shared"),
  VIEW("view", "viewed"),
  PLAY("play", "played"),
}
