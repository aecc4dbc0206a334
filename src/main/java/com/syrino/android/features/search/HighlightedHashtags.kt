/*
 * Loads highlighted hashtags for one space page by page into the inherited items list, offering
 * only forward loading through nextPageLoadStrategy, which calls fetchNext. Each load asks
 * getHighlightedHashtagsUseCase for the current spaceId using the shared paginator. On success the
 * paginator is moved on and the page is appended to items. On failure nothing changes and the
 * error is returned.
 */
package com.syrino.android.features.search

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.data.HighlightedHashtagData
import timber.log.Timber

class HighlightedHashtags(
    private val paginator: Paginator,
    private val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase,
) : ListIndexablePageableModel<HighlightedHashtagData>() {

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNext() }

    /**
     * Starts at -1, and while it is -1 or lower fetchNext loads nothing, so it must be set before
     * the first load.
     */
    var spaceId: Long = -1

    suspend fun fetchNext(): PageLoadResult {
        // No space selected: nothing to load
        if (spaceId <= -1) {
            // Drops any loaded items and stops further next-page loading, so an unset space gives
            // an empty list with no more pages.
            items.clear()
            nextPageLoadStrategy.hasMore = false
            return PageLoadResult.NoOp
        }
        return getHighlightedHashtagsUseCase(spaceId, paginator).let {
            when (it) {
                is SimpleResult.Success -> {
                    when (paginator) {
                        is PagePaginator -> {
                            // No items held means this is the first page, so the page counter is
                            // reset before it is advanced.
                            if (count == 0) {
                                paginator.reset()
                            }
                            paginator.next()
                        }

                        is PositionPaginator -> {
                            // Taken before the new page is added: with 3 items held the paginator
                            // gets 2, and with none it gets -1.
                            val position = if (count == 0) -1L else items.lastIndex.toLong()
                            paginator.next(position)
                        }

                        else -> Timber.w("Unsupported Paginator: ${paginator::class.java.name}")
                    }
                    val items = it.data
                    this.items.addAll(items)
                    PageLoadResult.Success(items.size, items.isNotEmpty())
                }

                is SimpleResult.Failure -> {
                    Timber.d("Failed to query for highlighted hashtags: ${it.error.message}")
                    PageLoadResult.Error(it.error)
                }
            }
        }
    }
}
