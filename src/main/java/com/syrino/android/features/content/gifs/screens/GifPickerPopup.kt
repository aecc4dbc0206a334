/*
 * Shows a popup for picking a GIF: a title, a focused search bar and a two-column staggered grid
 * backed by the shared Gifs list, with a credit footer. onSetupComponents resets Gifs, then builds
 * the grid adapter over it and registers that adapter as an observer. Search bar input changes the
 * Gifs term, which drives a new fetch. create() stores the draft key and analytics context in the
 * fragment arguments. onBack and the item click handlers later read these values. The scroll
 * overrides report the grid's own scroll state to the popup container.
 */
package com.syrino.android.features.content.gifs.screens

import android.os.Bundle
import app.handlers.CallbackDispatcher

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.features.content.gifs.data.Gif
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.content.gifs.decorations.GifPickerDecoration
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable

class GifPickerPopup : FullComponentFragment(), DisableSpaceContext, OnFragmentBackListener
{
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val searchBarComponent = SearchBarComponent(SearchBarModel())
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    // Two columns stacked vertically, so GIFs of different heights pack into a masonry layout.
    private val layoutManager = StaggeredGridLayoutManager(
        2,
        StaggeredGridLayoutManager.VERTICAL
    )
    // Full-span params let components the adapter injects stretch across both columns instead of
    // sitting in one.
    private val fullSpanLayoutParams =
        (layoutManager.generateDefaultLayoutParams() as StaggeredGridLayoutManager.LayoutParams).apply {
            isFullSpan = true
        }
    private val analyticsContext by lazy {
        // Lazy because the arguments exist only after create() has filled them; requireArguments()
        // throws if the fragment has none.
        requireArguments().getSerializable("analytics_context") as AnalyticsContext
    }

    private lateinit var adapter: LegacyComponentAdapter<Gif>
    var initialized = false

