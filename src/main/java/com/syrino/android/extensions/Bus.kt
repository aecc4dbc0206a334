package com.syrino.android.extensions

import com.syrino.android.app.events.EventBus
import com.syrino.android.app.navigation.NavigationBus
import com.syrino.android.contexts.MBApplication

/**
 * The application's event bus, reachable from any object that posts or listens to events.
 */
val Any.eventBus: EventBus
    get() = MBApplication.eventBus

/**
 * The application's navigation bus, reachable from any object that asks for navigation.
 */
val Any.navigationBus: NavigationBus
    get() = MBApplication.navigationBus
