package com.syrino.android.data.models.people

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.SelectableMemberModel
import java.lang.reflect.ParameterizedType

/**
 * A list of members the user picks from, paged forward. Subclasses fetch the pages (advancing
 * [page] and handing each page to [consumeMembers]); this class holds the loaded rows, which
 * members are picked, whether the unpicked rows are disabled, and the search term. Observers are
 * told when the list is reset by a new search term.
 */
@Suppress("DEPRECATION")
abstract class SelectableMembers<T : SelectableMemberModel> : BaseObservable(), LegacyIndexablePageableModel<T> {

    /** The rows loaded so far, in page order. */
    protected val startMembers: MutableList<T> = ArrayList()

    /** The next page to ask for; pages start at 1. */
    protected var page: Int = 1

    private var term: String? = null

    /** The current search term, or null for all members. */
    protected val searchTerm: String? get() = term

    // Kept apart from the rows so that picks survive a reload for a new search term.
    private val selectedIds: MutableSet<Long> = HashSet()
    private var unselectedDisabled = false

    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD

    override var hasNext: Boolean = true
        protected set

    override val hasPrevious: Boolean get() = false

    override val count: Int get() = startMembers.size

    override fun iterator(): Iterator<T> = startMembers.iterator()

    override fun getItem(index: Int): T = startMembers[index]

    override fun getItemPosition(item: T): Int = startMembers.indexOf(item)

    abstract override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    )

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // Members only page forward.
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    /** Drops the loaded rows; the next fetch starts again from the first page. Picks are kept. */
    override fun clear() {
        startMembers.clear()
        page = 1
        hasNext = true
    }

    /** Starts the list over for [searchTerm] (null or empty for all members) and tells observers. */
    fun setSearchTerm(searchTerm: String?) {
        clear()
        term = searchTerm?.takeIf { it.isNotEmpty() }
        notifyChange()
    }

    /**
     * Picks or unpicks the member [memberId]; without [selected] the pick is flipped. Every loaded
     * row of that member shows the new state.
     */
    @JvmOverloads
    fun toggleMemberSelection(memberId: Long, selected: Boolean = memberId !in selectedIds) {
        if (selected) selectedIds.add(memberId) else selectedIds.remove(memberId)
        startMembers.filter { it.memberData.id == memberId }.forEach {
            it.isSelected = selected
            if (selected || !unselectedDisabled) it.markEnabled() else it.markDisabled()
            it.markDirty()
        }
    }

    /** Disables every row that is not picked, including rows loaded later, until [enableAll]. */
    fun disableAllUnselected() {
        unselectedDisabled = true
        startMembers.filter { !it.isSelected }.forEach {
            it.markDisabled()
            it.markDirty()
        }
    }

    /** Enables every row again. */
    fun enableAll() {
        unselectedDisabled = false
        startMembers.forEach {
            it.markEnabled()
            it.markDirty()
        }
    }

    /**
     * Adds one fetched page of members as rows, with the current picks and disabled state, and
     * reports how many rows were added. An empty page, or reaching the total count the server
     * gives, ends the paging.
     */
    protected fun consumeMembers(data: ListData<MemberData>, onSuccess: MNConsumer<Int>) {
        val rows = data.items.map { member ->
            createRow(member).also {
                it.isSelected = member.id in selectedIds
                if (unselectedDisabled && !it.isSelected) it.markDisabled()
            }
        }
        startMembers += rows
        hasNext = when {
            data.items.isEmpty() -> false
            data.totalCount >= 0 -> startMembers.size < data.totalCount
            else -> true
        }
        MNCallback.safeInvoke(onSuccess, rows.size)
    }

    /**
     * A row for [member], of the row type the subclass declares as its type argument (which takes
     * the member in its constructor).
     */
    @Suppress("UNCHECKED_CAST")
    private fun createRow(member: MemberData): T {
        val rowType = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
        return rowType.getConstructor(MemberData::class.java).newInstance(member)
    }
}
