/*
 * Shows the welcome title and subtitle from string resources, with a close button whose click is
 * passed on to the model.
 */
package com.syrino.android.features.talrinor.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentWelcomeDetailBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Welcome header with a close button. What closing does is supplied by TalriNorComposite.
 */
class WelcomeDetailComponent private constructor(model: WelcomeDetailModel) : BaseComponent<WelcomeDetailComponent, WelcomeDetailModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentWelcomeDetailBinding.bind(it) }

    override fun getLayoutResource() = R.layout.component_welcome_detail

    override fun onInitializeLayout(view: View) {
        // Wired once when the layout is initialized. The listener is read from the model at click
        // time, so it may be assigned after this runs.
        binding.closeButton.setOnClickListener {
            model.onCloseButtonClickListener()
        }
    }

    override fun onPopulateView() {
        // Texts are set again on every populate and are not stored in the model.
        binding.welcomeTitle.text = resolveString(R.string.welcome_title)
        binding.welcomeSubtitle.text = resolveString(R.string.welcome_subtitle)
    }

    override fun onRenderLayout() {
    }

    companion object {
        fun create() = WelcomeDetailComponent(WelcomeDetailModel())
    }
}
