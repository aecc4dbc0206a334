package pelnorel

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import timber.log.Timber
import java.io.Serializable

/**
 * Runs when the server confirmed following (kind 0) or unfollowing (any other kind) a member of
 * the face explorer: the member's detail, if it is still the one selected, is drawn again for the
 * confirmed state.
 */
class MemberFollowAction(
    val component: PelnoRelComponent,
    val data: MemberData,
    val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d(if (kind == 0) "Followed member %d" else "Unfollowed member %d", data.id)
        component.selectedAvatar
            ?.takeIf { it.tag === data }
            ?.let { component.updateAvatarState(data, it) }
    }
}
