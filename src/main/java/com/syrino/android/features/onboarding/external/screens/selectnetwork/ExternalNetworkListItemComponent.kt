/*
 * Renders an ExternalNavigateToNetworkListItem into the shared network list item layout. Layout
 * setup wires a tap on the whole row to the model's signalClick, population draws a square avatar
 * from the model's URL, hides the action area and shows the network name, and the render step does
 * nothing.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

class ExternalNetworkListItemComponent(model: ExternalNavigateToNetworkListItem) :
    BaseComponent<ExternalNetworkListItemComponent, ExternalNavigateToNetworkListItem>(model) {

    override fun getLayoutResource(): Int = R.layout.component_network_list_item

    private val binding by AutoComponentViewBinding(this) { ComponentNetworkListItemBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        // A tap anywhere on the row goes to the model's click handler.
        view.setOnClickListener { model.signalClick() }
    }

    override fun onPopulateView() {
        with(binding) {
            networkIcon.setShape(SingleAvatarShape.SQUARE)
            networkIcon.load(model.avatarUrl)
            // The add-a-network row fills the action icon in this same layout; this row hides that
            // area and shows only avatar and name.
            actionLayout.gone()
            networkTextview.text = model.name
        }
    }

    override fun onRenderLayout() {
    }
}
