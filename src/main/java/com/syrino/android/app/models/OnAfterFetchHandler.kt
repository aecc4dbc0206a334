package com.syrino.android.app.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A model that has more to load after it is fetched, before it is handed to whoever asked for it:
 * the fetch goes on to [onAfterFetch], which ends in [onSuccess] or [onError].
 */
interface OnAfterFetchHandler
{
    fun onAfterFetch(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
}
