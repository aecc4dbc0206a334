package com.syrino.android.features.events.screens

import android.os.Bundle
import java.io.Serializable
import callbacks.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The first step of deleting an event held in a meeting app: it names the event, and continuing
 * opens the message to its attendees that goes with the deletion.
 */
class EventDeletePopup : FullComponentFragment(), DisableSpaceContext {

    /** The event card being deleted, read from the arguments on first use. */
    val lazyEventCard: Lazy<EventCard> = lazy { requireArguments().getSerializable(ARGUMENT_CARD) as EventCard }

    private val titleComponent = TitleComponent(TitleModel())
    private val eventTitleComponent = TextComponent(TextModel())
    private val continueButton = LegacyButtonComponent(LegacyButtonModel())

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        titleComponent.model
            .configureFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT)
            .setTitle(R.string.delete)
        titleComponent.attachToFragment(this)

        eventTitleComponent.model.apply {
            text = MNString.fromString(lazyEventCard.value.event.title)
            color = MNColor.textPrimaryColor
        }
        addBodyComponent(eventTitleComponent)

        continueButton.setStyle(LegacyButtonStyle.PRIMARY)
        continueButton.model
            .setTitle(R.string.continue_text)
            .setOnClickHandler(CallbackDispatcher(this, 0))
        addBodyComponent(continueButton)
    }

    companion object {
        private const val ARGUMENT_CARD = "card"

        @JvmStatic
        fun create(card: EventCard): EventDeletePopup = EventDeletePopup().apply {
            // The card must be Serializable at run time, as for the message popup it leads to.
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_CARD, card as Serializable) }
        }
    }
}
