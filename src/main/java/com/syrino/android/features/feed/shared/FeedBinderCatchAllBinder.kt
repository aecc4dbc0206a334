/*
 * Binds any feed card to a placeholder component that shows the card's class name and id and
 * offers a dismiss action.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import app.dispatch2.ComponentAction

/**
 * Catch-all binder for unimplemented card types.
 * This should be registered last in the binder chain.
 */
class FeedBinderCatchAllBinder : ComponentBinder<FeedCard, UnimplementedComponent> {

    /**
     * Accepts every card, so it must come after all specific binders if the registry tries them in
     * order.
     */
    override fun canBind(data: FeedCard): Boolean = true // Catches everything

    override fun createComponent() = UnimplementedComponent(UnimplementedModel())

    override fun populateComponent(component: UnimplementedComponent, data: FeedCard) {
        component.model.apply {
            // For example, a card of class PollCard with id 42 shows "Unbound Card: PollCard (ID:
            // 42)".
            message = MNString.fromString("Unbound Card: ${data.javaClass.simpleName} (ID: ${data.id})")
            onDismissClicked = ComponentAction(data, 17)
        }
    }

    override fun toString(): String = "Feed: Catch All"
}
