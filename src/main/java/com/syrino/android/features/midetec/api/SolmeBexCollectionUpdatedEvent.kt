package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * A collection of flex spaces was renamed or changed.
 */
data class SolmeBexCollectionUpdatedEvent(val collection: SolmeBexCollection) : Event
