package com.syrino.android.presenters.utils

/**
 * A message logged to the server, recorded as a non-fatal exception so that the crash reports
 * show where it was logged from.
 */
class ServerLogException(message: String) : Exception(message)
