/*
 * Wraps the small embedded event link view as a component. The inflated root forwards taps to the
 * model's click action, and each populate pass hands the model to the embedded small view to fill.
 */
package com.syrino.android.features.media.attachments.link.event

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEventLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class EventLinkAttachmentSmallComponent(model: EventLinkAttachmentModel) :
    BaseComponent<EventLinkAttachmentSmallComponent, EventLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentEventLinkSmallAttachmentBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_event_link_small_attachment

    override fun onInitializeLayout(view: View) {
        // onClickAttachment is read at tap time, so when it is null the tap has no effect.
        val onClick = { model.onClickAttachment?.run() }
        binding.root.setOnClickListener { onClick() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkSmallView.setWithEventLinkAttachment(model)
    }

    override fun onRenderLayout() {}
}
