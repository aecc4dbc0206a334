/*
 * Shows an internal link attachment in the small layout, matching the full-size component's
 * behaviour with a different layout resource. A tap anywhere on the root runs the model's link
 * callback, and each populate pass passes the model to the embedded view.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class InternalLinkAttachmentSmallComponent(model: InternalLinkAttachmentModel) : BaseComponent<InternalLinkAttachmentSmallComponent, InternalLinkAttachmentModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_internal_link_small_attachment

    private val binding by AutoComponentViewBinding(this) { ComponentInternalLinkSmallAttachmentBinding.bind(it) }

    override fun onInitializeLayout(view: View)
    {
        // The click listener is installed once, when the layout is initialized, not on each
        // populate.
        binding.root.setOnClickListener { model.onLinkClicked.run() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Called on every populate, so model changes show up after the next pass.
        binding.embeddedLinkView.setWithInternalLinkAttachment(model)
    }

}
