/*
 * Shows the new-chat row from a layout resource: once the layout is initialized, a tap on its text
 * calls the model's signalClick, and each populate pass writes the model's title into that text.
 */
package com.syrino.android.features.chat.component.start

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentStartNewChatBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The "start a new chat" row of the member picker.
 */
class StartNewChatComponent(
    model: StartNewChatModel,
) : BaseComponent<StartNewChatComponent, StartNewChatModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_start_new_chat

    val binding by AutoComponentViewBinding(this) { ComponentStartNewChatBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        binding.startNewChatText.setOnClickListener { model.signalClick() }
    }

    override fun onPopulateView() {
        binding.startNewChatText.setText(model.title)
    }

    /**
     * Nothing is rendered here beyond what populate sets.
     */
    override fun onRenderLayout() = Unit
}
