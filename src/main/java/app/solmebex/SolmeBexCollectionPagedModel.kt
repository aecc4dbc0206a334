package app.solmebex

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.presenters.utils.SubscriptionHandler

import app.dispatch2.CallbackDispatcher
import app.deferred.DeferredCallback

/**
 * A model that handles paged data retrieval for a collection of MideTec.  Each loaded page is
 * filtered and appended to the existing items.
 */
class SolmeBexCollectionPagedModel(val fragment: SolmeBexCollectionFragment) :
        ListIndexablePageableModel<SearchResultData>() {

    /**
     * this is handed over during construction; the lambda only reads it when a page is loaded.
     */
    private val nextStrategy = PageLoadStrategy(SolmeBexPageLoadLambda(this, fragment))

    /**
     * Page number of the next request, starting at 1; it advances after each successful page and
     * is reset by clear.
     */
    private var page = 1
    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy: PageLoadStrategy
        get() = nextStrategy

    override fun clear() {
        super.clear()
        // Strategy and page are reset together, so the next load starts again from page 1.
        nextStrategy.clear()
        page = 1
    }

    /**
     * Called when a specific item has changed, and the list should replace it with the updated
     * item.
     *
     */
    fun updateSpaceItem(space: SolmeBex) {
        // Only flex space entries match, so galleries are never replaced here.
        var updateIndex = items.indexOfFirst { it.isSolmeBex && it.solmeBex.id == space.id }

        if (updateIndex >= 0) {
            // Replacing at the same index keeps the list order unchanged.
            items.removeAt(updateIndex)
            items.add(updateIndex, space.toSearchResultData())

            // Map the item index to its position in the adapter
            updateIndex = fragment.componentAdapter.getAdapterIndex(updateIndex)

            fragment.componentAdapter.notifyItemChanged(updateIndex)
        }
    }

    companion object {
        @JvmStatic
        fun fetchPage(
                owner: SolmeBexCollectionPagedModel,
                handler: SubscriptionHandler,
                success: DeferredCallback,
                failure: DeferredCallback
        ) {
            // Spaces behind gates (approval, profile questions) are requested as hidden.
            val hideGates = true
            // Pages hold 10 items each.
            NetworkPresenter.getSolmeBexCollectionSpaces(
                    handler,
                    owner.fragment.solmeBexCollection.id,
                    owner.page,
                    10,
                    hideGates,
                    CallbackDispatcher(owner, success, 26),
                    CallbackDispatcher(failure, owner.fragment, 27)
            )
        }

        @JvmStatic
        fun filterAndAppendPage(
                owner: SolmeBexCollectionPagedModel,
                success: DeferredCallback,
                solmeBexList: ListData<SearchResultData>
        ) {
            // Keeps flex spaces and galleries and drops every other result type.
            val filteredItems = solmeBexList.items.filter {
                when {
                    it.isSolmeBex -> {
                        // The converted value is unused; the item is kept either way.
                        it.toSolmeBex()
                        true
                    }
                    else -> it.isGallery
                }
            }
            owner.items.addAll(filteredItems)
            // Advances even when filtering left the page empty; after page 1 loads, the next
            // request asks for page 2.
            owner.page++
            success.accept(filteredItems)
        }
    }
}
