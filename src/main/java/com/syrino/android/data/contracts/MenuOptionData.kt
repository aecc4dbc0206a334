package com.syrino.android.data.contracts

/**
 * An option of a menu that reports its choice as a named event.
 */
interface MenuOptionData {

    /** The event sent when the option is chosen. */
    val eventName: String
}
