package com.syrino.android.features.content.shared

import android.view.View
import app.ui.bindings2.ComponentBindingSupplier
import com.syrino.android.R
import com.syrino.android.data.models.Event
import com.syrino.android.databinding.ComponentChecklistItemBinding
import com.syrino.android.databinding.ComponentMiniEventCardBinding
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemComponent
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * A small card for an event: its title and start date and time; the card is tappable, and it
 * shows a checkbox when the event is a step of the welcome checklist.
 */
class MiniEventCardComponent(model: MiniEventCardModel) :
    ChecklistItemComponent<MiniEventCardComponent, MiniEventCardModel>(model) {

    private val binding by lazy(ComponentBindingSupplier(this, 19))

    private val cardBinding: ComponentMiniEventCardBinding
        get() = binding as ComponentMiniEventCardBinding

    override val checklistBinding: ComponentChecklistItemBinding
        get() = cardBinding.checkboxLayout

    override fun getLayoutResource(): Int = R.layout.component_mini_event_card

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)
        attachViewClickListener(view)
    }

    override fun onPopulateView() {
        super.onPopulateView()
        val event = model.event
        cardBinding.eventTitle.text = event.title
        cardBinding.eventTitle.alpha = model.alphaFactor
        cardBinding.eventDate.text = event.eventStart.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT))
    }

    override fun onRenderLayout() {}

    companion object {
        /** A card showing [event]. */
        @JvmStatic
        fun create(event: Event): MiniEventCardComponent = MiniEventCardComponent(MiniEventCardModel().setEvent(event))
    }
}
