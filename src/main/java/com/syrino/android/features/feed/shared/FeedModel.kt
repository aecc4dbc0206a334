package com.syrino.android.features.feed.shared

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Model of a feed list: the feed instance it shows, the screen it is on, what shows when the feed
 * is empty, and the scroll and refresh signals the screen listens to.
 */
class FeedModel : BaseComponentModel<FeedModel>() {

    lateinit var feedInstance: FeedInstance

    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY

    var emptyStateComponent: BaseComponent<*, *>? = null
        private set

    @VerticalAlignmentStyle
    var emptyStateAlignment: Int = VerticalAlignmentStyle.CENTER
        private set

    /** Told of each scroll of the list (dx, dy). */
    var onScrollHandler: ((Int, Int) -> Unit)? = null

    /** Told how far (in pixels) the list is scrolled from its top. */
    var onScrolledFromTopHandler: ((Int) -> Unit)? = null

    /** The scope hard refreshes load in (the list's lifecycle). */
    var loadScope: CoroutineScope? = null

    fun setEmptyStateComponent(component: BaseComponent<*, *>) = apply { emptyStateComponent = component }

    fun setEmptyStateAlignment(@VerticalAlignmentStyle alignment: Int) = apply { emptyStateAlignment = alignment }

    fun signalScroll(recyclerModel: RecyclerModel, dx: Int, dy: Int) {
        onScrollHandler?.invoke(dx, dy)
    }

    fun signalOnScrolledFromTop(offset: Int) {
        onScrolledFromTopHandler?.invoke(offset)
    }

    /** Drops the loaded cards and loads the first page again; onComplete runs afterwards. */
    fun signalHardRefresh(onComplete: MNAction) {
        val instance = feedInstance
        instance.clear()
        val scope = loadScope
        if (scope == null) {
            MNCallback.safeInvoke(onComplete)
            return
        }
        scope.launch {
            instance.fetchNext()
            MNCallback.safeInvoke(onComplete)
        }
    }
}
