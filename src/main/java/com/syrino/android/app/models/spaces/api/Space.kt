/*
 * Defines the common contract for spaces: read-only identity and display properties, data-binding
 * change notification, and a refresh that reports success or a CommandError. The companion object
 * acts as the repository for any space type. It looks spaces up in the Spaces cache and falls back
 * to the EMPTY null object, so lookups never return null. It also builds article and event
 * creation links from the current network, and decides whether a refresh goes through the cached
 * space itself or through NetworkPresenter. EMPTY is invalid and always fails its own refresh.
 */
package com.syrino.android.app.models.spaces.api

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import app.handlers.CallbackDispatcher
import app.routing.SpaceFetchContinuation
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.TagData
import com.syrino.android.extensions.empty
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import java.net.URISyntaxException
import timber.log.Timber

/**
 * 'Space' is the common interface for Networks, Segments, Flex Spaces and Live Spaces.
 */
interface Space: Serializable, Observable {
    val id: Long
    val type: SpaceType?
    val creatorId: Long
    val createdAt: String
    val updatedAt: String
    val lastActivityAt: String
    val name: String
    val description: String
    val location: String
    val siloName: MNString
    val theme: ThemeData
    /**
     * The companion's refresh only delegates to a space's own refresh when this is true, and EMPTY
     * reports false.
     */
    val isValid: Boolean

    val isNotValid: Boolean get() = !isValid

    fun notifyChange()
    fun notifyPropertyChanged(fieldId: Int)
    fun refresh(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )

    /**
     * A new TagData is built on every call and is always marked visible. For EMPTY, a null type is
     * passed to SpaceType.toTagType.
     */
    fun toTagData(): TagData {
        val tag = TagData()
        tag.id = id
        tag.type = SpaceType.toTagType(type)
        tag.name = name
        tag.theme = theme
        tag.isVisible = true
        return tag
    }

    companion object : SpaceRepository<Space> {
        @JvmStatic
        override fun get(spaceId: Long): Space {
            // Unknown ids yield EMPTY rather than null, so callers must check isValid rather than
            // test for null.
            val found = Spaces.get(spaceId)
            if (null != found) return found
            return EMPTY
        }

        @JvmStatic
        fun getArticleCreationLink(spaceId: Long, spaceType: SpaceType?): String {
            // Only flex spaces get their id appended to the network's base link. If the base link
            // fails to parse, the unmodified link is returned and only logged. For example, a
            // FLEX_SPACE with id 42 yields appendTagIdsToUrl(link, 42).
            val articleCreationLink = Network.current().articleCreationLink
            // The when is exhaustive over the nullable enum, so adding a SpaceType value forces a
            // new branch here and in the event-link method.
            return when(spaceType) {
                null -> articleCreationLink
                SpaceType.FLEX_SPACE -> {
                    try {
                        UrlUtil.appendTagIdsToUrl(articleCreationLink, spaceId)
                    } catch (e: URISyntaxException) {
                        Timber.d("Could not parse base Article Creation Link: %s", articleCreationLink)
                        articleCreationLink
                    }
                }
                SpaceType.NETWORK,
                SpaceType.SEGMENT,
                SpaceType.LIVE_SPACE -> articleCreationLink
            }
        }

        @JvmStatic
        fun getEventCreationLink(spaceId: Long, spaceType: SpaceType?): String {
            // This follows the same per-type rules as the article link, but starts from the
            // network's event creation link.
            val eventCreationLink = Network.current().eventCreationLink
            return when(spaceType) {
                null -> eventCreationLink
                SpaceType.FLEX_SPACE -> {
                    try {
                        UrlUtil.appendTagIdsToUrl(eventCreationLink, spaceId)
                    } catch (e: URISyntaxException) {
                        Timber.d("Could not parse base Event Creation Link: %s", eventCreationLink)
                        eventCreationLink
                    }
                }
                SpaceType.NETWORK,
                SpaceType.SEGMENT,
                SpaceType.LIVE_SPACE -> eventCreationLink
            }
        }

        @JvmStatic
        override fun getOrFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<Space>,
            onError: MNConsumer<CommandError>
        ) {
            // A cached space is handed back immediately without checking isValid. Only a cache
            // miss goes through refresh.
            val found = Spaces.get(spaceId)
            if (null != found) {
                onSuccess.accept(found)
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
            onSuccess: MNConsumer<Space>,
            onError: MNConsumer<CommandError>
        ) {
            // An already loaded valid space refreshes itself; otherwise it is fetched from the network
            var found: Space? = get(spaceId)
            // Because get returns EMPTY for unknown ids, this line sends unknown ids and invalid
            // cached spaces down the same network path.
            if (found?.isValid != true) found = null
            if (null != found) {
                // The space's refresh reports success with no argument. SpaceFetchContinuation
                // pairs onSuccess with the found space so the consumer still receives a Space.
                found.refresh(
                    handler,
                    SpaceFetchContinuation(onSuccess, found), onError
                )
                return
            }
            // The invite and referral tokens are only used on this network path. A cached valid
            // space ignores them.
            NetworkPresenter.getSpace(
                handler,
                spaceId,
                inviteToken,
                referralToken,
                CallbackDispatcher(handler, onError, 16, onSuccess),
                onError
            )
        }
    }

    object EMPTY: BaseObservable(), Space {
        override val id = -1L
        override val type: SpaceType? = null
        override val creatorId = -1L
        override val createdAt = String.empty()
        override val updatedAt = String.empty()
        override val lastActivityAt = String.empty()
        override val name = String.empty()
        override val description = String.empty()
        override val location = String.empty()
        override val siloName: MNString = MNString.EMPTY
        /**
         * With isValid false, the companion's refresh never reaches EMPTY's own refresh. It
         * fetches from the network instead.
         */
        override val isValid = false
        override val theme: ThemeData = ThemeData()

        override fun refresh(
            handler: SubscriptionHandler?,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            // Calling refresh directly on EMPTY always fails with a generic error instead of
            // succeeding silently.
            onError.accept(CommandError.genericError())
        }
    }
}
