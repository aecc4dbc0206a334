package pelnorel

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import java.io.Serializable

/**
 * Autoplay of the face explorer (kind 2): once the delay has passed, the first member's avatar is
 * selected, unless the user has selected one already.
 */
class CheckboxSelectionCallback(
    @JvmField val component: PelnoRelComponent,
    @JvmField val data: MemberData,
    @JvmField val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            2 -> {
                if (component.selectedAvatar != null) return
                val avatar = component.avatars.firstOrNull { it?.tag == data } ?: return
                component.selectAvatar(data, avatar)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
