/*
 * Adapts a pageable source into RecyclerView rows: one optional leading row (first-page loader,
 * backward loader or header), the data rows, and one optional trailing row (forward loader or
 * footer). getItemViewType decides each row's kind, onCreateViewHolder builds a holder for that
 * kind, and onBindViewHolder fills it. Binding a loader row also launches a coroutine continuation
 * that fetches pages. The view type of a data row is the index of its binder in componentBinders,
 * so binders must be registered before rows are laid out. getDataIndex and getAdapterIndex shift
 * positions by one whenever a leading row exists.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.observable.ObservableCallback
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.extensions.inflater
import com.syrino.android.extensions.visible
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The scope runs the page-loading continuations, and the spinner holder is handed out as the
 * forward loader row.
 */
class ComponentAdapter<T>(
    private val scope: CoroutineScope,
    internal var source: IndexablePageableModel<T>,
    internal val spinner: RecyclerView.ViewHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ObservableCallback
{
    // Read by notifyItemsAdded: returning true means the handler dealt with the result itself, so
    // the full notifyDataSetChanged is skipped.
    internal var postFetchSuccessHandler: MNResponder<Boolean, PaginationResult>? = null
    internal var postFetchErrorHandler: MNConsumer<CommandError>? = null

    // When set, these params replace the root layout params of the header and footer on every
    // bind.
    private var injectedLayoutParams: ViewGroup.LayoutParams? = null
    // While true, binding the first-page loader starts no load and the backward loader row is
    // hidden. clearLoadingFlags resets it.
    var isForceRefreshing: Boolean = false
        internal set

    // A binder's position in this group doubles as the view type number of the rows it handles.
    val componentBinders = ComponentBinderGroup<T>()
    var header: ContainerComponent = ContainerComponent(ContainerModel())
    // Shown only while the source is empty, more pages exist in either direction, and this
    // container has children.
    val firstPageLoader: ContainerComponent = ContainerComponent(ContainerModel())
    var footer: ContainerComponent = ContainerComponent(ContainerModel())

    @Suppress("unused")
    enum class ViewTypes(val value: Int)
    {
        // All values are negative, so they cannot clash with binder indexes, which are
        // non-negative. INVALID is used when no binder matches an item.
        HEADER(-10),
        LOADER_BACKWARD(-20),
        LOADER_FIRST_PAGE(-21),
        LOADER_FORWARD(-30),
        FOOTER(-40),
        INVALID(-999)
    }

    val hasHeader: Boolean
        get() = this.header.hasChildren()

    val hasFooter: Boolean
        get() = this.footer.hasChildren()

    val isSourceEmpty: Boolean
        get() = this.source.isSourceEmpty()

    val isFetchingPrevious: Boolean
        get() = this.source.previousPageLoadStrategy?.isFetching == true

    val isFetchingNext: Boolean
        get() = this.source.nextPageLoadStrategy?.isFetching == true

    enum class PaginationDirection { BACKWARDS, FORWARD }

    // Only swaps the reference and returns this for chaining. No change notification is sent here.
    fun updateSource(source: IndexablePageableModel<T>): ComponentAdapter<T>
    {
        this.source = source
        return this
    }

    fun setInjectedLayoutParams(params: ViewGroup.LayoutParams?)
    {
        this.injectedLayoutParams = params
    }

    val dataItemCount: Int get() = this.source.count

    // Example: 5 items with a header and a footer gives 7. An empty source showing the first-page
    // loader gives 1, because the loader suppresses the trailing row.
    override fun getItemCount(): Int
    {
        var count = this.source.count
        if (hasFirstNonDataItem) count++
        if (hasLastNonDataItem) count++
        return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        if (viewType == ViewTypes.HEADER.value)
        {
            this.header.createView(parent.inflater, parent)
            return this.header.wrapInVH()
        }
        else if (viewType == ViewTypes.FOOTER.value)
        {
            this.footer.createView(parent.inflater, parent)
            return this.footer.wrapInVH()
        }
        else if (viewType == ViewTypes.LOADER_FIRST_PAGE.value)
        {
            // The same loader component is reused, so its view is created without a parent and
            // then detached from any earlier parent, since a view cannot be attached twice.
            this.firstPageLoader.createView(parent.inflater)
            (this.firstPageLoader.rootView.parent as? ViewGroup)
                                 ?.removeView(this.firstPageLoader.rootView)
            return ComponentViewHolder(this.firstPageLoader)
        }
        else if (viewType == ViewTypes.LOADER_BACKWARD.value || viewType == ViewTypes.LOADER_FORWARD.value)
        {
            if (viewType == ViewTypes.LOADER_BACKWARD.value) return createBackwardSpinner(parent)
            (this.spinner.itemView.parent as? ViewGroup)
                          ?.removeView(this.spinner.itemView)
            // The shared spinner holder serves the forward loader slot, so it is detached from
            // its old parent each time it is handed out. The backward slot gets its own holder.
            return this.spinner
        }
        else if (viewType == ViewTypes.INVALID.value)
        {
            val component = UnimplementedComponent(UnimplementedModel())
            component.createView(parent.inflater, parent)
            return component.wrapInVH()
        }

        // At this point, the viewType is a binder index. So use it to fetch the specific Component Binder...
        val binder = this.componentBinders[viewType]
        val component = binder.createComponent()
        component.createView(parent.inflater, parent)
        return component.wrapInVH()
    }

    // The backward holder copies color and size from the shared spinner when that spinner is a
    // LoadingViewHolder, and falls back to dark and 32 otherwise. Layout params are copied into a
    // new object so the two views do not share one instance.
    private fun createBackwardSpinner(parent: ViewGroup): RecyclerView.ViewHolder =
        LoadingViewHolder(parent.context).apply {
            val shared = this@ComponentAdapter.spinner as? LoadingViewHolder
            this.spinnerColor = shared?.spinnerColor ?: SpinnerView.Color.DARK
            this.spinnerSize = shared?.spinnerSize ?: IconSize.SIZE_32
            this@ComponentAdapter.spinner.itemView.layoutParams?.let { this.itemView.layoutParams = ViewGroup.LayoutParams(it) }
        }

    // The index is treated as an adapter position and shifted to a data index before the item is
    // read.
    fun getDebugStringForIndex(index: Int): String
    {
        val position = getDataIndex(index)
        val item: T = this.source.getItem(position)
        return this.componentBinders.getDebugStringForData(item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // The kind is recomputed from the position, because the data may have changed since the
        // holder was created.
        val type = getItemViewType(position)
        if (type == ViewTypes.HEADER.value)
        {
            val component = (holder as ComponentViewHolder<*>).component as ContainerComponent
            component.renderAndPopulate()

            this.injectedLayoutParams?.let { component.rootView.layoutParams = it }
        }
        else if (type == ViewTypes.FOOTER.value)
        {
            val component = (holder as ComponentViewHolder<*>).component as ContainerComponent
            component.renderAndPopulate()

            this.injectedLayoutParams?.let { component.rootView.layoutParams = it }
        }
        else if (type == ViewTypes.LOADER_FIRST_PAGE.value)
        {
            (holder as? ComponentViewHolder<*>)
                ?.component
                ?.renderAndPopulate()

            // A force refresh is already loading the first page, so a second load is not started.
            if(!isForceRefreshing)
            {
                this.scope.launch(block = LoadPagesContinuation(this))
            }
        }
        else if (type == ViewTypes.LOADER_BACKWARD.value)
        {
            // Binding a loader row is what fetches the next page, so a fetch starts whenever it
            // scrolls into view. The backward row has its own holder, hidden during a force refresh.
            holder.itemView.visible(!isForceRefreshing)
            this.scope.launch(block = LoadPreviousPageContinuation(this))
        }
        else if (type == ViewTypes.LOADER_FORWARD.value)
        {
            // Each bind of the forward row starts a fetch of the next page.
            this.scope.launch(block = LoadNextPageContinuation(this))
        }
        else if (type == ViewTypes.INVALID.value)
        {
            ((holder as ComponentViewHolder<*>).component as UnimplementedComponent)
                  .apply {
                        // Dismissal is turned off, and the click action only rebinds this row at
                        // its current position.
                        this.model.message = MNString.fromString("No Binder Found!")
                        this.model.allowDismiss = false
                        this.model.onDismissClicked = MNAction {
                            this@ComponentAdapter.notifyItemChanged(holder.bindingAdapterPosition)
                        }
                    }
                  .renderAndPopulate()
        }
        else
        {
            // At this point, the viewType is a binder index. So use it to fetch the specific Component Binder...
            val item: T = this.source.getItem(getDataIndex(position))
            val binder = this.componentBinders[type]
            (holder as ComponentViewHolder<*>)
                  .component!!
                  .let {
                        // The binder copies the item's data into the reused component before it
                        // renders.
                        binder.populateComponent(it, item)
                        it.renderAndPopulate()
                    }
        }
    }

    val canPaginateForward: Boolean
        get() = this.source.nextPageLoadStrategy != null

    val canPaginateBackward: Boolean
        get() = this.source.previousPageLoadStrategy != null

    // Position 0 is checked in priority order: first-page loader, then backward loader, then
    // header. Example: 3 items, a header and no strategies give lastDataIndex 3. Position 0 is the
    // header, positions 1 to 3 are data, and position 4 is the footer if one exists.
    override fun getItemViewType(position: Int): Int
    {
        if (position == 0 && isFirstPageLoaderVisible())
        {
            return ViewTypes.LOADER_FIRST_PAGE.value
        }

        if (position == 0 && this.source.previousPageLoadStrategy?.hasMore == true)
        {
            return ViewTypes.LOADER_BACKWARD.value
        }

        val lastDataIndex = lastDataItemIndex

        if (position == 0 && this.hasHeader)
        {
            return ViewTypes.HEADER.value
        }
        else if (position > lastDataIndex)
        {
            if (this.source.nextPageLoadStrategy?.hasMore == true)
            {
                return ViewTypes.LOADER_FORWARD.value
            }
            else if (this.hasFooter)
            {
                return ViewTypes.FOOTER.value
            }
            else
            {
                val index = this.source.getItem(getDataIndex(position)).let { this.componentBinders.findBinderIndex(it) }
                return if (index > -1) index else ViewTypes.INVALID.value
            }
        }

        // If we got here, it's either the last position or in the middle of the list
        val index = this.source.getItem(getDataIndex(position)).let { this.componentBinders.findBinderIndex(it) }
        return if (index > -1) index else ViewTypes.INVALID.value
    }

    // Example: with a header and 3 items, positions 1 to 3 return true, and positions 0 and 4
    // return false. An empty source always returns false.
    fun isDataItem(position: Int): Boolean
    {
        if (this.source.count <= 0) return false
        if (position < 0) return false
        if (position > lastDataItemIndex) return false
        if (firstDataItemIndex > position) return false
        return true
    }

    fun <C: BaseComponent<*, *>> registerComponentBinder(binder: ComponentBinder<T, C>)
    {
        // The count before registering is logged as the new binder's type ID.
        Timber.d("Registering Component Binder \"$binder\" as Type ID ${this.componentBinders.count}")
        this.componentBinders.register(binder)
    }

    fun clearComponentBinders()
    {
        Timber.d("Unregistering ${this.componentBinders.count} Component Binders...")
        this.componentBinders.clear()
    }

    @Suppress("unused")
    fun setPostFetchEventHandlers(successHandler: MNConsumer<PaginationResult>, errorHandler: MNConsumer<CommandError>)
    {
        // The wrapper always returns false, so every successful fetch also triggers a full list
        // refresh.
        this.setConditionalPostFetchEventHandlers(
            MNResponder<Boolean, PaginationResult> { result ->
                successHandler.accept(result)
                false
            },
            errorHandler
        )
    }

    fun setConditionalPostFetchEventHandlers(successHandler: MNResponder<Boolean, PaginationResult>, errorHandler: MNConsumer<CommandError>)
    {
        this.postFetchSuccessHandler = MNResponder { result -> successHandler.accept(result) }
        this.postFetchErrorHandler = errorHandler
    }

    // Refreshes the whole list unless the success handler reports that it already handled the result
    internal fun notifyItemsAdded(result: PaginationResult)
    {
        // A missing handler leads to a refresh. Only an explicit true from the handler skips it.
        if (this.postFetchSuccessHandler?.accept(result) != true)
        {
            this.notifyDataSetChanged()
        }
    }

    // Example: with a leading row, adapter position 1 maps to data index 0. getAdapterIndex does
    // the inverse, mapping 0 back to 1.
    fun getDataIndex(position: Int): Int = if(hasFirstNonDataItem) position - 1 else position
    fun getAdapterIndex(index: Int): Int = if (hasFirstNonDataItem) index + 1 else index

    // Returns -1 for an empty source. Otherwise it is 1 when a leading row takes position 0, and 0
    // when there is no leading row.
    val firstDataItemIndex: Int
        get() =
            if (this.source.count == 0) -1
            else if (this.hasFirstNonDataItem) 1 else 0

    // Example: 4 items give 4 with a leading row and 3 without one. An empty source gives -1.
    val lastDataItemIndex: Int
        get() =
            if (this.source.count == 0) -1
            else if (this.hasFirstNonDataItem) this.source.count else this.source.count - 1

    // True when a header exists, a backward page remains, or the first-page loader is showing.
    val hasFirstNonDataItem: Boolean
        get() = this.hasHeader || this.source.previousPageLoadStrategy?.hasMore == true || isFirstPageLoaderVisible()

    val hasLastNonDataItem: Boolean
        get() = (this.hasFooter || this.source.nextPageLoadStrategy?.hasMore == true) && !isFirstPageLoaderVisible()

    // All three conditions must hold: a page remains in either direction, the source has no items,
    // and the loader container has content.
    private fun isFirstPageLoaderVisible(): Boolean = (this.source.nextPageLoadStrategy?.hasMore == true ||
                                               this.source.previousPageLoadStrategy?.hasMore == true) &&
                                              this.source.count == 0 &&
                                               this.firstPageLoader.hasChildren()

    override fun onPropertyChanged(sender: Observable, propertyId: Int)
    {
        // Any observed property change rebinds the whole list.
        this.notifyDataSetChanged()
    }

    fun toggleFooterVisibility(visible:Boolean) {
        // Only the footer model's gone state changes. hasFooter depends on children, so the footer
        // row stays counted even while hidden.
        this.footer.model.toggleGone(!visible)
    }

    fun forceRefresh(onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // The refresh runs on the adapter's scope, and the callbacks go to the continuation.
        this.scope.launch(block = ForceRefreshContinuation(this, onSuccess, onError))
    }

    // Resets the flags read by isForceRefreshing, isFetchingPrevious and isFetchingNext.
    fun clearLoadingFlags() {
        this.isForceRefreshing = false
        this.source.previousPageLoadStrategy?.isFetching = false
        this.source.nextPageLoadStrategy?.isFetching = false
    }

    companion object
    {
        @Suppress("MemberVisibilityCanBePrivate")
        @JvmStatic
        fun <T> create(
            scope: CoroutineScope,
            source: IndexablePageableModel<T>,
            spinnerView: RecyclerView.ViewHolder
        ): ComponentAdapter<T> =
            ComponentAdapter(scope, source, spinnerView)

        // Builds the shared spinner holder with a dark, size 32 spinner, applies the layout params
        // only when they are given, and then delegates to the other create.
        @Suppress("unused")
        @JvmStatic
        @JvmOverloads
        fun <T> create(
            scope: CoroutineScope,
            source: IndexablePageableModel<T>,
            context: Context,
            layoutParams: ViewGroup.LayoutParams? = null
        ): ComponentAdapter<T> =
            LoadingViewHolder(context).apply {
                this.spinnerColor = SpinnerView.Color.DARK
                this.spinnerSize = IconSize.SIZE_32
                layoutParams?.let { this.itemView.layoutParams = it }
            }.let { vh -> create(scope, source, vh) }
    }
}
