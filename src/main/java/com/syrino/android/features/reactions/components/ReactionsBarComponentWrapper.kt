package com.syrino.android.features.reactions.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.reactions.models.ReactionsBarWrapperModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Puts the Compose reactions bar into a view-based card. It is hidden while there are no
 * reactions, unless the model asks for the add button on its own.
 */
class ReactionsBarComponentWrapper(model: ReactionsBarWrapperModel) :
    BaseComponent<ReactionsBarComponentWrapper, ReactionsBarWrapperModel>(model) {

    private val binding by AutoComponentViewBinding(this) {
        ComposeViewLayoutBinding.bind(it)
    }

    override fun getLayoutResource(): Int = R.layout.compose_view_layout

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        val barModel = model.reactionsBarModel.value
        model.toggleGone(barModel.reactions.isEmpty() && !barModel.showEmptyPickerButton)
    }

    override fun onRenderLayout() {
        // Reading the state inside setContent makes the bar recompose on every model change.
        binding.composeView.setContent {
            ReactionsBarComponent(model.reactionsBarModel.value)
        }
    }
}
