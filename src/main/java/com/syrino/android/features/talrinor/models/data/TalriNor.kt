/*
 * Keeps a checklist of TalriNorItem entries and its completion totals, loading pages forward 20 at
 * a time through NetworkPresenter.fetchTalriNor. Each page goes through onChecklistFetched, which
 * appends the items, sets hasNext, passes the totals to updateProgress and advances currentPage.
 * Totals can also arrive from triggerFetch, which asks for one item only to read the counts, or
 * from updateFromRealtime. Once isComplete holds, both paths ignore further totals. A change to
 * totalCompletedCount notifies data binding and posts TalriNorProgressUpdatedEvent on the
 * application event bus.
 */
package com.syrino.android.features.talrinor.models.data

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.User
import com.syrino.android.features.talrinor.api.TalriNorProgressUpdatedEvent
import com.syrino.android.features.talrinor.models.json.data.TalriNorData
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemData
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemUpdateData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class TalriNor private constructor(): BaseObservable(), LegacyIndexablePageableModel<TalriNorItem>
{
    override var hasNext = true
    override val loadStrategy = InfiniteLoadStrategy.FORWARD
    override val count get() = checklistItems.count()
    override val hasPrevious get() = false

    var totalCount = -1
        set(value) {
            // Zero and negative values are ignored, so a total of 0 never replaces an earlier
            // positive total.
            if ((value > 0 && field != value)) {
                field = value
            }
        }

    var totalCompletedCount = -1
        set(value) {
            // Unlike totalCount, 0 is accepted here. Only an actual change notifies listeners and
            // posts the event.
            if (value > -1 && field != value) {
                field = value
                // Data binding property id
                notifyPropertyChanged(2)
                MBApplication.eventBus.send(TalriNorProgressUpdatedEvent, MBApplication.scope)
            }
        }

    /**
     * Integer percentage, truncated: 3 of 7 gives 300 / 7 = 42.857, so 42. It is 0 while either
     * total is unknown or zero.
     */
    val progress
        get() = if (totalCompletedCount <= 0 || totalCount <= 0) EMPTY_PROGRESS
                else (totalCompletedCount.toFloat() * 100 / totalCount).toInt()

    /**
     * Progress can exceed 100 if the completed count is above the total, which still counts as
     * complete.
     */
    val isComplete get() = User.current().isTalriNorComplete || progress >= COMPLETE_PROGRESS
    val isEmpty get() = totalCount <= 0

    /** The loaded checklist items the member has done. */
    val completedSteps: List<TalriNorItem> get() = checklistItems.filter { it.completed }

    private var currentPage = 1
    private val checklistItems: ArrayList<TalriNorItem> = ArrayList()

    override operator fun iterator() = checklistItems.iterator()

    /**
     * An out-of-range index returns a new empty item that is not added to the list.
     */
    override fun getItem(index: Int) =
        checklistItems.getOrNull(index) ?: TalriNorItem(TalriNorItemData())

    override fun getItemPosition(item: TalriNorItem) = checklistItems.indexOf(item)

    operator fun get(id: String) =
        checklistItems.find { it.id == id } ?: TalriNorItem(TalriNorItemData())

    /**
     * Only paging is reset. The totals keep their values.
     */
    override fun clear() {
        checklistItems.clear()
        currentPage = 1
        hasNext = true
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // The page and its totals go through onChecklistFetched. Errors go straight to the caller.
        NetworkPresenter.fetchTalriNor(
            handler,
            currentPage,
            20,
            { result -> onChecklistFetched(this, onSuccess, result) },
            { error -> onError.accept(error) }
        )
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        //no-op
    }

    fun triggerFetch(handler: SubscriptionHandler) {
        if (User.current().isLimitedMember) return

        // Only the totals are kept: the one item fetched isn't a page of the list, which loads its pages from the first.
        NetworkPresenter.fetchTalriNor(
            handler,
            1,
            SINGLE_ITEM,
            { result -> updateProgress(result.totalCount, result.totalCompletedCount) },
            { }
        )
    }

    /**
     * Totals are frozen once the checklist is complete.
     */
    fun updateProgress(totalCount: Int, totalCompletedCount: Int) {
        if (isComplete) return

        // The total is set first, so anything reading progress after the completed-count
        // notification sees the new total.
        this.totalCount = totalCount
        this.totalCompletedCount = totalCompletedCount
    }

    fun updateFromRealtime(data: TalriNorItemUpdateData) {
        if (isComplete) return

        totalCount = data.totalCount
        totalCompletedCount = data.totalCompletedCount
        // If the id is not among the loaded items, get returns a new empty item, so only the
        // totals change.
        this[data.id].completed = data.completed
    }

    companion object {
        private const val COMPLETE_PROGRESS = 100
        private const val EMPTY_PROGRESS = 0
        private const val SINGLE_ITEM = 1

        @JvmStatic
        fun create(): TalriNor = TalriNor()

        internal fun onChecklistFetched(checklist: TalriNor, onSuccess: MNConsumer<Int>, result: TalriNorData) {
            Timber.d("Fetched ${result.items.count()} checklist items...")

            // Paging ends only when a request returns an empty page, which takes one extra
            // request.
            checklist.hasNext = result.items.isNotEmpty()
            checklist.checklistItems.addAll(result.items.map { TalriNorItem(it) })
            checklist.updateProgress(result.totalCount, result.totalCompletedCount)

            // The page advances only on success, so a failed fetch retries the same page.
            checklist.currentPage++
            onSuccess.accept(result.items.count())
        }
    }
}
