package com.syrino.android.features.bottomtabs.api

/**
 * Marks a screen that opens inside the notifications tab of the main screen.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NotificationNavigation
