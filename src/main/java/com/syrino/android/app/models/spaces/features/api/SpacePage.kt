package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.models.spaces.features.SpacePageImpl
import com.syrino.android.features.midetec.data.SolmeBexData

/**
 * The page tab of a space: a post shown as the space's page, with its publishing status.
 */
interface SpacePage<T> : Feature<T>
{
    override val id: SpacePageId

    val status: String

    /**
     * A hidden page is not shown as a tab.
     */
    val isHidden: Boolean get() = status == HIDDEN_STATUS

    data class SpacePageId(override val value: Long) : Feature.FeatureId

    companion object
    {
        @JvmField
        val EMPTY: SpacePage<SolmeBexData> = SpacePageImpl(SolmeBexData())
    }
}

private const val HIDDEN_STATUS = "hidden"
