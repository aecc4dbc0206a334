package com.syrino.android.features.peopleexplorer.models

import app.dispatch10.MultiCallback
import app.people.fetch.PeopleFetchLambda
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import kotlinx.coroutines.CompletableDeferred

/**
 * The members of the space [spaceId] that the people explorer shows, loaded [PER_PAGE] at a time
 * from the space's member list.
 */
class PeopleExplorerLoader(private val spaceId: Long) : ListIndexablePageableModel<MemberData>() {

    private var page = 1

    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy = PageLoadStrategy { PeopleFetchLambda(this)() }

    /** Requests the next page and suspends until it is stored (or failed). */
    suspend fun fetchNext(): PageLoadResult {
        val deferred = CompletableDeferred<PageLoadResult>()
        NetworkPresenter.getSpaceAllMembers(
            null, spaceId, page, PER_PAGE, null, null, null,
            MultiCallback(this, deferred, 11),
            MNConsumer<CommandError> { deferred.complete(PageLoadResult.Error(it)) }
        )
        return deferred.await()
    }

    override fun clear() {
        super.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }

    companion object {
        const val PER_PAGE = 20

        /** Stores a loaded page and completes [deferred] with its size. */
        @JvmStatic
        fun onPageLoaded(loader: PeopleExplorerLoader, deferred: CompletableDeferred<PageLoadResult>, result: ListData<*>) {
            val members = result.items.filterIsInstance<MemberData>()
            loader.items.addAll(members)
            loader.page++
            deferred.complete(PageLoadResult.Success(members.size, result.hasMoreItems() || members.size >= PER_PAGE))
        }
    }
}
