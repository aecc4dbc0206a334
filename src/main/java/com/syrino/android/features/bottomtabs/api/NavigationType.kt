package com.syrino.android.features.bottomtabs.api

import kotlin.reflect.KClass

/**
 * Marks a bottom tab's container with the navigation annotation of the screens it hosts
 * (e.g. [FeedNavigation]).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NavigationType(val value: KClass<out Annotation>)
