/*
 * Shows a pull-to-refresh list inside a RecyclerComponent whose adapter calls back into this class
 * to build and fill each row, while subclasses supply the fetching, pagination reset and row
 * rendering. A refresh resets pagination, clears the adapter, calls fetch, and on success appends
 * the result through onLoadSuccess, so the list is replaced. Page loads through loadMore call the
 * same fetch but pass results to the caller's consumers. The shared loading flag blocks
 * refreshList and makes hasMore false while either path is in flight. setup configures the
 * recycler model and must run before the component is added, which onSetupComponents does.
 */
package com.syrino.android.ui.fragments.tabs

import android.content.Intent
import androidx.annotation.DimenRes
import androidx.annotation.MainThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.adapters.GenericListAdapter
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

@Deprecated("There are various reasons why this experience was deprecated, ranging from design language not being consistent across platforms to ramming in a button in place of the tabs while maintaing the naming of tabsand functionality of a page viewer.  In general we are moving away from multiple states held in individual fragments to be swapped between and instead are aiming toward a more consistent unified filtering paradigmof mutable state in a single fragment controlled by filters and sorting methods")
abstract class LegacyBaseTabbedChildListFragment<T> :
        FullComponentFragment(),
        GalteTroProvider<List<T>>,
        GenericListAdapter.AdapterHandler<T>,
        DisableSpaceContext{

    /**
     * Set just before each fetch and cleared in that fetch's success and failure consumers; while
     * true, refreshList only stops the spinner and hasMore returns false.
     */
    internal var loading = false

    // <editor-fold desc="Components">

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * Lazy, so createAdapter registers this fragment as the adapter's callbacks on first use
     * rather than while the fragment is being constructed.
     */
    private val adapter: GenericListAdapter<T> by lazy { this.createAdapter() }

    // </editor-fold>

    // <editor-fold desc="Configuration">

    protected open val emptyText: String = ""
    /**
     * Used as the empty state only when emptyText is empty; a non-empty emptyText takes precedence
     * in setup.
     */
    protected open val emptyContainer: ContainerComponent = ContainerComponent.create()
    /**
     * Dimension resource handed to SpaceDecoration in setup to space the rows.
     */
    @get:DimenRes
    protected open val itemSpacingRes: Int = R.dimen.tab_size_regular

    /**
     * Combined with the loading flag in hasMore, so more pages are offered only when this is true
     * and no fetch is running.
     */
    abstract fun canFetchMore(): Boolean
    abstract fun createListItem(): BaseComponent<*, *>
    abstract fun fetch(
        onSuccess: MNConsumer<List<T>>,
        onError: MNConsumer<CommandError>)
    /**
     * Consulted by refreshList only for non-manual refreshes such as pull-to-refresh; manual
     * refreshes ignore it.
     */
    abstract fun needsRefresh(): Boolean
    abstract fun populateListItem(
        component: BaseComponent<*, *>,
        data: T)
    /**
     * Called by refreshList before the items are cleared and fetch runs, so the following fetch
     * starts over instead of continuing from the last page.
     */
    abstract fun resetPagination()

    // </editor-fold>

    // <editor-fold desc="Getters">

    fun getBodyItemsCount(): Int = this.adapter.bodyItemCount
    /**
     * Returns null while the recycler shows its refreshing state or the list is empty, so callers
     * never read the list refreshList has just cleared.
     */
    @Suppress("UNCHECKED_CAST")
    fun getFirstItem(): T? = this.adapter.takeIf { !this.recyclerComponent.isRecyclerRefreshing && it.items.isNotEmpty() }?.items?.first() as T?
    fun getItemsCount(): Int = this.adapter.itemCount
    @Suppress("UNCHECKED_CAST")
    fun getLastItem(): T? = this.adapter.takeIf { !this.recyclerComponent.isRecyclerRefreshing && it.items.isNotEmpty() }?.items?.last() as T?
    override fun getStatusBarColor(): MNColor = MNColor.EMPTY

    // </editor-fold>

    // <editor-fold desc="Rendering">

    private fun setup() {
        // Wires the adapter, layout, spacing, empty state and refresh listener into the recycler
        // model before onSetupComponents adds the component to the body.
        this.recyclerComponent.model.apply {
            this.adapter = this@LegacyBaseTabbedChildListFragment.adapter
            this.layoutManager = LinearLayoutManager(this@LegacyBaseTabbedChildListFragment.context)
            this.itemDecorator = SpaceDecoration(this@LegacyBaseTabbedChildListFragment.itemSpacingRes, true)
            this.setMatchParentHeight()

            // For example, emptyText "No items" shows that text, while "" falls back to
            // emptyContainer.
            if (this@LegacyBaseTabbedChildListFragment.emptyText.isNotEmpty()) {
                this.emptyStateText = MNString.fromString(this@LegacyBaseTabbedChildListFragment.emptyText)
            } else {
                this.emptyStateComponent = this@LegacyBaseTabbedChildListFragment.emptyContainer
            }

            this.enableNestedScrolling = true

            // Pull-to-refresh passes manualAction false, so the list reloads only if
            // needsRefresh() is true; otherwise refreshList just stops the spinner.
            this.onRefreshListener = MNConsumer {
                this@LegacyBaseTabbedChildListFragment.refreshList()
            }
        }
    }

    @MainThread
    fun notifyItemChanged(item: T) {
        this.adapter.also {
            // Refreshes only the row at the position the adapter reports for this item.
            it.notifyItemChanged(it.getItemPosition(item))
        }
    }

    /**
     * Notifies the index of the first item in items that matches, then returns, so later matches
     * are not refreshed.
     */
    @MainThread
    fun notifyItemChanged(predicate: (T) -> Boolean) {
        val adapter: GenericListAdapter<T> = this.adapter
        adapter.items.forEachIndexed { index: Int, item: Any? ->
            @Suppress("UNCHECKED_CAST")
            if (predicate.invoke(item as T)) {
                adapter.notifyItemChanged(index)
                return
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="Refreshing List Items">

    @JvmOverloads
    fun refreshList(manualAction: Boolean = false) {
        // Either no refresh is needed and none was requested, or a fetch is already running; in
        // both cases the spinner is stopped and nothing is fetched, even for manual calls while
        // loading.
        if ((!this.needsRefresh() && !manualAction) || this.loading) {
            this.recyclerComponent.toggleRecyclerRefreshing(false)
            return
        }

        this.recyclerComponent.toggleRecyclerRefreshing(true)
        // Pagination is reset and items cleared before fetch, so onLoadSuccess's append replaces
        // the old contents instead of adding to them.
        this.resetPagination()

        this.adapter.items.clear()
        this.adapter.notifyDataSetChanged()

        // Set before fetch so that a fetch calling back synchronously still clears the flag
        // afterwards.
        this.loading = true
        this.fetch(
            this.onRefreshSuccess(),
            this.onRefreshFailed()
        )
    }

    /**
     * Stops the spinner and clears loading before appending, so onLoadSuccess runs with the
     * fragment no longer busy.
     */
    private fun onRefreshSuccess(): MNConsumer<List<T>> = MNConsumer {
        this.recyclerComponent.toggleRecyclerRefreshing(false)
        this.loading = false
        this.onLoadSuccess(it)
    }

    private fun onRefreshFailed(): MNConsumer<CommandError> = MNConsumer {
        this.recyclerComponent.toggleRecyclerRefreshing(false)
        this.loading = false
        this.onLoadFailed(it)
    }

    override fun onLoadSuccess(result: List<T>) {
        this.adapter.also {
            it.items.addAll(result)
            it.notifyDataSetChanged()
        }
    }

    // </editor-fold>

    fun removeItem(item: T) {
        // Position is read before removal, so it still points to the row being removed.
        val adapter = this.adapter
        val position = adapter.getItemPosition(item)
        adapter.items.remove(item)
        adapter.notifyItemRemoved(position)
    }

    // <editor-fold desc="Abstraction Implementations">

    private fun createAdapter(): GenericListAdapter<T> {
        // Registering this fragment routes the adapter's create and populate calls to
        // createListItem and populateListItem.
        return GenericListAdapter<T>().also { adapter: GenericListAdapter<T> ->
            adapter.callbacks = this
        }
    }

    /**
     * Failures from refreshList arrive here through onRefreshFailed and are shown as an error
     * dialog.
     */
    @MainThread
    override fun onLoadFailed(failure: CommandError) {
        DialogUtil.showError(failure)
    }

    // </editor-fold>

    // <editor-fold desc="Abstraction Implementations">

    override fun canScrollDown(): Boolean =
        this.recyclerComponent.recycler.canScrollVertically(1)

    override fun canScrollUp(): Boolean =
        this.recyclerComponent.recycler.canScrollVertically(-1)

    /**
     * Builds the loading row from the recycler root view's context, so that view must already
     * exist.
     */
    override fun getViewHolder(): RecyclerView.ViewHolder =
        LoadingViewHolder(this.recyclerComponent.rootView.context)

    // Required by GalteTroProvider Interface
    override fun hasMore(): Boolean =
        this.canFetchMore() && !this.loading

    // Required by GalteTroProvider Interface
    override fun loadMore(onSuccess: MNConsumer<List<T>>, onFailure: MNConsumer<CommandError>) {
        // Does not touch the spinner or the adapter items; the caller's consumers decide what to
        // do with the page, and loading is cleared before they run.
        this.loading = true
        this.fetch(
            MNConsumer { result: List<T> ->
                this.loading = false
                onSuccess.accept(result)
            },
            MNConsumer { error: CommandError ->
                this.loading = false
                onFailure.accept(error)
            }
        )
    }

    // Required by GenericListAdapter.AdapterHandler Interface
    public override fun onCreateComponent(): BaseComponent<*, *> {
        return this.createListItem()
    }

    // Required by GenericListAdapter.AdapterHandler Interface
    public override fun onPopulateComponent(component: BaseComponent<*, *>, data: T) {
        return this.populateListItem(component, data)
    }

    override fun onRender() = Unit

    /**
     * setup runs first so the model is complete when the recycler component is added.
     */
    override fun onSetupComponents() {
        this.setup()
        this.addBodyComponent(this.recyclerComponent)
    }


    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // Rebinds every row after the base view update has run.
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Only logs a warning, because this fragment is expected to be shown through its parent's
     * pager.
     */
    override fun show() {
        // TODO -> Remove this legacy functionality outright if it isn't being used. If it is
        // being used, then refactor the appropriate areas to remove this warning
        Timber.w("Attempted to show child fragment outside of list container UI!")
    }

    // </editor-fold>

}
