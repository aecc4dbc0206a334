package com.syrino.android.features.midetec.api

import com.syrino.android.app.events.Event

/**
 * A collection of flex spaces was deleted.
 */
data class SolmeBexCollectionDeletedEvent(val collection: SolmeBexCollection) : Event
