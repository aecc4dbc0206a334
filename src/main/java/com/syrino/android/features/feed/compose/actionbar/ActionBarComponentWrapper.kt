/*
 * Hosts the Compose ActionBarComponent inside a view-based component: it uses a layout holding a
 * ComposeView and, on render, sets that view's content from the wrapper model's observable action
 * bar state.
 */
package com.syrino.android.features.feed.compose.actionbar

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ActionBarComponentWrapper(model: ActionBarWrapperModel) :
        BaseComponent<ActionBarComponentWrapper, ActionBarWrapperModel>(model) {

    private val binding by AutoComponentViewBinding(this) {
        ComposeViewLayoutBinding.bind(it)
    }

    override fun getLayoutResource(): Int {
        return R.layout.compose_view_layout
    }

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {}

    /**
     * Reading actionBarModel.value inside the setContent lambda subscribes the composition to that
     * state, so setter changes on the wrapper model recompose the bar without onRenderLayout
     * running again.
     */
    override fun onRenderLayout() {
        binding.composeView.setContent {
            ActionBarComponent(
                model = model.actionBarModel.value
            )
        }
    }
}
