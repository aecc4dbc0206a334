package app.live.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable

/**
 * Serializable action of the live broadcast screen that carries one value taken when it was built;
 * [kind] selects what it does with [arg].
 */
class LiveBroadcastArgAction(
    private val fragment: LiveBroadcastFragment,
    private val arg: Any?,
    private val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            // The speaker confirmed leaving the room to follow a link: the room is left first,
            // then the link opens.
            3 -> {
                val url = arg as String
                fragment.getExitAction().run()
                UrlUtil.handleUrl(url)
            }
            // The media permissions were granted: the speaker's meeting starts with this data, as
            // a speaker's join does (case 17 of LiveBroadcastHandler).
            else -> LiveBroadcastHandler(fragment, 17).accept(arg as ChimeMeetingData)
        }
    }
}
