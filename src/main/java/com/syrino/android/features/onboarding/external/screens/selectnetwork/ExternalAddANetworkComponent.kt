/*
 * Draws a list row for the add-a-network action using the shared network list item layout: on
 * render it sets the action icon from the model's image resource, tints it with the accent color,
 * and resolves the model's label against the view context for the row text.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ExternalAddANetworkComponent(model: ExternalAddANetworkModel) :
    BaseComponent<ExternalAddANetworkComponent, ExternalAddANetworkModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_network_list_item

    private val binding by AutoComponentViewBinding(this) { ComponentNetworkListItemBinding.bind(it) }

    override fun onInitializeLayout(view: View) {

    }

    override fun onPopulateView() {
    }

    override fun onRenderLayout() {
        with(binding) {
            actionIcon.setImageResource(model.imageResId)
            ColorPainter.paint(actionIcon, R.color.accent)
            networkTextview.text = model.label.get(viewContext)
        }
    }
}
