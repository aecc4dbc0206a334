package com.syrino.android.app.navigation.bottom

/**
 * A host told by its child screens when they start or stop consuming touches (scrolling
 * horizontally), so that it doesn't page away under them.
 */
interface ChildScrollNotifier {
    fun onChildScrollStateChanged(isChildConsumingTouches: Boolean)
}
