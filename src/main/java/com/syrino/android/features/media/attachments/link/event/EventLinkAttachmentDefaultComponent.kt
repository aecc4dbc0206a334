/*
 * Wraps the default-size embedded event link view as a component. The inflated root forwards taps
 * to the model's click action, and each populate pass hands the model to the embedded view to
 * fill.
 */
package com.syrino.android.features.media.attachments.link.event

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEventLinkAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class EventLinkAttachmentDefaultComponent(model: EventLinkAttachmentModel) :
    BaseComponent<EventLinkAttachmentDefaultComponent, EventLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentEventLinkAttachmentBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_event_link_attachment

    override fun onInitializeLayout(view: View) {
        // onClickAttachment is read at tap time, so when it is null the tap has no effect.
        val onClick = { model.onClickAttachment?.run() }
        binding.root.setOnClickListener { onClick() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithEventLinkAttachment(model)
    }

    override fun onRenderLayout() {}
}
