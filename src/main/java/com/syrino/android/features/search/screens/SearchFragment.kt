/*
 * Builds the search screen on a shared view model. On the first setup only, it copies the fragment
 * arguments (space id, search term, filter tag ids) into the view model and installs the sort and
 * scope-filter handlers. On every setup it then configures the title, search bar, badge list,
 * divider and a phased body container, whose models come from the view model. The companion
 * `create` writes the same three Bundle keys that `onSetupComponents` reads back, so the key
 * strings must stay in step. `primarySpaceContext` uses the view model's space, falling back to
 * the current network.
 */
package com.syrino.android.features.search.screens

import actions.SpaceIdAction
import android.os.Bundle
import androidx.fragment.app.viewModels
import callbacks.DefaultSuccessCallback
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.style.DefaultSearchBarStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.empty
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.features.search.models.SearchInitialStateHeaderModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel.SearchSort
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedComponentBinder
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import handlers.IndexedAction
import handlers.IndexedHandler
import searchactions.CheckboxSelectionCallback
import searchactions.SortAction
import searchactions.SortClickHandler

@FeedNavigation
class SearchFragment : FullComponentFragment(), DisableSpaceContext, SpaceContext {
    init {
        RecyclerComponent(RecyclerModel())
    }

    /**
     * Its model's text and space name are rewritten on each `onSetupComponents`, so they follow
     * the view model's current space.
     */
    internal val initialStateHeaderComponent: SearchInitialStateHeaderComponent =
        SearchInitialStateHeaderComponent(SearchInitialStateHeaderModel())

    private val titleComponent: TitleComponent =
        TitleComponent(TitleModel.createFor(this))

    /**
     * Lazy, so the view model is only created when `viewModel` is first read, which happens at the
     * start of the first `onSetupComponents`.
     */
    private val viewModelLazy: Lazy<SearchFragmentModel> = viewModels(
        factoryProducer = DefaultSuccessCallback(28)
    )
    val viewModel
        get() = viewModelLazy.value

    /**
     * Guards the argument copying and handler setup so it happens once per fragment instance, even
     * if `onSetupComponents` runs again, and does not overwrite view model state on later setups.
     */
    private var initialized = false

