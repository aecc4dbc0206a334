package com.syrino.android.app.theme

/**
 * Marks a screen that is always shown in the given contrast mode, whatever the app setting is.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class LocalContrastMode(val value: AppContrastMode)
