package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.data.json.space.OwnableSpaceData

/**
 * What the events tab of a network and of a space share: the space data it reads (replaced by
 * [updateData]) and the id of the space it belongs to.
 */
abstract class BaseEventImpl<T : OwnableSpaceData>(
    var data: T
) : Event<T>
{
    override fun updateData(data: T)
    {
        this.data = data
    }

    override val parentId: Long
        get() = data.id
}
