/*
 * Chooses which of two child components shows an internal link attachment, based on the model's
 * isSmall flag. Both children are built once from the same model and swapped on each populate
 * pass.
 */
package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class InternalLinkAttachmentComposite(model: InternalLinkAttachmentModel) : BaseCompositeComponent<InternalLinkAttachmentComposite, InternalLinkAttachmentModel>(model)
{
    private val defaultComponent = InternalLinkAttachmentDefaultComponent(model)

    private val smallComponent = InternalLinkAttachmentSmallComponent(model)

    override fun onSetupComponents() = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // Clearing first leaves exactly one child attached each time populate runs again.
        clearAllComponents()
        if (model.isSmall)
            addComponent(smallComponent)
        else
            addComponent(defaultComponent)
    }
}
