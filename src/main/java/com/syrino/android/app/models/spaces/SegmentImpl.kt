/*
 * Wraps a segment's SegmentData as an observable Segment whose properties read through the current
 * data; refresh replaces that data from the network and caches the instance again in Spaces.
 * Companion factories build custom segments locally from a fresh SegmentData and flag them, so
 * they count as valid without server data.
 */
package com.syrino.android.app.models.spaces

import androidx.databinding.BaseObservable

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.presenters.utils.SubscriptionHandler

class SegmentImpl(spaceData: SegmentData) : BaseObservable(), Segment
{
    internal var spaceData: SegmentData = spaceData

    override val type: SpaceType = SpaceType.SEGMENT
    // Segments supply no silo label, so this stays empty.
    override val siloName: MNString = MNString.EMPTY

    override val avatarURL: String
        get() = spaceData.avatarURL
    override val createdAt: String
        get() = spaceData.createdAt
    override val creatorId: Long
        get() =  spaceData.creatorId
    override val description: String
        get() =  spaceData.description
    override val id: Long
        get() = spaceData.id
    override val lastActivityAt: String
        get() =  spaceData.lastActivityAt
    override val location: String
        get() =  spaceData.location
    override val memberCount: Int
        get() =  spaceData.memberCount
    // name and title both read spaceData.title.
    override val name: String
        get() =  spaceData.title
    override val responseType: ResponseType?
        get() =  spaceData.responseType
    override val theme: ThemeData
        get() =  spaceData.theme
    override val title: String
        get() =  spaceData.title
    override val updatedAt: String
        get() =  spaceData.updatedAt
    // A custom segment is valid even when its locally built data is empty.
    override val isValid: Boolean
        get() = spaceData.isNotEmpty || isCustom

    // Only the companion factories set this to true; instances built directly from server data
    // keep false.
    override var isCustom: Boolean = false
        private set

    // Same order as the live space: replace spaceData, cache this instance, then run onSuccess; on
    // error the data is left unchanged.
    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getSegment(handler, id, {
            spaceData = it
            Spaces.cache(this)
            onSuccess.run()
        }, onError)
    }

    companion object
    {
        // Sets title and responseType on a fresh SegmentData and marks the result custom.
        fun createCustom(title: String, type: ResponseType): SegmentImpl
        {
            val spaceData = SegmentData().apply {
                this.title = title
                this.responseType = type
            }
            return SegmentImpl(spaceData).apply {
                this.isCustom = true
            }
        }

        // Like createCustom, but sets only the title and leaves responseType at SegmentData's
        // default.
        fun createCustomMemberCategory(title: String): SegmentImpl
        {
            val spaceData = SegmentData().apply {
                this.title = title
            }

            return SegmentImpl(spaceData).apply {
                this.isCustom = true
            }
        }
    }
}
