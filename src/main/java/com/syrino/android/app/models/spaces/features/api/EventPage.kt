package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.models.spaces.features.EventPageImpl
import com.syrino.android.features.midetec.data.SolmeBexData

/**
 * The event page tab of a space: an event post shown as a page, with its publishing status.
 */
interface EventPage<T> : Feature<T>
{
    override val id: EventPageId

    val status: String

    /**
     * A hidden page is not shown as a tab.
     */
    val isHidden: Boolean get() = status == HIDDEN_STATUS

    data class EventPageId(override val value: Long) : Feature.FeatureId

    companion object
    {
        @JvmField
        val EMPTY: EventPage<SolmeBexData> = EventPageImpl(SolmeBexData())
    }
}

private const val HIDDEN_STATUS = "hidden"
