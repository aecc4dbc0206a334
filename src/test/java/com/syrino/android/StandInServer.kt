package com.syrino.android

import com.syrino.android.app.managers.Config
import com.syrino.stubs.api.ApiStandIn

/**
 * One API stand-in for the whole test run. The app makes its command service once per run, with the
 * server URL set at that moment, so every test that reaches the network (or starts the app) touches
 * [server] first: the property then names this stand-in before any call is made.
 */
object StandInServer {
    val server: ApiStandIn by lazy {
        ApiStandIn.start().also { System.setProperty(Config.SERVER_URL_PROPERTY, it.baseUrl()) }
    }
}
