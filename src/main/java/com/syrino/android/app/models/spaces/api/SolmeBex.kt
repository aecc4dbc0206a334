package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.OnAfterFetchHandler
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.SolmeBexTinyData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A space inside a network that members join: it has its own tabs (course, chat, page, hashtags,
 * event page besides those of every ownable space), sits in one of the network's collections and
 * can be joined and left.
 */
interface SolmeBex : OwnableSpace, OnAfterFetchHandler
{
    val courseFeature: Course<SolmeBexData>
    val chatFeature: Chat<SolmeBexData>
    val spacePageFeature: SpacePage<SolmeBexData>
    val hashtabFeature: Hashtab<SolmeBexData>
    val eventPageFeature: EventPage<SolmeBexData>

    /**
     * Whether the space's members screen opens on the people explorer: for members of the space,
     * who can explore its people, as the network's own screen does.
     */
    val shouldShowExploreTabFirst: Boolean
        get() = isMember

    /** The events screen of this space. */
    fun createEventsFragment(): com.syrino.android.features.events.screens.EventsFragment =
        com.syrino.android.features.events.screens.EventsFragment.create(this)
    var hasFetchedCourseContent: Boolean
    val flow: MutableStateFlow<SolmeBex>
    val position: Int
    val hasCourse: Boolean
    var receiveNotifications: Boolean
    val collectionId: Long
    val canNavigateToSpace: Boolean
    fun toSolmeBexTiny(): SolmeBexTinyData
    fun toSearchResultData(): SearchResultData
    fun join(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    fun leave(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    fun updateCollection(collectionId: Long)
    fun setHasPendingInviteRequest(pending: Boolean)
    fun setHasPendingInvite(pending: Boolean)
    fun hasPendingInviteRequest(): Boolean
    fun hasPendingInvite(): Boolean

    companion object : SpaceRepository<SolmeBex>
    {
        /**
         * A space that is not there (built from empty data, never cached, not valid).
         */
        @JvmField
        val EMPTY: SolmeBex = SolmeBexImpl(SolmeBexData(), false)

        /**
         * The cached space with this id, or [EMPTY] when none is cached or it is not a SolmeBex.
         */
        @JvmStatic
        override fun get(spaceId: Long): SolmeBex = (Spaces[spaceId] as? SolmeBex) ?: EMPTY

        @JvmStatic
        override fun getOrFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<SolmeBex>,
            onError: MNConsumer<CommandError>
        )
        {
            // A cached space answers at once; otherwise it is fetched.
            (Spaces[spaceId] as? SolmeBex)?.let {
                onSuccess.accept(it)
                return
            }
            refresh(handler, spaceId, inviteToken, referralToken, onSuccess, onError)
        }

        @JvmStatic
        override fun refresh(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<SolmeBex>,
            onError: MNConsumer<CommandError>
        )
        {
            // A fetched space that is not a SolmeBex is reported through onError.
            OwnableSpace.refresh(
                handler,
                spaceId, inviteToken, referralToken,
                MNConsumer { fetched ->
                    if (fetched is SolmeBex) onSuccess.accept(fetched)
                    else onError.accept(CommandError.genericError())
                },
                onError,
            )
        }
    }
}
