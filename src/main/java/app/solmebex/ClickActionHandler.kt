package app.solmebex

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.webui.WebUiNavigator
import java.io.Serializable

/**
 * Click handlers of a space screen's title bar and floating button, chosen by [kind]: 0 opens
 * event creation in the space, 1 and 3 (the title bar and its text) open the space's about popup,
 * 2 opens the invite screen for the space and 4 opens search in the space.
 */
class ClickActionHandler<T>(@JvmField val fragment: SolmeBexFragment, @JvmField val kind: Int) : MNConsumer<T>, Serializable {
    override fun acceptThrows(model: T) {
        val space = fragment.primarySpaceContext
        when (kind) {
            0 -> WebUiNavigator.inSpace(space).createEvent().show()
            1, 3 -> ContentController.selectSpaceForAboutPopup(space).go()
            2 -> InviteFragment.createForSpace(space.id).show()
            4 -> SearchFragment.create(space.id).show()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