    /**
     * `as?` yields null when the space is missing or is not an `OwnableSpace`, and in both cases
     * the current network is used.
     */
    override val primarySpaceContext: OwnableSpace
        get() = viewModelLazy.value.space as? OwnableSpace ?: Network.current()

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        if (!initialized) {
            initialized = true
            // -1 stands for a missing `space_id` argument.
            viewModel.spaceId = getArgumentSafe("space_id", -1L).toLong()
            viewModel.setSearchTerm(getArgumentSafe("search_term", String.empty()))
            // An empty array when no tag ids were passed.
            viewModel.filterTagIds = getArgumentSafe("space_filter_ids", LongArray(0))
            with(viewModel) {
                // The three sort choices are each used twice: wrapped in a `SortAction` for the
                // menu, and passed again in the same order as trailing arguments to
                // `SortClickHandler`.
                val relevanceSort = SearchSort(
                    SearchSortType.RELEVANCE,
                    SearchSortOrderType.DESCENDING
                )
                val mostRecentSort = SearchSort(
                    SearchSortType.CREATED_AT,
                    SearchSortOrderType.DESCENDING
                )
                val oldestSort = SearchSort(
                    SearchSortType.CREATED_AT,
                    SearchSortOrderType.ASCENDING
                )
                // Inside `with`, `this` is the view model, so the handler receives both the
                // fragment and the view model. Menu order is relevance, most recent, then oldest,
                // and the integer passed to each `SortAction` is kept as written.
                onSortClickedHandler = SortClickHandler(
                    arrayListOf(
                        ActionWithTitle(
                            MNString.fromStringRes(R.string.weightedSort),
                            SortAction(this, relevanceSort, 1)
                        ),
                        ActionWithTitle(
                            MNString.fromStringRes(R.string.recentlyUpload),
                            SortAction(this, mostRecentSort, 2)
                        ),
                        ActionWithTitle(
                            MNString.fromStringRes(R.string.earliestUpload),
                            SortAction(this, oldestSort, 0)
                        ),
                    ),
                    this@SearchFragment,
                    this,
                    relevanceSort,
                    mostRecentSort,
                    oldestSort,
                )
            }
            val filterModel = viewModel
            // Read again from the arguments rather than from the view model, and it holds the same
            // value that was assigned above.
            val spaceId = getArgumentSafe("space_id", -1L).toLong()
            val filterActions = ArrayList<ActionWithTitle>()
            // The "everywhere" scope is always the first filter option.
            filterActions.add(ActionWithTitle(R.string.search_scope_everywhere, IndexedAction(filterModel, 10)))
            // A space-scoped option is added only when the search space is not the current
            // network. For example, a missing argument gives -1, which adds the option unless the
            // network id is also -1. Its title falls back to an empty string when `Spaces.get`
            // returns null.
            if (spaceId != Network.current().id) {
                val name = Spaces.get(filterModel.spaceId)?.name ?: String.empty()
                filterActions.add(ActionWithTitle(name, SpaceIdAction(filterModel, spaceId, 2)))
            }
            filterModel.onSpaceFilterClickedHandler = IndexedHandler(filterActions, 24)
        }
        with(initialStateHeaderComponent.model) {
            text = resolveString(R.string.searchDescription)
            space = viewModel.space.name
        }
        // The body and the header backgrounds are both set to the surface color, the header one
        // resolved against this fragment.
        setBackgroundColor(MNColor.surfaceColor)
        withHeaderBackgroundColor(MNColor.surfaceColor.get(this))
        with(titleComponent.model) {
            setTitle(R.string.searchTitle)
            toggleBottomDivider(false)
            colorStyle = TitleColorStyle.DEFAULT
            cornerStyle = TitleCornerStyle.SQUARE_TOP
            setPrimaryLeftDefault(this@SearchFragment)
        }
        // Attached only after its model is fully configured.
        titleComponent.attachToFragment(this)
        addHeaderComponent(
            SearchBarComponent(viewModel.searchBarModel).apply {
                // This mutates the view model's own search bar model, so the hint and term persist
                // with the view model. `searchTerm` already reflects the argument applied by
                // `setSearchTerm` on first setup.
                viewModel.searchBarModel.apply {
                    showWithFocus = false
                    searchHint = MNString.fromStringRes(
                        R.string.search_hint,
                        viewModel.space.name
                    )
                    searchTerm = viewModel.searchTerm
                    style = DefaultSearchBarStyle()
                }
            }
        )
        val badgeListComponent = BadgeListComponent(viewModel.filterAndSortBadgeListModel)
        // Badge clicks are routed through an indexed handler bound to this fragment.
        badgeListComponent.model.onBadgeClickHandler = IndexedHandler(this, 23)
        val gutter = resolveDimen(R.dimen.gutter)
        val medium = resolveDimen(R.dimen.medium)
        // Gutter padding on three sides and medium on the last.
        badgeListComponent.withPadding(gutter, gutter, gutter, medium)
        addHeaderComponent(badgeListComponent)
        addHeaderComponent(DividerComponent.separator(MNColor.borderColor, true))
        // The view model builds the container model from three phase binders. Each binder's
        // phase-change callback targets this fragment with index 0, 1 or 2, in list order.
        addBodyComponent(
            PhasedContainerComponent(
                viewModel.initPhasedContainerModel(
                    listOf(
                        PhasedComponentBinder.createFrom(onPhaseChangedHandler = CheckboxSelectionCallback(this, 0)),
                        PhasedComponentBinder.createFrom(onPhaseChangedHandler = CheckboxSelectionCallback(this, 1)),
                        PhasedComponentBinder.createFrom(onPhaseChangedHandler = CheckboxSelectionCallback(this, 2)),
                    )
                )
            )
        )
    }

    companion object {
        @JvmStatic
        fun create(
            spaceId: Long,
            searchTerm: String? = String.empty(),
            vararg filterTagIds: Long,
        ): SearchFragment {
            val fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putLong("space_id", spaceId)
            bundle.putString("search_term", searchTerm)
            bundle.putLongArray("space_filter_ids", filterTagIds)
            fragment.arguments = bundle
            return fragment
        }
    }
}
