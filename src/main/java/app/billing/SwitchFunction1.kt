package app.billing

import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.ui.components.text.TextModel

/**
 * Turns a text click into a card click on the event composite. Every `kind` calls `onCardClicked`,
 * and the text model is ignored.
 */
class SwitchFunction1(val composite: EventComposite, val kind: Int) : (TextModel) -> Unit {
    override fun invoke(model: TextModel) {
        when (kind) {
            0 -> {
            composite.onCardClicked()
            }
            else -> {
            composite.onCardClicked()
            }
        }
    }
}
