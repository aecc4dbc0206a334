package com.syrino.android

/**
 * Marks a property whose value must never be logged or reported (keys, secrets, contact and
 * location data). SensitiveFieldsProcessor lists the serialized names of these properties in
 * [SensitiveFields], which the logging code masks.
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class Sensitive
