package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * The JvmName keeps the Java getter named asSolmeBex rather than getAsSolmeBex.
 */
val OwnableSpace.asSolmeBex: SolmeBex?
    @JvmName("asSolmeBex")
    get() = this as? SolmeBex

val OwnableSpace.hasCourse: Boolean
    /**
     * This is false for any space that is not a SolmeBex.
     */
    @JvmName("hasCourse")
    get() = asSolmeBex?.hasCourse ?: false
