/*
 * A placeholder component that inflates component_unimplemented and shows a message, with a
 * dismiss icon that can be turned off. The model supplies the message and the dismiss flag. Its
 * visibility follows Config.isDebug() each time the layout renders.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentUnimplementedBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class UnimplementedComponent(
    model: UnimplementedModel,
) : BaseComponent<UnimplementedComponent, UnimplementedModel>(
    model
) {
    override fun getLayoutResource(): Int = R.layout.component_unimplemented

    private val binding by AutoComponentViewBinding(this) { ComponentUnimplementedBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        // Clicks are passed to the model, which sends the dismiss signal.
        binding.dismissIcon.setOnClickListener { model.signalDismissClick() }
    }

    override fun onPopulateView() {
        // allowDismiss only shows or hides the icon.
        binding.dismissIcon.visible(model.allowDismiss)
        binding.debugMessage.setText(model.message)
    }

    override fun onRenderLayout() {
        // Only shown in debug builds
        model.setVisibilityFlag(if (Config.isDebug()) {
            View.VISIBLE
        } else {
            View.GONE
        }, false)
    }

    companion object {
        /**
         * By default the message is empty and dismissing is allowed.
         */
        fun create(
            message: String = "",
            allowDismiss: Boolean = true,
        ) = UnimplementedComponent(
            UnimplementedModel().apply {
                setMessage(MNString.fromString(message))
                setAllowDismiss(allowDismiss)
            }
        )
    }
}
