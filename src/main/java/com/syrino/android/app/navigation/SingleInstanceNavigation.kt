package com.syrino.android.app.navigation

/**
 * Marks a screen class of which the back stack holds one instance: showing it again returns to
 * the one already there.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleInstanceNavigation
