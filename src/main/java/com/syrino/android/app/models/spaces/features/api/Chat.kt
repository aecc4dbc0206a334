package com.syrino.android.app.models.spaces.features.api

/**
 * The chat tab of a space.
 */
interface Chat<T> : Feature<T>
{
    override val id: Id

    data class Id(override val value: Long) : Feature.FeatureId

}
