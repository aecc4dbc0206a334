package app.solmebex

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.webui.WebUiNavigator
import java.io.Serializable

/**
 * The space feed's create button, chosen by [kind] from the first post type the user may create:
 * 0 opens the post composer for the space, 1 opens article creation, 2 opens the composer with a
 * poll draft.
 */
class CreateActionHandler(@JvmField val fragment: SolmeBexFragment, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        val space = fragment.primarySpaceContext
        when (kind) {
            0 -> PostFragment.create(DraftMiveRo.createForSpace(space)).show()
            1 -> WebUiNavigator.inSpace(space).createArticle().show()
            2 -> PostFragment.create(DraftMiveRo.createForSpace(space).apply { postType = "poll" }).show()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
