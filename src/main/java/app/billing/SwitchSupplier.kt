/*
 * Produces a value chosen by `kind`. Kinds 0, 1 and 3 return a new `ViewComponent` wrapping an
 * icon-with-text view created in the composite root view's context. Kind 2 logs an analytics
 * event, and every other kind signals a model state change; both of these return `Unit`.
 */
package app.billing

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.IconWithTextView

class SwitchSupplier(val composite: EventInfoComposite, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
            val view = IconWithTextView(composite.rootView.context)
            ViewComponent(view)
            }
            1 -> {
            val view = IconWithTextView(composite.rootView.context)
            ViewComponent(view)
            }
            2 -> {
            // The event is logged as a click on a post, identified by the event id as a string and
            // the event's space tag id.
            Analytics.logEvent(EventLogBody(eventName = "clicked event link meeting link", action = Action.CLICK.action,
            objectType = ObjectType.POST.type, objectId = composite.event.id.toString(), spaceTagId = composite.event.spaceTag.id))
            Unit
            }
            3 -> {
            val view = IconWithTextView(composite.rootView.context)
            ViewComponent(view)
            }
            4 -> {
            // The state change is signalled and the result is marked dirty. Kind 4 and any
            // unlisted kind behave identically.
            composite.model.signalStateChanged().markDirty()
            Unit
            }
            else -> {
            composite.model.signalStateChanged().markDirty()
            Unit
            }
        }
    }
}
