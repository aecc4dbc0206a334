/*
 * Keeps one shared list of search results for a term, space and sort order, loaded forward one
 * page at a time. Changing the term, space or sort clears the list and the page counter and calls
 * notifyChange, so observers can reload. fetchNext sends the current page number with the captured
 * term, space and sort to NetworkPresenter.search. onSearchFetched then appends the results,
 * advances the page and marks the end once a page comes back empty. Because this is an object,
 * every caller reads and resets the same state.
 */
package com.syrino.android.features.search

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.constants.SearchAndDiscoverySupportedTypes
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

object SearchResults : BaseObservable(), LegacyIndexablePageableModel<SearchResultData> {
    private const val FIRST_PAGE = 1

    private val searchResults = ArrayList<SearchResultData>()
    private var nextPage = FIRST_PAGE
    private var searchTerm = ""
    /**
     * Read once, when the object is first used; after that the space changes only through
     * setSearchTermAndSpaceId.
     */
    private var spaceId = Network.current().id
    private var searchSortType = SearchFragmentModel.SearchSort(SearchSortType.RELEVANCE, SearchSortOrderType.DESCENDING)

    private var hasNextPage = true

    /** Searches for a new term in the same space. */
    @JvmStatic
    fun setSearchTerm(term: String) {
        setSearchTermAndSpaceId(term, spaceId)
    }

    @JvmStatic
    fun setSearchTermAndSpaceId(term: String, id: Long) {
        // With the same term and space, nothing is cleared and observers are not notified, so
        // calling setSearchTerm("cat") twice keeps the loaded pages.
        if (term == searchTerm && id == spaceId)
            return

        // clear leaves the sort order as it is, so it carries over to the new term.
        clear()
        searchTerm = term
        spaceId = id
        notifyChange()
    }

    override val loadStrategy: InfiniteLoadStrategy
        get() = InfiniteLoadStrategy.FORWARD

    override fun clear() {
        Timber.d("Resetting search result list...")
        nextPage = FIRST_PAGE
        searchTerm = ""
        hasNextPage = true
        searchResults.clear()
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        // Once a page has come back empty, each call reports 0 new items without sending a
        // request.
        if (!hasNext) {
            Timber.d("Search results list is fully loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        Timber.d("Fetching Page $nextPage of search results...")
        // These values are captured here and sent with this request; an answer that comes after
        // the term or space has changed is dropped.
        val currentSpaceId = spaceId
        val currentPage = nextPage
        val pageSize = AppConfig.getSearchPageSize()
        val currentSearchTerm = searchTerm
        val currentSortType = searchSortType

        val spaceFilter = LongArray(0)
        val typeFilter = ArrayList<String>().apply {
            add(SearchAndDiscoverySupportedTypes.MEMBERS.value)
            add(SearchAndDiscoverySupportedTypes.POSTS.value)
            add(SearchAndDiscoverySupportedTypes.EVENTS.value)
            add(SearchAndDiscoverySupportedTypes.SEGMENTS.value)
            add(SearchAndDiscoverySupportedTypes.COMMENTS.value)
            add(SearchAndDiscoverySupportedTypes.COURSEWORK.value)
            add(SearchAndDiscoverySupportedTypes.FLEX_SPACES.value)
            add(SearchAndDiscoverySupportedTypes.BADGES.value)
        }

        // The success callback also checks that the sort is unchanged, while the failure callback
        // checks only term and space. An error from a request sent before a sort change is
        // therefore still passed on.
        NetworkPresenter.search(
            handler,
            currentSpaceId,
            currentPage,
            pageSize,
            currentSearchTerm,
            spaceFilter,
            typeFilter,
            currentSortType.sortType,
            currentSortType.sortOrderType,
            true,
            { if (currentSearchTerm == searchTerm && currentSpaceId == spaceId && currentSortType == searchSortType) onSearchFetched(onSuccess, it) },
            { if (currentSearchTerm == searchTerm && currentSpaceId == spaceId) onSearchFetchFailed(onError, it) }
        )
    }

    /**
     * Only forward loading exists: hasPrevious is always false, and this always reports a
     * bad-application-state error.
     */
    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    internal fun onSearchFetched(
        successCallback: MNConsumer<Int>,
        searchResultData: ListData<SearchResultData>
    ) {
        Timber.d("Fetched ${searchResultData.items.size} Search Results...")
        searchResults.addAll(searchResultData.items)
        // The page advances even when the page is empty; for example, an empty page 3 sets
        // nextPage to 4 and hasNextPage to false, which ends further fetches.
        nextPage++
        hasNextPage = searchResultData.items.isNotEmpty()

        // The caller gets the size of this page, not the total count.
        MNCallback.safeInvoke(successCallback, searchResultData.items.size)
    }

    internal fun onSearchFetchFailed(failureCallback: MNConsumer<CommandError>, error: CommandError) {
        Timber.e("Could not perform search fetch: ${error.message}")
        MNCallback.safeInvoke(failureCallback, error)
    }

    /**
     * Resets paging like clear but keeps the term and space; a sort equal to the current one does
     * nothing and notifies no one.
     */
    fun setSortType(type: SearchFragmentModel.SearchSort) {
        if (type != searchSortType) {
            searchSortType = type
            nextPage = FIRST_PAGE
            hasNextPage = true
            searchResults.clear()

            notifyChange()
        }
    }

    /**
     * Outside 0 until count this throws IndexOutOfBoundsException.
     */
    override fun getItem(index: Int) = searchResults[index]

    /**
     * Returns -1 when the item is not in the list.
     */
    override fun getItemPosition(item: SearchResultData) = searchResults.indexOf(item)

    override val count: Int
        get() = searchResults.size

    override val hasNext: Boolean
        get() = hasNextPage

    override val hasPrevious: Boolean
        get() = false

    override fun iterator() = searchResults.iterator()
}
