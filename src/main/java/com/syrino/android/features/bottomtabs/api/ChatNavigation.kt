package com.syrino.android.features.bottomtabs.api

/**
 * Marks a screen that opens inside the chat tab of the main screen.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ChatNavigation
