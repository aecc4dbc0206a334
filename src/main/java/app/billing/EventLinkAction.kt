package app.billing

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EventPassData
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable

/**
 * Steps of opening an event's external link, chosen by [kind]. Kinds 0 and 2 receive whether the
 * link was handled and then run [action], the caller's completion. Kind 1 receives the event pass
 * once fetched (the event already stores it) and opens the pass's external link, finishing
 * through kind 0.
 */
class EventLinkAction<T>(
    @JvmField val composite: EventInfoComposite,
    @JvmField val action: MNAction?,
    @JvmField val kind: Int,
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(result: T) {
        when (kind) {
            0, 2 -> MNCallback.safeInvoke(action)
            1 -> UrlUtil.handleUrl((result as EventPassData).externalEventLink, false, false, EventLinkAction<Boolean>(composite, action, 0))
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
