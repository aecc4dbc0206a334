package com.syrino.android.app.analytics

import java.io.Serializable

/**
 * Where an action happens, handed from screen to screen so that events logged further on name the
 * screen they started from. Empty until a screen sets its name.
 */
class AnalyticsContext(var screenName: String = "") : Serializable
