/*
 * Holds one process-wide, forward-only paged list of Gif items built from GIF search responses.
 * fetchNext asks NetworkPresenter.getGifs for the page after the stored cursor, passing the
 * configured page size and the current search term. handleFetchSuccess then appends the converted
 * items and moves the cursor. setSearchTerm wipes the list, the cursor and the paging flag, stores
 * the new term and notifies observers, so they fetch again from the first page. Because the list
 * lives in an object, every screen that reads it shares the same items and cursor.
 */
package com.syrino.android.features.content.gifs.data

import androidx.databinding.BaseObservable

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

object Gifs : BaseObservable(), LegacyIndexablePageableModel<Gif>
{
    private val gifs: MutableList<Gif> = mutableListOf()
    /**
     * Cursor taken from the last response; it is empty before the first page is loaded.
     */
    private var nextPage: String = ""
    private var searchTerm: String = ""
    private var hasNextPage = true

    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD
    override val hasNext: Boolean get() = hasNextPage
    override val hasPrevious: Boolean get() = false
    override val count: Int get() = gifs.size
    override fun iterator() = gifs.iterator()
    override fun getItem(index: Int) = gifs[index]
    override fun getItemPosition(item: Gif): Int = gifs.indexOf(item)

    @JvmStatic
    fun setSearchTerm(term: String) {
        clear()
        // The term is set after clear(), because clear() also blanks it; in the reverse order the
        // new term would be lost.
        this.searchTerm = term
        notifyChange()
    }

    override fun clear() {
        Timber.d("Resetting Gifs List...")
        nextPage = ""
        searchTerm = ""
        hasNextPage = true
        gifs.clear()
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    )
    {
        // An exhausted list reports success with zero new items rather than an error, so callers
        // simply stop paging.
        if(!hasNext) {
            Timber.d("Gifs list is fully loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        Timber.d("Fetching Page $nextPage of Gifs...")
        NetworkPresenter.getGifs(handler, nextPage, AppConfig.getGifPageSize(), searchTerm,
            { result: TenorGifData -> handleFetchSuccess(onSuccess, result) },
            { error: CommandError -> handleFetchError(onError, error) }
        )
    }

    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.e("Not Supported: Fetch Previous Invoked")
        // Only forward paging exists, so a backward request is always answered with an
        // application-state error.
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    internal fun handleFetchSuccess(onSuccess: MNConsumer<Int>, data: TenorGifData) {
        Timber.d("Fetched ${data.items.size} Gifs...")
        nextPage = data.nextPage
        // Paging ends only when a page comes back empty: a last page of 5 items still leaves
        // hasNext true, and it turns false after one more request returns 0 items.
        hasNextPage = data.items.isNotEmpty()

        for(item in data.items) {
            gifs.add(Gif.create(item))
        }

        MNCallback.safeInvoke(onSuccess, data.items.size)
    }

    internal fun handleFetchError(onError: MNConsumer<CommandError>, commandError: CommandError) {
        Timber.e("Could not perform GIFs fetch: ${commandError.message}")
        // After a failure the cursor is dropped only while nothing has loaded, so a retry requests
        // the same page.
        if (gifs.isEmpty()) nextPage = ""
        MNCallback.safeInvoke(onError, commandError)
    }
}
