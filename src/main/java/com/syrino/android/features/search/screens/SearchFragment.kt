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
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSolmeBexComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.search.models.SearchResultAppLinkModel
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.features.search.models.SearchResultCommentModel
import com.syrino.android.features.search.models.SearchResultEventPageModel
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.features.search.models.SearchResultPollModel
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import com.syrino.android.features.search.models.SearchResultSolmeBexModel
import com.syrino.android.features.search.models.SearchResultSpacePageModel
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
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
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

    internal val initialStateHeaderComponent: SearchInitialStateHeaderComponent =
        SearchInitialStateHeaderComponent(SearchInitialStateHeaderModel())

    private val titleComponent: TitleComponent =
        TitleComponent(TitleModel.createFor(this))

    private val viewModelLazy: Lazy<SearchFragmentModel> = viewModels(
        factoryProducer = DefaultSuccessCallback(28)
    )
    val viewModel
        get() = viewModelLazy.value

    private var initialized = false

    /**
     * Falls back to the current network when the view model's space is not an OwnableSpace.
     */
    override val primarySpaceContext: OwnableSpace
        get() = viewModelLazy.value.space as? OwnableSpace ?: Network.current()

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        // Arguments are copied into the view model and handlers are built only on the first call.
        // Later calls keep the view model's current values instead of resetting them to the launch
        // arguments.
        if (!initialized) {
            initialized = true
            // -1 stands for "no space given" when the argument is absent.
            viewModel.spaceId = getArgumentSafe("space_id", -1L).toLong()
            viewModel.setSearchTerm(getArgumentSafe("search_term", String.empty()))
            viewModel.filterTagIds = getArgumentSafe("space_filter_ids", LongArray(0))
            // The results list pages through SearchResults, one kind of row per kind of result.
            viewModel.searchResultsModel
                .setLayoutManager(LinearLayoutManager(requireContext()))
                .setAdapter(searchResultsAdapter())
            with(viewModel) {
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
                // Menu entries appear in this order: relevance, newest first, oldest first. The
                // same three sort objects are also handed to the handler.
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
            // This is read again from the arguments, which matches viewModel.spaceId here because
            // this block only runs once.
            val spaceId = getArgumentSafe("space_id", -1L).toLong()
            val filterActions = ArrayList<ActionWithTitle>()
            filterActions.add(ActionWithTitle(2131888138, IndexedAction(filterModel, 10)))
            // A space-specific filter entry is offered only when the search is scoped below the
            // current network. The title is left empty if the space is not found in Spaces.
            if (spaceId != Network.current().id) {
                val name = Spaces.get(filterModel.spaceId)?.name ?: String.empty()
                filterActions.add(ActionWithTitle(name, SpaceIdAction(filterModel, spaceId, 2)))
            }
            filterModel.onSpaceFilterClickedHandler = IndexedHandler(filterActions, 24)
        }
        // This runs on every call, outside the guard, so the header follows the view model's
        // current space.
        with(initialStateHeaderComponent.model) {
            text = resolveString(R.string.searchDescription)
            space = viewModel.space.name
        }
        setBackgroundColor(MNColor.surfaceColor)
        withHeaderBackgroundColor(MNColor.surfaceColor.get(this))
        with(titleComponent.model) {
            setTitle(R.string.searchTitle)
            toggleBottomDivider(false)
            colorStyle = TitleColorStyle.DEFAULT
            cornerStyle = TitleCornerStyle.SQUARE_TOP
            setPrimaryLeftDefault(this@SearchFragment)
        }
        titleComponent.attachToFragment(this)
        addHeaderComponent(
            SearchBarComponent(viewModel.searchBarModel).apply {
                viewModel.searchBarModel.apply {
                    showWithFocus = false
                    searchHint = MNString.fromStringRes(
                        R.string.search_hint,
                        viewModel.space.name
                    )
                    // The bar is refilled from the view model, so a rebuilt bar shows the last
                    // term rather than the launch argument.
                    searchTerm = viewModel.searchTerm
                    style = DefaultSearchBarStyle()
                }
            }
        )
        val badgeListComponent = BadgeListComponent(viewModel.filterAndSortBadgeListModel)
        badgeListComponent.model.onBadgeClickHandler = IndexedHandler(this, 23)
        val gutter = resolveDimen(R.dimen.gutter)
        val medium = resolveDimen(R.dimen.medium)
        // Gutter padding on three sides with medium padding below sits above the divider added
        // next.
        badgeListComponent.withPadding(gutter, gutter, gutter, medium)
        addHeaderComponent(badgeListComponent)
        addHeaderComponent(DividerComponent.separator(MNColor.borderColor, true))
        // One binder per phase, indexes 0 to 2, each passing its own index to
        // CheckboxSelectionCallback.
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

    /** The results list's adapter: SearchResults a page at a time, one kind of row per kind of result. */
    private fun searchResultsAdapter(): LegacyComponentAdapter<SearchResultData> =
        LegacyComponentAdapter.create(this, SearchResults).apply {
            bind(30, { SearchResultSimplePostComponent(SearchResultSimplePostModel(it.post)) }) { row, result ->
                row.model.postData = result.post
                row.model.markDirty()
            }
            bind(31, { SearchResultPollComponent(SearchResultPollModel(it.post)) }) { row, result ->
                row.model.pollData = result.post
                row.model.markDirty()
            }
            bind(32, { SearchResultArticleComponent(SearchResultArticleModel(it.post, it.tag)) }) { row, result ->
                row.model.postData = result.post
                row.model.tagTypeData = result.tag
                row.model.markDirty()
            }
            bind(35, { SearchResultSpacePageComponent(SearchResultSpacePageModel(it.post, it.tag)) }) { row, result ->
                row.model.postData = result.post
                row.model.tagTypeData = result.tag
                row.model.markDirty()
            }
            bind(36, { SearchResultEventPageComponent(SearchResultEventPageModel(it.post)) }) { row, result ->
                row.model.postData = result.post
                row.model.markDirty()
            }
            bind(40, { SearchResultCommentComponent(SearchResultCommentModel(it.comment)) }) { row, result ->
                row.model.commentData = result.comment
                row.model.markDirty()
            }
            bind(60, { SearchResultMemberComponent(SearchResultMemberModel(it.user)) }) { row, result ->
                row.model.memberData = result.user
                row.model.markDirty()
            }
            bind(80, { SearchResultAppLinkComponent(SearchResultAppLinkModel(it.appLink)) }) { row, result ->
                row.model.appLinkData = result.appLink
                row.model.markDirty()
            }
            bind(21, { SearchResultSolmeBexComponent(SearchResultSolmeBexModel(it.solmeBex)) }) { row, result ->
                row.model.solmeBex = result.solmeBex
                row.model.markDirty()
            }
        }

    /** Rows for the results of [type] (see [SearchResultData.type]): [create] makes one from an empty result, [fill] shows a result in it. */
    private fun <C : BaseComponent<*, *>> LegacyComponentAdapter<SearchResultData>.bind(
        type: Int,
        create: (SearchResultData) -> C,
        fill: (C, SearchResultData) -> Unit,
    ) = registerComponentBinder(object : ComponentBinder<SearchResultData, C> {
        override fun canBind(data: SearchResultData): Boolean = data.type == type

        override fun createComponent(): C = create(SearchResultData())

        override fun populateComponent(component: C, data: SearchResultData) = fill(component, data)
    })

    companion object {
        /**
         * The values go into the arguments bundle so they survive fragment recreation. The keys
         * must match the ones read in onSetupComponents. A null searchTerm is stored as null, and
         * omitting filterTagIds stores an empty array.
         */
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
