package com.syrino.android.features.feed.screens

import app.dispatch5.DeferredActionRunner
import app.dispatch7.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The filter and sort editor of a space's feed: a checkbox for each content filter and a radio
 * button for each sort order, built once the space's feed options have been refreshed. Choices
 * are made on a copy of the feed's query; applying writes them into the feed's query and reloads
 * the feed, resetting goes back to no filters and the default sort.
 */
class FeedQueryFragment : FullComponentFragment() {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    val filterContainer = ContainerComponent.create()
    val sortContainer = ContainerComponent.create()

    lateinit var filterGroup: CheckboxGroup
    lateinit var sortGroup: CheckboxGroup

    private var primarySpace: OwnableSpace = OwnableSpace.EMPTY
    private var secondarySpace: NonOwnableSpace? = null
    private var feedModel: FeedModel? = null
    private var feedFilter: SpaceFeedFilter = SpaceFeedFilter("")
    private var editedFilter: SpaceFeedFilter = SpaceFeedFilter("")

    override fun isPopupNavigation() = true

    /** The space whose feed is filtered. */
    fun space(): OwnableSpace = primarySpace

    /** The space whose feed settings (filters, sorts, default sort) the editor offers. */
    fun queryModel(): OwnableSpace = primarySpace

    /** The choices being edited, applied to the feed only on Apply. */
    fun queryOptions(): SpaceFeedFilter = editedFilter

    override fun onSetupComponents() {
        titleComponent.model?.apply {
            colorStyle = TitleColorStyle.DEFAULT
            setPrimaryLeftAsDismiss()
            setSecondaryRightTextButton(MNString.fromStringRes(R.string.feed_query_reset), MNConsumer { reset() })
            setPrimaryRightTextButton(MNString.fromStringRes(R.string.action_apply), MNConsumer { apply() })
        }
        titleComponent.attachToFragment(this)

        filterContainer.withDefaultHorizontalMargins()
        sortContainer.withDefaultHorizontalMargins()
        addBodyComponent(filterContainer)
        addBodyComponent(sortContainer)

        // The options are built from the space's current feed settings, so the space is refreshed
        // first; a failed refresh closes the editor with an error.
        LoadingDialog.showTransparent()
        primarySpace.refresh(
            this,
            DeferredActionRunner(DeferredActionRunner(this, 25), 26),
            MNConsumer { error ->
                LoadingDialog.close()
                DialogUtil.showError(error)
                FragmentNavigator.handleBackPressed()
            }
        )
    }

    /** Draws the filter and sort options once both groups are built. */
    fun renderQueryOptions() {
        filterContainer.renderAndPopulate()
        sortContainer.renderAndPopulate()
    }

    /** Reads the checked filters and the chosen sort into the edited query. */
    fun updateQueryFromSelection() {
        editedFilter.clearFilters()
        filterGroup.selectedCheckboxes.forEach { checkbox ->
            (checkbox?.model?.dataTag as? FeedQueryEntryData)?.let { editedFilter.addFilter(it) }
        }
        val sort = sortGroup.selectedCheckbox?.model?.dataTag as? FeedQueryEntryData
        if (sort != null) editedFilter.setSort(sort) else editedFilter.clearCustomSort()
    }

    /** Unchecks every filter and picks the space's default sort again. */
    private fun reset() {
        if (::filterGroup.isInitialized && ::sortGroup.isInitialized) {
            ViewClickDispatcher(this, 18).onClick(null)
            updateQueryFromSelection()
        }
    }

    /** Writes the edited choices into the feed's query, reloads the feed, recounts them in its title and closes the editor. */
    private fun apply() {
        feedFilter.clearFilters()
        editedFilter.feedQueryEntries.forEach { feedFilter.addFilter(it) }
        if (editedFilter.hasSort()) feedFilter.setSort(editedFilter.sort) else feedFilter.clearCustomSort()
        feedModel?.signalHardRefresh(MNAction { })
        // The feed's title counts the filters and sort now chosen.
        feedModel?.feedHost?.refreshBranding(MNAction { })
        FragmentNavigator.handleBackPressed()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            primarySpace: OwnableSpace,
            secondarySpace: NonOwnableSpace?,
            feedModel: FeedModel,
            spaceFeedFilter: SpaceFeedFilter
        ): FeedQueryFragment = FeedQueryFragment().apply {
            this.primarySpace = primarySpace
            this.secondarySpace = secondarySpace
            this.feedModel = feedModel
            this.feedFilter = spaceFeedFilter
            this.editedFilter = spaceFeedFilter.copy()
        }
    }
}
