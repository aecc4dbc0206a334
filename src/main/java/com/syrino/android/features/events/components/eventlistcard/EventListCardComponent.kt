package com.syrino.android.features.events.components.eventlistcard

import android.view.View
import app.dispatch6.CallbackDispatcher
import app.dispatch7.ViewClickDispatcher
import app.events.cards.EventListCardClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEventListCardBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.toMonthDayYearDate
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows one occurrence of an event in a list: its header picture (tapping it plays the event's
 * video, or shows the picture), title and start date. Tapping the card opens the event; the more
 * button opens the event's more menu.
 */
class EventListCardComponent(model: EventListCardModel) : BaseComponent<EventListCardComponent, EventListCardModel>(model) {

    private val binding: ComponentEventListCardBinding by AutoComponentViewBinding(this) { ComponentEventListCardBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_event_list_card

    override fun onInitializeLayout(view: View) {
        binding.eventMoreButton.setOnClickListener(ViewClickDispatcher(this, 2))
    }

    override fun onPopulateView() {
        val event = model.event
        binding.eventTitle.text = event.title
        binding.eventDate.text = model.startsAt.takeIf { it.isNotBlank() }?.toMonthDayYearDate(binding.eventDate.context).orEmpty()
        if (model.headerImageUrl.isNotBlank() || event.hasVideoHeader) {
            binding.eventHeaderImage.visible()
            binding.eventHeaderImage.load(model.headerImageUrl)
            binding.eventHeaderImage.setOnClickListener(EventListCardClickListener(event.hasVideoHeader, this))
        } else {
            binding.eventHeaderImage.gone()
        }
    }

    override fun onRenderLayout() = Unit

    override fun onClick() {
        // Opens the event's post.
        CallbackDispatcher(model.card, 14).invoke(model)
    }
}
