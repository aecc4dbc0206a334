package com.syrino.android.features.feed.components.events

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.billing.RsvpClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The RSVP control of an event card. With onRsvpSelected set it offers going / maybe / not going
 * (the current answer shown selected); otherwise it is one button showing the current answer that
 * calls onRsvpClickListener (which opens the RSVP dialog).
 */
class EventRSVPComponent(model: EventRSVPModel) : BaseComponent<EventRSVPComponent, EventRSVPModel>(model) {

    /** Receives the option picked, with the component it was picked on. */
    @JvmField
    var onRsvpSelected: MNBiConsumer<EventRSVPComponent, RsvpResponse>? = null

    var onRsvpClickListener: (() -> Unit)? = null

    private lateinit var answerButton: TextView
    private lateinit var optionButtons: List<Pair<RsvpResponse, TextView>>

    override fun getLayoutResource(): Int = R.layout.component_event_rsvp

    override fun onInitializeLayout(view: View) {
        val root = view as LinearLayout
        answerButton = TextView(view.context).apply {
            setOnClickListener { onRsvpClickListener?.invoke() }
        }
        root.addView(answerButton)
        // Kinds 0, 1 and 2 of RsvpClickListener answer yes, maybe and no.
        optionButtons = listOf(
            RsvpResponse.YES to R.string.going,
            RsvpResponse.MAYBE to R.string.your_rsvp_display_maybe_short,
            RsvpResponse.NO to R.string.not_going
        ).mapIndexed { kind, (response, label) ->
            response to TextView(view.context).apply {
                setText(label)
                setOnClickListener(RsvpClickListener(this@EventRSVPComponent, this@EventRSVPComponent, kind))
                root.addView(this)
            }
        }
    }

    override fun onPopulateView() {
        val offersOptions = onRsvpSelected != null
        answerButton.visibility = if (offersOptions) View.GONE else View.VISIBLE
        answerButton.text = if (model.response == RsvpResponse.NONE) answerButton.resolveString(R.string.rsvp) else model.response.displayString.get(this)
        optionButtons.forEach { (response, button) ->
            button.visibility = if (offersOptions) View.VISIBLE else View.GONE
            button.isSelected = response == model.response
        }
    }

    override fun onRenderLayout() {
        val color = themeContext.linkColor.get(this)
        answerButton.setTextColor(color)
        optionButtons.forEach { (_, button) -> button.setTextColor(color) }
    }
}
