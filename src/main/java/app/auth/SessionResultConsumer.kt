/*
 * Adapts one incoming result into what an outer consumer expects. Errors are wrapped into
 * AppSessionResult failures or passed on raw, lists are unwrapped, filtered or mapped to LiveSpace
 * models, and session refresh results also update AppSession.currentState. Some branches call
 * consumer.accept directly while others go through MNCallback.safeInvoke, so how the consumer is
 * invoked depends on kind as well as on the value.
 */
package app.auth

import com.syrino.android.data.json.SearchResultData
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.search.SearchResults
import com.syrino.android.legacy.BroadcastUtil
import timber.log.Timber

import java.io.Serializable

/**
 * Dispatches on kind to one fixed handler. Each branch casts value to the type that branch expects,
 * so a mismatched kind and value throws ClassCastException. Any kind above 28 falls to the else
 * branch, which expects a CommandError.
 */
class SessionResultConsumer(
    val kind: Int,
    val consumer: MNConsumer<Any?>,
) : MNConsumer<Any?>,
    Serializable {
    /**
     * Handles exactly one value per call and keeps no state of its own. Kinds 1, 4, 5, 6 and 14
     * also change shared AppSession or Spaces state before the consumer is called.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val error = value as CommandError
                // Wraps the error as a general failure instead of forwarding the CommandError
                // itself.
                consumer.accept(AppSessionResult.generalFailure(error))
            }
            1 -> {
                val result = value as AppSessionResult
                // On success a fresh AppSessionResult.success() is delivered rather than the
                // received object; on failure the received result is forwarded unchanged.
                if (result.isSuccess) {
                    Timber.d("Successfully refreshed network.")
                    AppSession.currentState = 100
                    MNCallback.safeInvoke(consumer, AppSessionResult.success())
                } else {
                    Timber.e("Could not refresh the network data after sign up!")
                    AppSession.currentState = 999
                    MNCallback.safeInvoke(consumer, result)
                }
            }
            2 -> {
                val error = value as CommandError
                Timber.e("Failed to refresh user after membership restore: " + error.message)
                // Unlike kind 0, the raw CommandError reaches the consumer, not an
                // AppSessionResult.
                MNCallback.safeInvoke(consumer, error)
            }
            3 -> {
                val error = value as CommandError
                Timber.w("Failed to register new user account!")
                MNCallback.safeInvoke(
                    consumer,
                    AppSessionResult.signUpFailure(error, false),
                )
            }
            4 -> {
                val result = value as AppSessionResult
                // A failed result leaves currentState unchanged here, unlike kind 1, which sets
                // 999. The refresh broadcast is sent after the consumer in both cases.
                if (result.isSuccess) {
                    AppSession.currentState = 100
                }
                MNCallback.safeInvoke(consumer, result)
                BroadcastUtil.sendLocalBroadcast("event:data:network_refresh")
            }
            5 -> {
                val appSessionResult = value as AppSessionResult
                if (appSessionResult.isSuccess) {
                    // The session is finalized with the current user token only on success, and
                    // before the consumer runs.
                    AppSession.finalizeNewSession(AppSession.userToken)
                }
                MNCallback.safeInvoke(consumer, appSessionResult)
            }
            6 -> {
                val result = value as AppSessionResult
                if (result.isSuccess) {
                    Timber.d("Successfully refreshed network.")
                    // Same flow as kind 1.
                    AppSession.currentState = 100
                    MNCallback.safeInvoke(consumer, AppSessionResult.success())
                } else {
                    Timber.e("Could not refresh the network data after sign in!")
                    AppSession.currentState = 999
                    MNCallback.safeInvoke(consumer, result)
                }
            }
            7 -> {
                // The value is passed through as it is; the cast only checks that it is an
                // MNOptional.
                consumer.accept(value as MNOptional<*>)
            }
            8 -> {
                // The incoming value is ignored and an empty MNOptional is always delivered.
                consumer.accept(MNOptional<Any>(null))
            }
            9 -> {
                val listData = value as ListData<*>
                // Delivers the items list itself, whereas kinds 15 and 17 deliver a copy made by
                // toList.
                consumer.accept(listData.items)
            }
            10 -> {
                val listData = value as ListData<*>
                consumer.accept(
                    listData.items.filterTo(mutableListOf()) { (it as LiveAttendeeData).isSpeaker },
                )
            }
            11 -> {
                val listData = value as ListData<*>
                consumer.accept(
                    listData.items.map { LiveSpace.getOrCreate(it as LiveSpaceData) },
                )
            }
            12 -> {
                val error = value as CommandError
                Timber.w("Failed to refresh the network data: %s", error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            13 -> {
                val data = value as LiveSpaceData
                consumer.accept(LiveSpaceImpl(data))
            }
            14 -> {
                val space = value as LiveSpace
                // The space is cached before delivery, so the cache already holds it by the time
                // the consumer runs.
                Spaces.cache(space)
                consumer.accept(space)
            }
            15 -> {
                consumer.accept((value as ListData<*>).items.toList())
            }
            16 -> {
                val error = value as CommandError
                Timber.d("Failed to query for hashtags: " + error.message)
                consumer.accept(error)
            }
            17 -> {
                consumer.accept((value as ListData<*>).items.toList())
            }
            18 -> {
                val error = value as CommandError
                Timber.d("Failed to query for hashtags: " + error.message)
                consumer.accept(error)
            }
            19 -> {
                @Suppress("UNCHECKED_CAST")
                SearchResults.onSearchFetched(consumer, value as ListData<SearchResultData>)
            }
            20 -> {
                SearchResults.onSearchFetchFailed(consumer, value as CommandError)
            }
            21 -> {
                val error = value as CommandError
                // The message reads Network.current() while logging, so the network name is the
                // one current at the time of failure.
                Timber.w("Failed fetching top feed IDs for the current Network: '" + Network.current().name + "'")
                consumer.accept(error)
            }
            22 -> {
                val error = value as CommandError
                Timber.w("Failed fetching upcoming events!")
                if (consumer != null) {
                    consumer.accept(error)
                }
            }
            23 -> {
                val error = value as CommandError
                Timber.e("Could not fetch existing member conversation: " + error.message)
                // The error is only logged; the consumer receives false instead of the
                // CommandError.
                MNCallback.safeInvoke(consumer, false)
            }
            24 -> {
                MNCallback.safeInvoke(consumer, value as CommandError)
            }
            25 -> {
                consumer.accept(value as ButtonModel)
            }
            26 -> {
                MNCallback.safeInvoke(consumer, value as CommandError)
            }
            27 -> {
                consumer.accept(value as ListData<*>)
            }
            28 -> {
                consumer.accept(value as CommandError)
            }
            else -> {
                // Every kind not listed above, negative ones included, needs a CommandError here.
                val error = value as CommandError
                consumer.accept(error)
            }
        }
    }
}
