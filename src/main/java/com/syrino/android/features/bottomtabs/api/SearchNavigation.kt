package com.syrino.android.features.bottomtabs.api

/**
 * Marks a screen that opens inside the search tab of the main screen.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SearchNavigation
