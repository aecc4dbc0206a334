package scrolltasks

import com.syrino.android.features.feed.screens.PostDetailFragment

/**
 * Scrolls the post detail list to [lastItem], the last position when the task was made, and has
 * the list render there.
 */
class ScrollToLastItemTask(
    private val fragment: PostDetailFragment,
    private val lastItem: Int
) : Runnable {

    override fun run() {
        fragment.layoutManager.scrollToPosition(lastItem)
        fragment.recyclerComponent.model.markDirty()
    }
}
