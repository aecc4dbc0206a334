package app.callbacks.adapters

import com.google.android.gms.location.LocationServices
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Routes the result of one of several callbacks, chosen by [kind], to [delegate].
 */
@Suppress("unused")
class ResultRouter(
    val kind : Int,
    val delegate : MNConsumer<Any?>
): MNConsumer<Any?>, Serializable {
    /**
     * Casts result to the type expected by the branch that kind selects, then hands delegate a
     * converted value, a substitute value or the error itself. If result has the wrong type for
     * that kind, the cast throws ClassCastException, and the throws declaration lets it reach the
     * caller. Casts to ListData check only the outer type at runtime, so an element of the wrong
     * type fails later, when that item is used.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun acceptThrows(result: Any?) {
        // kind is fixed at construction, so a given router always takes the same branch. Any kind
        // outside 0 to 28, including negative values, falls to else and is handled as a
        // CommandError.
        when (kind) {
            0 -> {
                val searchResult = result as SearchResultData
                // The three role flags are written to the current user before the space is built,
                // so that state is already updated when delegate runs.
                if (searchResult.isSolmeBex) {
                    val solmeBex = searchResult.solmeBex

                    User.current().toggleSolmeBexHost(
                        solmeBex.id,
                        solmeBex.isHost
                    )

                    User.current().toggleSolmeBexModerator(
                        solmeBex.id,
                        solmeBex.isModerator
                    )

                    User.current().toggleSolmeBexMember(
                        solmeBex.id,
                        solmeBex.isMember
                    )
                }
                // delegate receives the value returned by Spaces.cache for the converted result,
                // not the raw search result.
                delegate.accept(Spaces.cache(searchResult.toSpace()))
            }
            // Kinds 1 and 2 run identical code: each feed item becomes one card, in the same
            // order. An empty item list produces an empty card list.
            1 -> {
                val itemList = result as ListData<FeedData>
                val cardList = itemList.items.map { item -> FeedCard.createFromFeedData(item) }
                delegate.accept(cardList)
            }
            2 -> {
                val itemList = result as ListData<FeedData>
                val cardList = itemList.items.map { item -> FeedCard.createFromFeedData(item) }
                delegate.accept(cardList)
            }
            // Kinds 3 and 4 follow the same one-card-per-item mapping, using the factory that
            // matches the element type.
            3 -> {
                val itemList = result as ListData<SearchResultData>
                val cardList = itemList.items.map { item -> FeedCard.createFromSearchResultData(item) }
                delegate.accept(cardList)
            }
            4 -> {
                val itemList = result as ListData<PostData>
                val cardList = itemList.items.map { item -> FeedCard.createFromPostData(item) }
                delegate.accept(cardList)
            }
            5 -> {
                val itemList = result as ListData<SearchResultData>
                // Kind 5 builds one MemberMention from the user of each search result.
                val cardList = itemList.items.map { item -> (MemberMention(item.user)) }
                delegate.accept(cardList)
            }
            6 -> {
                // Kinds 6 and 7 pass delegate to Gifs, so that code decides what delegate
                // receives.
                Gifs.handleFetchSuccess(delegate, result as TenorGifData)
            }
            7 -> {
                Gifs.handleFetchError(delegate, result as CommandError)
            }
            8 -> {
                val error = result as CommandError
                // The error dialog is shown before forwarding, so it appears whatever delegate
                // does with the error.
                DialogUtil.showError(error)
                delegate.accept(error)
            }
            9 -> {
                // Kinds 9 to 14, 20, 23 and 24 forward the error unchanged. The cast is their only
                // check.
                delegate?.accept(result as CommandError)
            }
            10 -> {
                delegate.accept(result as CommandError)
            }
            11 -> {
                delegate.accept(result as CommandError)
            }
            12 -> {
                delegate.accept(result as CommandError)
            }
            13 -> {
                delegate.accept(result as CommandError)
            }
            14 -> {
                delegate.accept(result as CommandError)
            }
            15 -> {
                val itemList = result as ListData<Any?>
                // Kind 15 delivers the items list itself, without converting the items.
                delegate.accept(itemList.items)
            }
            16 -> {
                Timber.w("Could not obtain bundle list: %s", (result as CommandError).message)
                // Kind 16 turns the failure into a new empty list, so delegate sees no results
                // instead of an error.
                delegate.accept(mutableListOf<Any>())
            }
            17 -> {
                // toBoolean gives true only for "true" ignoring case. For example, "TRUE" gives
                // true and "yes" gives false.
                MNCallback.safeInvoke(delegate, (result as String).toBoolean());
            }
            18 -> {
                val couldFindLocation = result as Boolean;
                // When result is true, tracking is switched on if needed, and the last fused
                // location is stored if the main activity has a client. delegate gets the same
                // Boolean in both cases.
                if (couldFindLocation) {
                    if (!LocationTracker.isEnabled) {
                        LocationTracker.enableLocation(true);
                    }
                    val googleApiClient = MBApplication.mainActivity.googleApiClient
                    if (googleApiClient != null) {
                        LocationTracker.lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    }
                }
                delegate?.accept(couldFindLocation);
            }
            19 -> {
                val exception : Exception = result as Exception;
                Timber.e(exception);
                // Kind 19 clears the registration token to an empty string. It also replaces the
                // exception with a generic client error, so delegate never sees the original
                // exception.
                RegistrationIntentService.updateRegistrationToken(String.empty());
                delegate.accept(CommandError.genericError(ErrorCode.GENERIC_CLIENT_ERROR));
            }
            20 -> {
                delegate.accept(result as CommandError)
            }
            21 -> {
                // Kinds 21 and 25 close the loading dialog before calling delegate. Kind 25
                // ignores result and always reports false.
                LoadingDialog.close()
                delegate.accept(result as CommandError)
            }
            22 -> {
                val error : CommandError = result as CommandError
                Timber.e("Could not commit async changes: ${error.message}")
                // Kinds 22, 28 and else log the message and then pass the same error through
                // MNCallback.safeInvoke rather than calling accept directly.
                MNCallback.safeInvoke(delegate, error)
            }
            23 -> {
                delegate.accept(result as CommandError)
            }
            24 -> {
                delegate.accept(result as CommandError)
            }
            25 -> {
                LoadingDialog.close()
                delegate.accept(false)
            }
            26 -> {
                Timber.e("Could not refresh user data: %s", (result as CommandError).message)
                // Kind 26 turns the error into false once the message is logged.
                MNCallback.safeInvoke(delegate, false)
            }
            27 -> {
                Timber.d("Unable to retrieve customer data, returning empty instead: %s", (result as CommandError).message)
                // Kind 27 substitutes a new CustomerData, so the caller gets an empty record
                // instead of an error.
                MNCallback.safeInvoke(delegate, CustomerData())
            }
            28 -> {
                val error : CommandError = result as CommandError
                Timber.d("Could not fetch full bundle: %s", error.message)
                MNCallback.safeInvoke(delegate, error)
            }
            else -> {
                val error : CommandError = result as CommandError
                Timber.d("Could not fetch tax data: %s", error.message)
                MNCallback.safeInvoke(delegate, error)
            }
        }
    }
}
