package com.syrino.android.features.feed.screens

import androidx.annotation.ColorInt
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

/**
 * A screen showing one feed (given by its query) under a title. It hosts the feed's cards
 * (FeedScreenHost), refreshes by pull, and shows an empty state when the feed has no cards.
 */
abstract class BaseFeedFragment : FullComponentFragment(), FeedScreenHost {

    /** The query of the feed this screen shows. */
    abstract fun onCreateFeedQuery(): FeedQuery

    override val hostContext: Int
        get() = 0

    override val hostTitle: TitleModel by lazy { TitleModel.createFor(this) }

    val titleComponent: TitleComponent by lazy { TitleComponent(hostTitle) }

    val feedModel = FeedModel()

    val feedComponent = FeedComposite(feedModel)

    val feedInstance: FeedInstance
        get() = feedModel.feedInstance

    private val resultHandlers = LinkedHashMap<String, MNBiConsumer<String, Serializable>>()

    /** Whether the screen shows a title bar. */
    open fun shouldHaveTitleComponent(): Boolean = true

    /** Sets up the title bar (called again when the branding changes). */
    open fun onRefreshTitleComponent() {
        if (!shouldHaveTitleComponent()) return
        hostTitle.setPrimaryLeftDefault(this).markDirty()
    }

    /** What the feed shows when it has no cards. */
    open fun onCreateEmptyFeedComponent(): BaseComponent<*, *> = TextComponent(
        TextModel().apply {
            setStyleResourceId(R.style.SemiBoldHeadTwo)
            color = MNColor.textPrimaryColor
            horizontalAnchor = HorizontalAlignment.CENTER
            text = MNString.fromStringRes(R.string.feed_empty_text)
        }
    )

    /** Called on each scroll of the feed. */
    open fun onScroll(dx: Int, dy: Int) {
    }

    override fun onSetupComponents() {
        feedModel.feedInstance = Feed.getOrCreateFeedInstance(onCreateFeedQuery())
        feedModel.feedHost = this
        feedModel.onScrollHandler = { dx, dy -> onScroll(dx, dy) }
        feedModel.setEmptyStateComponent(onCreateEmptyFeedComponent())

        if (shouldHaveTitleComponent()) titleComponent.attachToFragment(this)
        onRefreshTitleComponent()
        addBodyComponent(feedComponent)
    }

    override fun onDestroyView() {
        feedComponent.detachFromFeed()
        super.onDestroyView()
    }

    /** Ends the pull-to-refresh indicator. */
    fun onRefreshComplete() {
        feedComponent.recyclerComponent.toggleRecyclerRefreshing(false)
    }

    /** Shows or hides the "new posts" badge over the feed. */
    override fun setShouldShowFloatingBadge(show: Boolean) {
        feedComponent.recyclerComponent.model.setShouldShowFloatingBadge(show)
        feedComponent.recyclerComponent.model.markDirty()
    }

    // region FeedScreenHost

    override fun setHostBackgroundColor(@ColorInt color: Int) {
        withBodyBackgroundColor(color)
    }

    /** A feed keeps its plain background; a card's image does not spread to the list. */
    override fun setHostBackgroundImage(url: String) {
    }

    override fun refreshHostTitle() {
        hostTitle.markDirty()
    }

    override fun refreshBranding(onComplete: MNAction) {
        onRefreshTitleComponent()
        feedComponent.model.markDirty()
        onComplete.run()
    }

    override fun toggleHostScrollIntercept(enable: Boolean) {
        feedComponent.recyclerComponent.toggleTouchIntercept(enable)
    }

    override fun onChildComponentScrollStateChanged(isConsuming: Boolean) {
    }

    override fun registerHostFragmentResultHandler(requestId: String, callback: MNBiConsumer<String, Serializable>) {
        resultHandlers[requestId] = callback
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        val handler = resultHandlers.remove(requestId)
        if (handler != null) handler.accept(requestId, result) else super.onFragmentResult(requestId, result)
    }

    // endregion
}
