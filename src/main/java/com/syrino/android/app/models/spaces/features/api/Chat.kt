package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.models.spaces.features.ChatImpl
import com.syrino.android.features.midetec.data.SolmeBexData

/**
 * The chat tab of a space.
 */
interface Chat<T> : Feature<T>
{
    override val id: Id

    data class Id(override val value: Long) : Feature.FeatureId

    companion object
    {
        /**
         * A chat tab that is not there (built from empty space data).
         */
        @JvmField
        val EMPTY: Chat<SolmeBexData> = ChatImpl(SolmeBexData())
    }
}
