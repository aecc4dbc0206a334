package com.syrino.android.data.contracts

/**
 * A model that lives as long as the signed-in session and is told when it starts, stops and ends.
 */
interface SessionModel {

    /** A session has started. */
    fun onSessionInitialize()

    /** The session stops for now (for example the network is switched) and may come back. */
    fun onSessionShutdown()

    /** The session has ended for good (sign-out); its data must go. */
    fun onSessionTerminate()
}
