/*
 * Holds the state of the search screen: the search bar, the results and hashtag suggestion lists,
 * the sort and space filter badges, and a phased container that shows one of three phases. Changes
 * to the term, the sort or the space are pushed into SearchResults, and the affected models are
 * marked dirty. The phase is chosen from whether the term is blank, how spaceId compares with the
 * current network id, and whether the highlighted hashtags source is empty. Phase switches only
 * take effect after initPhasedContainerModel has stored the container. Factory builds the model
 * with its repository and use case.
 */
package com.syrino.android.features.search.viewmodel

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.actions3.ActionRunner

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeListModel
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedComponentBinder
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerModel
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerModel

class SearchFragmentModel(
    private val spaceRepository: SpaceRepository<Space>,
    private val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase,
): ViewModel() {

    /**
     * Set by initPhasedContainerModel. Until then, the safe calls make phase switches in
     * updatePhaseForSearchState and onHighlightedHashtagFetch do nothing.
     */
    var phasedContainerModel: PhasedContainerModel? = null
    var onSortClickedHandler: MNConsumer<BadgeModel>? = null
    var onSpaceFilterClickedHandler: MNConsumer<BadgeModel>? = null

    /**
     * Created on first access by running the use case in viewModelScope, so its work is tied to
     * this model's lifetime.
     */
    val highlightedHashtags: HighlightedHashtags by lazy {
        getHighlightedHashtagsUseCase(viewModelScope)
    }

    val searchResultsModel = RecyclerModel().apply {
        setEnableNestedScrolling(false)
        setSwipeToRefreshEnabled(false)
        alignEmptyStateComponentToParentTop()
        setMatchParentHeight()
    }

    /**
     * Lazy, so the badges are first built on access rather than during construction; the sort and
     * spaceId setters and a new term rebuild them later.
     */
    val filterAndSortBadgeListModel: BadgeListModel by lazy {
        BadgeListModel().apply {
            setBadges(buildSortAndFilterBadges())
        }
    }

    val hashtagSuggestionsModel = RecyclerModel().apply {
        setSwipeToRefreshEnabled(false)
        setWrapContentHeight()
    }

    val searchBarModel: SearchBarModel = SearchBarModel().apply {
        // Clearing the field sends the now empty term through closeOverlaySet, which moves the
        // phase to 0 or 2.
        setOnClearFieldClickListener { closeOverlaySet() }
        setOnNewSearchTermListener {
            // Runs ActionRunner with the bar and this model, then clears the results adapter's
            // loading flags. The as? cast skips the clear when the adapter is not a
            // LegacyComponentAdapter.
            ActionRunner(this, this@SearchFragmentModel, 1).run()
            (searchResultsModel.adapter as? LegacyComponentAdapter<*>)?.clearLoadingFlags()
        }
    }

    /**
     * Hides the keyboard, records the hashtag as recent and searches for it. The term goes into
     * the bar before updatePhaseForSearchState, so the non-blank term selects phase 1.
     */
    val hashtagSelectedHandler: MNConsumer<String> = MNConsumer { hashtag ->
        AppUtil.hideKeyboard()
        RecentHashtags.addRecent(hashtag)
        searchBarModel.setSearchTerm(hashtag)
        updatePhaseForSearchState()
        SearchResults.setSearchTerm(hashtag)
        (searchResultsModel.adapter as? LegacyComponentAdapter<*>)?.clearLoadingFlags()
        searchResultsModel.markDirty()
        hashtagSuggestionsModel.markDirty()
    }

    /**
     * Defaults to relevance, descending. The field is assigned first because
     * buildSortAndFilterBadges reads it to pick the sort badge colors.
     */
    var currentSearchSortType = SearchSort(SearchSortType.RELEVANCE, SearchSortOrderType.DESCENDING)
        set(value) {
            field = value
            SearchResults.setSortType(value)
            (searchResultsModel.adapter as? LegacyComponentAdapter<*>)?.clearLoadingFlags()
            filterAndSortBadgeListModel.setBadges(buildSortAndFilterBadges())
            filterAndSortBadgeListModel.markDirty()
            searchResultsModel.markDirty()
        }

    /**
     * Starts at -1L. The value is stored before anything else because the space getter, the hint
     * and the rebuilt badge label all read spaceId.
     */
    var spaceId: Long = -1L
        set(value) {
            field = value
            // Passes the current term with the new space, so both reach SearchResults together.
            SearchResults.setSearchTermAndSpaceId(searchTerm, spaceId)

            searchBarModel.setSearchHint(
                MNString.fromStringRes(
                    R.string.search_hint_in_space,
                    space.name
                )
            )
            searchBarModel.markDirty()
            updatePhaseForSearchState()
            filterAndSortBadgeListModel.setBadges(buildSortAndFilterBadges())
            filterAndSortBadgeListModel.markDirty()
            searchResultsModel.markDirty()
        }

    var filterTagIds: LongArray = longArrayOf()

    val searchTerm: String
        get() = searchBarModel.searchTerm

    /**
     * Looked up in the repository on every read rather than kept, so it follows the current
     * spaceId.
     */
    val space: Space
        get() {
            return spaceRepository.get(spaceId)
        }

    /**
     * Builds at most two badges. The sort badge is included only when the
     * SEARCH_SORT_BY_DATE_CREATED flag is on and the term is non-blank, and the space filter
     * badge, labelled with the space name, is always included. For example, with the flag on and
     * an empty term, only the space badge is returned.
     */
    fun buildSortAndFilterBadges(): List<BadgeModel> {
        // A relevance sort, in either order, gives fillSecondary and textPrimary; any other sort
        // type takes the current network theme's button and text-on-button colors. The pair's
        // second element is passed to the badge before its first.
        val sortColors: Pair<MNColor, MNColor> =
            if (currentSearchSortType.isDefault) {
                MNColor.fillSecondaryColor to MNColor.textPrimaryColor
            } else {
                Network.current().theme.buttonColor to Network.current().theme.textOnButtonColor
            }

        val sortBadgeModel = BadgeModel.createSimpleIconBadge(
            R.drawable.ic_sort,
            sortColors.second,
            sortColors.first,
            BadgeSize.MEDIUM,
            false,
            SORT_TAG,
            R.id.search_sort_badge
        )

        val filterBadges = listOfNotNull(
            sortBadgeModel.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.SEARCH_SORT_BY_DATE_CREATED) && searchTerm.isNotBlank() },
            BadgeModel.createBasicUnifiedFilter(
                MNString.fromString(space.name),
                SPACE_FILTER_TAG,
                BadgeSize.MEDIUM,
                R.id.search_space_filter_badge
            )
        )
        return filterBadges
    }

    /** Leaves the results once the search field is cleared: the phase follows the empty term. */
    fun closeOverlaySet() {
        updatePhaseForSearchState()
        SearchResults.setSearchTerm(searchTerm)
        searchResultsModel.markDirty()
    }

    /**
     * Selects phase 1 for any non-blank term. Otherwise it selects phase 0 when spaceId equals the
     * current network id or the hashtags source is empty, and phase 2 in all other cases. For
     * example, a blank term with another space and hashtags present gives phase 2.
     */
    fun updatePhaseForSearchState() {
        when {
            searchTerm.isNotBlank() -> phasedContainerModel?.switchToPhase(1)
            Network.current().id == spaceId || highlightedHashtags.isSourceEmpty() ->
                phasedContainerModel?.switchToPhase(0)
            else -> phasedContainerModel?.switchToPhase(2)
        }
    }

    /**
     * Builds the container, picks the starting phase from the term and spaceId, and stores the
     * container for later phase changes. Unlike updatePhaseForSearchState, it does not check
     * whether hashtags are empty. It also sets the highlighted hashtags spaceId to spaceId for
     * phase 2, and to -1L otherwise.
     */
    fun initPhasedContainerModel(phases: List<PhasedComponentBinder<*>>): PhasedContainerModel {
        val phasedContainerModel = PhasedContainerModel().apply {
            setPhases(phases)
            // Forwards container errors to showErrorMessage with all five arguments unchanged.
            setOnErrorHandler { errorMessage, error, shouldDisplayMessage, showReload, canGoBack ->
                showErrorMessage(
                    errorMessage,
                    error,
                    shouldDisplayMessage,
                    showReload,
                    canGoBack
                )
            }
            setKeepInBackgroundIfBusy(true)
        }

        when {
            searchTerm.isBlank() -> {
                if (Network.current().id == spaceId) {
                    highlightedHashtags.spaceId = -1L
                    phasedContainerModel.switchToPhase(0)
                } else {
                    highlightedHashtags.spaceId = spaceId
                    // Stays busy until the highlighted hashtags are fetched; onHighlightedHashtagFetch marks it idle.
                    phasedContainerModel.switchToPhase(2)
                    phasedContainerModel.markBusy()
                }
            }
            else -> {
                highlightedHashtags.spaceId = -1L
                phasedContainerModel.switchToPhase(1)
            }
        }

        return phasedContainerModel.also {
            this.phasedContainerModel = it
        }
    }

    /**
     * Marks the container idle, then switches to phase 0 if the highlighted hashtags source is
     * empty, otherwise to phase 2 to show the hashtags.
     */
    fun onHighlightedHashtagFetch() {
        phasedContainerModel?.markIdle()
        if (highlightedHashtags.isSourceEmpty()) {
            phasedContainerModel?.switchToPhase(0)
        } else {
            phasedContainerModel?.switchToPhase(2)
        }
    }

    /**
     * Creates the model only when asked for exactly SearchFragmentModel. Any other class throws
     * IllegalArgumentException.
     */
    class Factory(
        private val spaceRepository: SpaceRepository<Space>,
        private val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase,
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass == SearchFragmentModel::class.java) {
                SearchFragmentModel(spaceRepository, getHighlightedHashtagsUseCase) as T
            } else {
                throw IllegalArgumentException("Model Class: $modelClass is not supported.")
            }
    }

    companion object {
        /**
         * Tags given to the sort and space filter badges built in buildSortAndFilterBadges.
         */
        const val SORT_TAG = "sort"
        const val SPACE_FILTER_TAG = "space_filter"
    }

    data class SearchSort(
        val sortType: SearchSortType,
        val sortOrderType: SearchSortOrderType,
    ) {

        /**
         * Only the sort type decides this; RELEVANCE counts as default in either order.
         */
        val isDefault: Boolean
            get() = sortType == SearchSortType.RELEVANCE

        val isNotDefault: Boolean
            get() = isDefault != true
    }

    /**
     * Puts the term into the bar from code, then makes the same ActionRunner call as the new-term
     * listener, but does not clear the adapter's loading flags.
     */
    fun setSearchTerm(searchTerm: String) {
        searchBarModel.setSearchTerm(searchTerm)
        ActionRunner(searchBarModel, this, 1).run()
    }
}
