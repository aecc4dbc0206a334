package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Where spaces of type T are looked up: [get] answers from the cache (an EMPTY space when there
 * is none), [getOrFetch] answers from the cache or fetches, [refresh] always reloads.
 */
interface SpaceRepository<T : Space>
{
    operator fun get(spaceId: Long): T

    fun getOrFetch(
        handler: SubscriptionHandler?,
        spaceId: Long,
        inviteToken: String?,
        referralToken: String?,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>
    )

    fun refresh(
        handler: SubscriptionHandler?,
        spaceId: Long,
        inviteToken: String?,
        referralToken: String?,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>
    )

    fun getOrFetch(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>
    ) = getOrFetch(handler, spaceId, null, null, onSuccess, onError)

    fun refresh(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>
    ) = refresh(handler, spaceId, null, null, onSuccess, onError)

    /**
     * Drops the space from the cache, so the next [get] no longer finds it.
     */
    fun remove(spaceId: Long) = Spaces.removeCached(spaceId)
}
