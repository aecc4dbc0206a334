/*
 * Picks between the small and default event link layouts from model.isSmall. Both children are
 * built up front with the same model, and only one is attached per populate pass.
 */
package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class EventLinkAttachmentComposite(model: EventLinkAttachmentModel) : BaseCompositeComponent<EventLinkAttachmentComposite, EventLinkAttachmentModel>(model) {

    override fun onSetupComponents() {}

    private val defaultComponent = EventLinkAttachmentDefaultComponent(model)
    private val smallComponent = EventLinkAttachmentSmallComponent(model)

    override fun onPopulateView() {
        // Clearing first stops a change of isSmall from leaving both children attached.
        clearAllComponents()

        if (model.isSmall) {
            addComponent(smallComponent)
        } else {
            addComponent(defaultComponent)
        }
    }

    override fun onRenderLayout() {}
}
