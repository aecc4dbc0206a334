/*
 * Turns a LegacyIndexablePageableModel into RecyclerView rows: an optional first non-data row (a
 * backward loading spinner, or else the header container), one row per model item, and an optional
 * last row (a forward loading spinner, or else the footer container). A data item's view type is
 * the index that the binder group returns for it, and the binder at that index creates and fills
 * the row's component; items no binder claims get a placeholder component. Binding a loader row
 * starts fetchPrevious or fetchNext on the model. Three loading flags, shared with forceRefresh,
 * stop a direction from fetching twice at once. After a successful fetch every row is redrawn and
 * any post-fetch handlers are called.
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
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.extensions.inflater
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.visible
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView
import timber.log.Timber

@Deprecated("This class is no longer in use. Please use ComponentAdapter")
class LegacyComponentAdapter<T>(
	handler: SubscriptionHandler,
	source: LegacyIndexablePageableModel<T>,
	spinner: RecyclerView.ViewHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ObservableCallback {
	private val subscriptionHandler: SubscriptionHandler = handler
	private var pageableModel: LegacyIndexablePageableModel<T> = source
	/**
	 * The same holder instance is returned for every forward loader row, and its item view is
	 * shown or hidden while binding.
	 */
	private val spinnerViewHolder: RecyclerView.ViewHolder = spinner

	/**
	 * Called only after fetches started by binding a loader row, not after forceRefresh; its
	 * Boolean result is not read in this class.
	 */
	private var conditionalPostFetchSuccessHandler: ((PaginationResult) -> Boolean)? = null
	private var postFetchErrorHandler: MNConsumer<CommandError>? = null

	/**
	 * When set, these are put on the header and footer root views each time those rows are bound.
	 */
	private var injectedLayoutParams: ViewGroup.LayoutParams? = null

	/**
	 * All values are negative because data view types are binder indices, and only indices above
	 * -1 are kept.
	 */
	@Retention(AnnotationRetention.SOURCE)
	annotation class ViewTypes {
		companion object {
			const val FOOTER = -40
			const val HEADER = -10
			const val INVALID = -999
			const val LOADER_BACKWARD = -20
			const val LOADER_FORWARD = -30
		}
	}

	/**
	 * Readable by callers but set only by forceRefresh, the loader row binds and
	 * clearLoadingFlags.
	 */
	var isForceRefreshing: Boolean = false
		private set
	var isFetchingPrevious: Boolean = false
		private set
	var isFetchingNext: Boolean = false
		private set

	val componentBinders: ComponentBinderGroup<T> = ComponentBinderGroup()
	/**
	 * A single header component and a single footer component serve their rows; each counts only
	 * while it has children.
	 */
	var header = ContainerComponent(ContainerModel())
	var footer = ContainerComponent(ContainerModel())

	/**
	 * BOTH allows paging in either direction, so both loader rows can be present at once.
	 */
	val canPaginateBackward: Boolean
		get() = pageableModel.loadStrategy.isEqualAny(InfiniteLoadStrategy.BACKWARD, InfiniteLoadStrategy.BOTH)

	val canPaginateForward: Boolean
		get() = pageableModel.loadStrategy.isEqualAny(InfiniteLoadStrategy.FORWARD, InfiniteLoadStrategy.BOTH)

	val dataItemCount: Int
		get() = pageableModel.count

	/**
	 * With 3 items and a header this is 1; with no first non-data row it is 0; with no items it is
	 * -1 whatever else is shown.
	 */
	val firstDataItemIndex: Int
		get() = when {
			pageableModel.count == 0 -> -1
			hasFirstNonDataItem -> 1
			else -> 0
		}

	/**
	 * Position 0 holds at most one row: while paging backward with hasPrevious, the loader takes
	 * it and the header is not shown.
	 */
	val hasFirstNonDataItem: Boolean
		get() = hasHeader || canPaginateBackward && pageableModel.hasPrevious

	val hasFooter: Boolean
		get() = footer.hasChildren()

	val hasHeader: Boolean
		get() = header.hasChildren()

	val hasLastNonDataItem: Boolean
		get() = hasFooter || canPaginateForward && pageableModel.hasNext

	val isSourceEmpty: Boolean
		get() = pageableModel.isSourceEmpty()

	/**
	 * With 3 items and a header this is 3, so the footer or forward loader sits at position 4.
	 */
	val lastDataItemIndex: Int
		get() = when {
			pageableModel.count == 0 -> -1
			hasFirstNonDataItem -> pageableModel.count
			else -> pageableModel.count - 1
		}

	fun clearComponentBinders(){
		Timber.d("Unregistering ${componentBinders.count} Component Binders...")
		componentBinders.clear()
	}

	/**
	 * Resets the flags without waiting for callbacks; a fetch still running clears its own flag
	 * again when it reports back.
	 */
	fun clearLoadingFlags() {
		isForceRefreshing = false
		isFetchingPrevious = false
		isFetchingNext = false
	}

	/**
	 * Refetches the data source in the direction of its load strategy and invokes [onSuccess] once done.
	 * If a fetch is already in progress, the refresh is skipped and [onSuccess] is invoked right away.
	 */
	fun forceRefresh(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
		when {
			isForceRefreshing || isFetchingNext || isFetchingPrevious -> {
				Timber.d("Skipped refresh because we already in the middle of a fetch." +
					 "isForceRefreshing: $isForceRefreshing, " +
					 "isFetchingNext:  $isFetchingNext, " +
					 "isFetchingPrevious: $isFetchingPrevious")
				onSuccess.run()
			}
			else -> {
				Timber.d("Starting force refresh")
				// Set before the fetch starts, so loader rows that bind meanwhile are hidden and
				// start no fetch of their own.
				isForceRefreshing = true
				// Only BACKWARD refreshes through fetchPrevious; FORWARD, BOTH and any other
				// strategy use fetchNext.
				when (pageableModel.loadStrategy) {
					InfiniteLoadStrategy.BACKWARD -> {
						isFetchingPrevious = true
						pageableModel.fetchPrevious(
								subscriptionHandler,
								{
									isForceRefreshing = false
									isFetchingPrevious = false
									// Rows are redrawn before onSuccess runs; on error nothing is
									// redrawn.
									notifyDataSetChanged()
									onSuccess.run()
								},
								{
									isForceRefreshing = false
									isFetchingPrevious = false
									onError.accept(it)
								}
						)
					}
					else -> {
						isFetchingNext = true
						pageableModel.fetchNext(
								subscriptionHandler,
								{
									isForceRefreshing = false
									isFetchingNext = false
									notifyDataSetChanged()
									onSuccess.run()
								},
								{
									isForceRefreshing = false
									isFetchingNext = false
									onError.accept(it)
								}
						)
					}
				}
			}
		}
	}

	/**
	 * Maps a model index to an adapter position, e.g. with a header, data index 0 becomes position
	 * 1.
	 */
	fun getAdapterIndex(index: Int): Int = if (hasFirstNonDataItem) index + 1 else index

	fun getDataIndex(position: Int): Int = if (hasFirstNonDataItem) position - 1 else position

	/**
	 * Treats index as an adapter position, not a data index.
	 */
	fun getDebugStringForIndex(index: Int): String {
		val dataIndex = getDataIndex(index)
		val data = pageableModel.getItem(dataIndex)
		return componentBinders.getDebugStringForData(data)
	}

	/**
	 * One first and one last non-data row at most, e.g. 3 items with a header and a forward loader
	 * give 5.
	 */
	override fun getItemCount(): Int {
		val count = pageableModel.count
		return when {
			hasFirstNonDataItem && hasLastNonDataItem -> count + 2
			hasFirstNonDataItem || hasLastNonDataItem -> count + 1
			else -> count
		}
	}

	/**
	 * Loader rows take priority over the header and footer at the same position.
	 */
	override fun getItemViewType(position: Int): Int {
		return when {
			position == 0 && canPaginateBackward && pageableModel.hasPrevious -> ViewTypes.LOADER_BACKWARD
			position == 0 && hasHeader -> ViewTypes.HEADER
			// When the model is empty, lastDataItemIndex is -1, so position 0 falls here unless a
			// header or backward loader claimed it.
			position > lastDataItemIndex -> when {
				canPaginateForward && pageableModel.hasNext -> ViewTypes.LOADER_FORWARD
				hasFooter -> ViewTypes.FOOTER
				else -> componentBinders.findBinderIndex(pageableModel.getItem(getDataIndex(position)))
						.takeIf { it > -1 }
						?: ViewTypes.INVALID
			}
			else -> componentBinders.findBinderIndex(pageableModel.getItem(getDataIndex(position)))
					.takeIf { it > -1 }
					?: ViewTypes.INVALID
		}
	}

	/**
	 * With 3 items and a header, positions 1 to 3 are data; 0 and 4 are not.
	 */
	fun isDataItem(position: Int): Boolean {
		return when {
			pageableModel.count <= 0 || position < 0 -> false
			position < firstDataItemIndex || position > lastDataItemIndex -> false
			else -> true
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (val viewType = getItemViewType(position)) {
			ViewTypes.LOADER_FORWARD -> {
				spinnerViewHolder.itemView.visible(!isForceRefreshing)
				// A failed fetch only clears this flag, so the loader row tries again the next
				// time it is bound.
				if (isFetchingNext || isForceRefreshing) return else isFetchingNext = true
				pageableModel.fetchNext(
						subscriptionHandler,
						{
							isFetchingNext = false
							// The success handler runs first, then every row is redrawn.
							conditionalPostFetchSuccessHandler?.invoke(PaginationResult(false, ComponentAdapter.PaginationDirection.FORWARD, it))
							notifyDataSetChanged()
						},
						{
							isFetchingNext = false
							postFetchErrorHandler?.accept(it)
						}
				)
			}
			ViewTypes.LOADER_BACKWARD -> {
				holder.itemView.visible(!isForceRefreshing)
				if (isFetchingPrevious || isForceRefreshing) return else isFetchingPrevious = true
				pageableModel.fetchPrevious(
						subscriptionHandler,
						{
							isFetchingPrevious = false
							conditionalPostFetchSuccessHandler?.invoke(PaginationResult(false, ComponentAdapter.PaginationDirection.BACKWARDS, it))
							notifyDataSetChanged()
						},
						{
							isFetchingPrevious = false
							postFetchErrorHandler?.accept(it)
						}
				)
			}
			ViewTypes.HEADER -> {
				// The header holder always wraps the single header component created in
				// onCreateViewHolder.
				val component = (holder as ComponentViewHolder<*>).component as ContainerComponent
				component.renderAndPopulate()
				injectedLayoutParams?.let { component.rootView.layoutParams = it }
			}
			ViewTypes.FOOTER -> {
				val component = (holder as ComponentViewHolder<*>).component as ContainerComponent
				component.renderAndPopulate()
				injectedLayoutParams?.let { component.rootView.layoutParams = it }
			}
			// Shown for items no registered binder claims.
			ViewTypes.INVALID -> {
				val component = (holder as ComponentViewHolder<*>).component as UnimplementedComponent
				val model = component.model
				model.message = MNString.fromString("No Binder Found!")
				model.allowDismiss = false
				// Dismissal is turned off just above, yet the action is set to rebind this row.
				model.onDismissClicked = MNAction { notifyItemChanged(holder.bindingAdapterPosition) }
				component.renderAndPopulate()
			}
			else -> {
				// Here viewType is a binder index, and that binder fills the recycled component
				// with this position's item.
				val data = pageableModel.getItem(getDataIndex(position))
				val binder = componentBinders[viewType]
				val component = (holder as ComponentViewHolder<*>).component
				binder.populateComponent(component, data)
				component.renderAndPopulate()
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			ViewTypes.INVALID -> UnimplementedComponent(UnimplementedModel())
				.apply { createView(parent.inflater, parent) }.wrapInVH()
			// The forward loader uses the given spinner holder; the backward loader, which can show at
			// the same time, gets its own spinner of the same colour, size and layout params.
			ViewTypes.LOADER_FORWARD -> spinnerViewHolder
			ViewTypes.LOADER_BACKWARD -> LoadingViewHolder(parent.context).apply {
				(spinnerViewHolder as? LoadingViewHolder)?.let { spinnerColor = it.spinnerColor; spinnerSize = it.spinnerSize }
				spinnerViewHolder.itemView.layoutParams?.let { itemView.layoutParams = ViewGroup.LayoutParams(it) }
			}
			// The header and footer get their views created on the same shared component each time
			// a holder is made for them.
			ViewTypes.HEADER -> header.apply { createView(parent.inflater, parent) }.wrapInVH()
			ViewTypes.FOOTER -> footer.apply { createView(parent.inflater, parent) }.wrapInVH()
			else -> componentBinders[viewType].createComponent()
					.apply { createView(parent.inflater, parent) }.wrapInVH()
		}
	}

	/**
	 * Any observed property change redraws the whole list.
	 */
	override fun onPropertyChanged(sender: Observable, propertyId: Int) {
		notifyDataSetChanged()
	}

	fun <C : BaseComponent<*, *>> registerComponentBinder(binder: ComponentBinder<T, C>) {
		// The logged id is the binder count before this registration.
		val id = componentBinders.count
		Timber.d("Registering Component Binder \"$binder\" as Type ID $id")
		componentBinders.register(binder)
	}

	/**
	 * Sets the handlers invoked after each pagination fetch.
	 * The success handler receives the [PaginationResult] of the fetch.
	 */
	fun setConditionalPostFetchEventHandlers(
			successHandler: MNResponder<Boolean, PaginationResult>,
			errorHandler: MNConsumer<CommandError>
	) {
		// Wraps the responder in a Kotlin function type so the bind callbacks can use invoke.
		this.conditionalPostFetchSuccessHandler = { result -> successHandler.respond(result) }
		this.postFetchErrorHandler = errorHandler
	}

	/**
	 * Stops reporting fetch results: the post-fetch handlers set earlier are dropped.
	 */
	fun disablePostFetchEvents() {
		conditionalPostFetchSuccessHandler = null
		postFetchErrorHandler = null
	}

	fun setInjectedLayoutParams(params: ViewGroup.LayoutParams?) {
		injectedLayoutParams = params
	}

	/**
	 * Same as [setConditionalPostFetchEventHandlers], for a success handler that returns no result.
	 */
	fun setPostFetchEventHandlers(
			successHandler: MNConsumer<PaginationResult>,
			errorHandler: MNConsumer<CommandError>
	) {
		setConditionalPostFetchEventHandlers(
				MNResponder<Boolean, PaginationResult> { result ->
					successHandler.accept(result)
					// Always reports true, so a plain consumer fits the conditional form.
					true
				},
				errorHandler
		)
	}

	fun toggleFooterVisibility(visible: Boolean) {
		// Only hides the footer view; hasFooter depends on children, so the footer row stays in
		// the count.
		footer.model.toggleGone(!visible)
	}

	/**
	 * Swaps the model without notifying RecyclerView, so rows change only on a later notify;
	 * returns this for chaining.
	 */
	fun updateSource(source: LegacyIndexablePageableModel<T>): LegacyComponentAdapter<T> {
		pageableModel = source
		return this
	}

	companion object {
		@JvmStatic
		@JvmOverloads
		fun <T> create(
				handler: SubscriptionHandler,
				source: LegacyIndexablePageableModel<T>,
				context: Context = handler.viewContext,
				layoutParams: ViewGroup.LayoutParams? = null
		): LegacyComponentAdapter<T> {
			// Builds the default spinner, dark and 32 in size, taking the given layout params if
			// any, then defers to the other overload.
			val spinner = LoadingViewHolder(context)
						.apply {
							spinnerColor = SpinnerView.Color.DARK
							spinnerSize = IconSize.SIZE_32
							layoutParams?.also {
								itemView.layoutParams = it
							}
						}
			return create(handler, source, spinner)
		}
		@JvmStatic
		fun <T> create(
				handler: SubscriptionHandler,
				source: LegacyIndexablePageableModel<T>,
				spinnerView: RecyclerView.ViewHolder
		): LegacyComponentAdapter<T> {
			return LegacyComponentAdapter(handler, source, spinnerView)
		}
	}
}
