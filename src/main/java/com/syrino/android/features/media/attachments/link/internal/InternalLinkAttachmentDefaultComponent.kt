/*
 * Shows an internal link attachment in the full-size layout. It routes taps on the whole layout to
 * the model's link callback and hands the model to the embedded view whenever the component is
 * populated.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalLinkAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class InternalLinkAttachmentDefaultComponent(model: InternalLinkAttachmentModel) : BaseComponent<InternalLinkAttachmentDefaultComponent, InternalLinkAttachmentModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_internal_link_attachment

    private val binding by AutoComponentViewBinding(this) { ComponentInternalLinkAttachmentBinding.bind(it) }

    override fun onInitializeLayout(view: View)
    {
        // The lambda reads onLinkClicked from the model on each tap rather than capturing it when
        // the layout is initialized.
        binding.root.setOnClickListener { model.onLinkClicked.run() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // The whole model is passed on every populate pass, so the view is refreshed from it each
        // time.
        binding.embeddedLinkView.setWithInternalLinkAttachment(model)
    }

}