    companion object {
        @JvmStatic
        fun create(draftRepositoryKey: String, analyticsContext: AnalyticsContext): GifPickerPopup {
            val popup = GifPickerPopup()

            // A newly built fragment normally has no arguments yet, so a fresh Bundle is used.
            val arguments = popup.arguments ?: Bundle()

            val values = linkedMapOf<String, Any>(
                "draft_repo_key" to draftRepositoryKey,
                "analytics_context" to analyticsContext
            )
            for ((key, value) in values) {
                // Each value is cast before it is stored, so a value that is not Serializable
                // throws here rather than failing later.
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments

            return popup
        }
    }

    override fun canScrollDown(): Boolean {
        // Positive direction means downward; the grid is checked first, and the base fragment's
        // answer is used only when the grid cannot scroll.
        return recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()
    }

    override fun canBodyScroll(): Boolean {
        // The body itself never scrolls; all scrolling happens inside the recycler.
        return false
    }

    override fun isPopupNavigation(): Boolean {
        return true
    }

    override fun onBack(onContinueBack: MNAction?) {
        val draft = DraftRepository.get(getArgumentSafe("draft_repo_key", ""))

        // The comparison with false is deliberate: a missing draft gives null, so no abandonment
        // event is sent, and only an existing draft without an uploaded asset counts as abandoned.
        if(draft?.hasUploadedAsset == false) {
            LegacyAnalytics.sendEvent("abandon gif_picker", "close", "gif_picker", analyticsContext.screenName)
        }
        // Back navigation always continues, whether or not the event was sent.
        MNCallback.safeInvoke(onContinueBack)
    }

    override fun onSetupComponents() {
        // Gifs is a process-wide object that can still hold results and a term from an earlier
        // opening, so setup starts it from an empty term.
        Gifs.setSearchTerm("");
        setBackgroundColorRes(R.color.light_content_background)
        titleComponent.model.apply {
            setTitle(R.string.search_gifs_title)
            setColorStyle(TitleColorStyle.DEFAULT)
            setCornerStyle(TitleCornerStyle.SQUARE_TOP)
            toggleBottomDivider(false)
            markDirty()
        }
        titleComponent.attachToFragment(this)

        searchBarComponent.model.apply {
            setShowBackArrow(false)
            setShowWithFocus(true)
            // Changing the term resets the list, which makes the observing adapter fetch again
            setOnNewSearchTermListener { Gifs.setSearchTerm(searchTerm) }
            setSearchHint(MNString.fromStringRes(R.string.gif_search_hint, AppConfig.getGifProviderName()))
        }
        addHeaderComponent(searchBarComponent)

        addHeaderComponent(DividerComponent.separator(MNColor.borderColor, true))

        adapter = LegacyComponentAdapter.create(this, Gifs, requireContext(), fullSpanLayoutParams);
        // Registering the adapter as an observer of Gifs is what lets notifyChange from
        // setSearchTerm reach the grid.
        addObservable(Gifs, adapter)
        adapter.setInjectedLayoutParams(fullSpanLayoutParams)
        adapter.footer = (
            ContainerComponent.create().apply {
                addChild(
                    TextComponent(
                        TextModel().apply {
                            text = MNString.fromStringRes(R.string.powered_by_tenor)
                            styleResourceId = R.style.Text_H5Bold
                            color = MNColor.textPrimaryColor
                            horizontalAnchor = HorizontalAlignment.CENTER
                        }
                    )
                    .withMarginsRes(null, null,
                        R.dimen.common_margin, R.dimen.common_margin)
                )
            }
        )

        adapter.registerComponentBinder(object: ComponentBinder<Gif, GifPickerItemComponent>
        {
            // Every Gif is accepted, so this binder renders every item in the grid.
            override fun canBind(data: Gif) = true
            override fun toString() = "Gif Picker Item"
            override fun createComponent() = GifPickerItemComponent(GifPickerItemModel())

            override fun populateComponent(
                component: GifPickerItemComponent,
                data: Gif
            ) {
                component.model.apply {
                    gif = Gif.create(data.gifData)
                    // Each item carries the picker's screen name, so events from item clicks are
                    // attributed to the screen that opened the picker.
                    analyticsContext.screenName = this@GifPickerPopup.analyticsContext.screenName
                    // A screen that asked for a GIF (a chat) gets the picked one as its result;
                    // otherwise it is uploaded to the draft under the picker's key, and the picker
                    // closes once it is.
                    setOnClickHandler(if (requestID.isEmpty()) CallbackDispatcher(this@GifPickerPopup, this, 28, component) else MNConsumer {
                        MBFragment.postResult(requestID, data.gifData)
                        FragmentNavigator.handleBackPressed()
                    })
                }.markDirty()
            }
        })

        // Nothing extra happens after a successful fetch; a failed fetch is shown to the user as
        // an error toast.
        adapter.setPostFetchEventHandlers(
            { },
            { error -> ToastUtil.showError(error) }
        )

        recyclerComponent.model.apply {
            // The search bar opens with focus, so scrolling the grid hides the keyboard to free
            // the space it covers.
            setOnStartScroll { AppUtil.hideKeyboard(recyclerComponent.rootView) }
            setAdapter(this@GifPickerPopup.adapter)
            alignEmptyStateComponentToParentTop()
            setEmptyStateComponent(TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.no_results_found)
                styleResourceId = R.style.Text_H5Bold
                color = MNColor.textPrimaryColor
                horizontalAnchor = HorizontalAlignment.CENTER
            }).withTopMarginRes(R.dimen.empty_state_top_margin))
            alignEmptyStateComponentToParentTop()
            setMatchParentHeight()
            // Pull-to-refresh is off, so new content comes only from paging and from changes to
            // the search term.
            setSwipeToRefreshEnabled(false)
            setLayoutManager(this@GifPickerPopup.layoutManager)
        }
        recyclerComponent.withHorizontalMarginsRes(R.dimen.grid_margin)
        recyclerComponent.model.setItemDecorator(GifPickerDecoration())
        addBodyComponent(recyclerComponent)
    }
}
