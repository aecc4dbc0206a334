/*
 * Renders a collection link attachment as a component. The layout comes from the resource below,
 * and the root forwards taps to the model's click action. Each populate pass hands the whole model
 * to the embedded link view to fill.
 */
package com.syrino.android.features.media.attachments.link.collection

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCollectionLinkAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class CollectionLinkAttachmentComponent(model: CollectionLinkAttachmentModel) :
    BaseComponent<CollectionLinkAttachmentComponent, CollectionLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentCollectionLinkAttachmentBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_collection_link_attachment

    override fun onInitializeLayout(view: View) {
        // The action is looked up when the tap happens, so a null onClickAttachment just makes the
        // tap do nothing.
        val onClick = { model.onClickAttachment?.run() }
        binding.root.setOnClickListener { onClick() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithCollectionLinkAttachment(model)
    }

    override fun onRenderLayout() {}
}
