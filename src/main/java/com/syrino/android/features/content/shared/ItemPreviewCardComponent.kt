package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import app.actions5.ActionDispatcher

/**
 * A preview card of an item (a space, a checklist entry): image in its shape, title, content
 * text (HTML first), info text, an indicator with an optional number, badges, and a coloured side
 * bar. As a checklist item it also shows the checkbox when the model asks for it.
 */
class ItemPreviewCardComponent(model: ItemPreviewCardModel) :
    ChecklistItemComponent<ItemPreviewCardComponent, ItemPreviewCardModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentItemPreviewCardBinding.bind(it) }

    override val checklistBinding get() = binding.checkboxLayout

    override fun getLayoutResource(): Int = R.layout.component_item_preview_card

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)
    }

    override fun onPopulateView() {
        super.onPopulateView()
        val m = model
        val b = binding

        b.image.toggleVisibilityWithAction(!m.imageUrl.isNullOrBlank(), {
            it.setShape(m.imageShape)
            it.load(m.imageUrl)
        })
        b.titleTextview.toggleVisibilityWithAction(m.hasTitle(), {
            it.text = m.title
            it.alpha = m.alphaFactor
            it.toggleStrikethrough(m.shouldStrikethrough)
        })
        b.contentTextview.visible(m.hasContentHtmlText() || m.hasContentText())
        // Sets the HTML or plain content, strikethrough and alpha on the content view.
        ActionDispatcher(m, this, 17).invoke(b.contentTextview)

        b.infoTextview.toggleVisibilityWithAction(m.hasInfoText(), { it.text = m.infoText })
        b.indicator.visible(m.hasIndicator() || m.hasIndicatorNumber())
        if (m.hasIndicatorNumber()) {
            b.indicator.setCount(m.indicatorNumber)
        } else {
            b.indicator.setBullet()
        }
        b.infoBadge.toggleVisibilityWithAction(m.hasInfoBadge(), { it.setBadgeModel(m.infoBadge) })
        b.membershipBadge.toggleVisibilityWithAction(m.hasMembershipBadge(), { it.setBadgeModel(m.membershipBadge) })
        b.sideBar.toggleVisibilityWithAction(m.hasSideBar(viewContext), {
            ColorPainter.paintBackground(it, m.sideBarColor)
        })
    }

    override fun onRenderLayout() {}
}
